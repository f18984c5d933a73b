// Stand-in for Google Mobile Ads (an ad service, not served here): a loaded ad is used up by show,
// which reports it closed at once, as if the person closed it.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loading succeeds at once with no listener call, and show displays nothing, unlike the library's
 * full-screen ad.
 */
public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
