/*
 * Holds one shared interstitial ad and a skip counter that limits how often it appears. initAds
 * must run first: it creates the ad, picks the unit id from a store-version resource flag and
 * starts loading. Each time the ad is closed, it is reloaded and the counter is set to 2.
 * showAdIfAllowed uses up one skip per call before it shows anything, while showAd ignores the
 * counter.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads;

import android.content.Context;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    /**
     * Number of upcoming showAdIfAllowed calls to swallow; the decrements shown here stop at zero.
     */
    private static int skipCount;


    public static void decrementSkipCount() {
        if (skipCount > 0)
            skipCount--;
    }

    private static InterstitialAd interstitialAd;

    public static void initAds(Context context) {

        interstitialAd = new InterstitialAd(context);

        if (!context.getResources().getBoolean(R.bool.isSamsungStoreVersion)) {
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        } else {
            interstitialAd.setAdUnitId("YOUR_SAMSUNG_INTERSTITIAL_AD_UNIT_ID");
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Skip the next two show requests and load a new ad
                skipCount = 2;
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isAdLoaded() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * E.g. after a close sets 2, the first two calls only decrement, and the third shows the ad if
     * one is loaded.
     */
    public static void showAdIfAllowed() {
        if (skipCount > 0) {
            skipCount--;
            return;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
