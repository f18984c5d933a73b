/*
 * Hosts the gallery screen. On creation it may show the shared interstitial, sets up the toolbar,
 * adds an adaptive banner sized to the screen width and, on a fresh start, adds the gallery
 * fragment. Selections reported through ItemSelectionListener open PreviewActivity with the row
 * position and side as extras. Interstitials are requested through AdHelper only when a connected
 * network is reported, so its skip counter is used up both on entering and on leaving this screen.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens.GalleryFragment;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens.ItemSelectionListener;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x.PreviewActivity;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GalleryActivity extends AppCompatActivity
        implements ItemSelectionListener {

    private void openPreview(int position, int rightOrLeft) {
        Intent intent = new Intent(this, PreviewActivity.class);
        // The keys "ImagePosition" and "ImageRightOrLeft" carry the row index and the side (0
        // left, 1 right), as the adapter reports them.
        intent.putExtra("ImagePosition", position);
        intent.putExtra("ImageRightOrLeft", rightOrLeft);
        startActivity(intent);
    }

    private void showGalleryFragment() {
        GalleryFragment fragment = new GalleryFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        // Recorded on the back stack, so the default back handling reached from onBackPressed pops
        // this transaction.
        fragmentTransaction.addToBackStack("Gallery");
        fragmentTransaction.commit();
    }

    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts pixels to dp for the adaptive banner: e.g. 1080 px wide at density 2.625 gives
        // 411.4, truncated to 411 dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, and callers then skip the interstitial.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadBanner() {
        RelativeLayout rl_ad_layout = findViewById(R.id.smartBannerAdmobGallery);
        AdView mAdView = new AdView(getApplicationContext());

        mAdView.setAdSize(getAdSize());

        // The store-version flag selects which banner unit id is requested.
        if (!getApplicationContext().getResources().getBoolean(R.bool.isSamsungStoreVersion)) {
            mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        } else {
            mAdView.setAdUnitId("YOUR_SAMSUNG_BANNER_AD_UNIT_ID");
        }
        rl_ad_layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbarMA);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The home arrow routes to onBackPressed, so it goes through the same finish and ad
            // logic.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onItemSelected(int position, int rightOrLeft) {
        openPreview(position, rightOrLeft);
    }

    @Override
    public void onBackPressed() {
        // Default handling runs first, then finish() closes the activity regardless, then an
        // interstitial may show if the device is online and the skip counter is spent.
        super.onBackPressed();
        finish();
        if (isNetworkAvailable())
            AdHelper.showAdIfAllowed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        if (isNetworkAvailable()) {
            AdHelper.showAdIfAllowed();
        }

        setupToolbar();
        loadBanner();
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second gallery.
        if (savedInstanceState == null)
            showGalleryFragment();
    }
}
