// Stand-in for Google Mobile Ads (an ad service, not served here): an ad's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Adaptive banners here always get the standard banner's height, unlike the library, which derives
 * height from the device.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER.height);
    }
}
