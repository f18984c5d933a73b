/*
 * Maps a picture index to a drawable resource id by looking it up by name, and reads the display
 * width in pixels. Callers use this index as row times two plus side.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import android.content.Context;

/**
 * Looks up the gallery images, drawables img_0 to img_49, by their index.
 */
public class ImageHelper {

    public static int getImageResId(Context context, int index) {
        // getIdentifier gives 0 when no drawable of that name exists, for example an index past
        // the last picture.
        return context.getResources().getIdentifier("img_" + index, "drawable", context.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
