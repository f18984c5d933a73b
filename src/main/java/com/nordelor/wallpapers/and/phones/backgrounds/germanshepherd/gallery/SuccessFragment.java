/*
 * Inflates the success screen and places a banner ad in its container. The banner size comes from
 * integer resources: a configured width of exactly 500 gives a custom banner 500 wide with the
 * resource height, and any other width falls back to the large banner size. A store-version flag
 * picks the ad unit id.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SuccessFragment extends Fragment {


    private void loadBanner(View root) {
        RelativeLayout rl_ad_layout = root.findViewById(R.id.bannerAdmobSuccessContainer);

        AdView mAdView = new AdView(requireContext());

        int adWidth = requireContext().getResources().getInteger(R.integer.banner_2_width);

        // Only an exact match counts; e.g. a width of 468 still gets LARGE_BANNER.
        if (adWidth == 500) {
            mAdView.setAdSize(new AdSize(500, requireContext().getResources().getInteger(R.integer.banner_2_height)));
        } else {
            mAdView.setAdSize(AdSize.LARGE_BANNER);
        }

        if (!requireContext().getResources().getBoolean(R.bool.isSamsungStoreVersion)) {
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        } else {
            mAdView.setAdUnitId("YOUR_SAMSUNG_BANNER_AD_UNIT_ID");
        }
        rl_ad_layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent is null, so the view is not attached here; the fragment framework attaches
        // the returned view.
        View v = inflater.inflate(R.layout.success_setting_fragment, null);

        loadBanner(v);

        return v;
    }
}
