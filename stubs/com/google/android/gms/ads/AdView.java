// Stand-in for Google Mobile Ads (an ad service, not served here): once loaded, a plain grey block
// of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Loading here fetches nothing and ignores the request, turning grey at once; the library loads an
 * ad asynchronously.
 */
public class AdView extends View {

    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        setBackgroundColor(Color.GRAY);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(loaded ? resolveSize((int) (adSize.width * density), widthMeasureSpec) : 0,
                loaded ? resolveSize((int) (adSize.height * density), heightMeasureSpec) : 0);
    }
}
