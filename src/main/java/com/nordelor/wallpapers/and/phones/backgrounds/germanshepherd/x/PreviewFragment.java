/*
 * Bottom panel of the wallpaper preview: three image buttons forward taps to the host activity
 * through PreviewListener, and a banner ad sits in PWF_ad_container. The listener is captured in
 * onAttach, before onCreateView wires the buttons. A host that doesn't implement PreviewListener
 * fails with ClassCastException on attach.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PreviewFragment extends Fragment
{


    private PreviewListener previewListener;

    /**
     * A width resource of exactly 500 selects a custom banner sized from banner_2_width and
     * banner_2_height; any other value falls back to the standard 320×50 dp BANNER. The ad unit is
     * chosen from the isSamsungStoreVersion resource, and size and unit are set before loadAd.
     */
    private void setupAd(View view)
    {
        RelativeLayout adContainer = view.findViewById(R.id.PWF_ad_container);

        /*Banner 2*/
        AdView adView = new AdView(requireContext());
        boolean isSamsungVersion = requireContext().getResources().getBoolean(R.bool.isSamsungStoreVersion);
        if (!isSamsungVersion)
        {
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
        }
        else adView.setAdUnitId("YOUR_SAMSUNG_AD_UNIT_ID");

        int width = requireContext().getResources().getInteger(R.integer.banner_2_width);
        if (width == 500)
        {
            int height = requireContext().getResources().getInteger(R.integer.banner_2_height);
            AdSize banner2Size = new AdSize(width, height);
            adView.setAdSize(banner2Size);
        }
        else
            adView.setAdSize(AdSize.BANNER);

        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.preview_fragment, null);

        ImageButton btnShareImgPF = view.findViewById(R.id.btnShareImgPF);
        btnShareImgPF.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                previewListener.onShareClick();
            }
        });
        boolean isSamsungStoreVersion = getResources().getBoolean(R.bool.isSamsungStoreVersion);
        // When isSamsungStoreVersion is true the share button is removed from the layout, matching
        // the share item dropped from the exit screen's menu.
        if (isSamsungStoreVersion) btnShareImgPF.setVisibility(View.GONE);

        ImageButton btnFullScreenPF = view.findViewById(R.id.btnFullScreenPF);
        btnFullScreenPF.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                previewListener.onFullScreenClick();
            }
        });

        ImageButton btnSetPF = view.findViewById(R.id.btnSetPF);
        btnSetPF.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                previewListener.onSetClick();
            }
        });


        setupAd(view);
        return view;
    }

    /**
     * This deprecated overload assigns the listener only below API 23; the Context overload below
     * assigns it whenever the host is an Activity, which covers newer versions.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23)
        {
            try
            {
                previewListener = (PreviewListener) activity;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(activity.toString() + " must implement PreviewListener");
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A context that isn't an Activity is ignored here. A failed cast is rethrown with the
        // host's toString in the message.
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            try
            {
                previewListener = (PreviewListener) activity;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(activity.toString() + " must implement PreviewListener");
            }
        }
    }


}
