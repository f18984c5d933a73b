/*
 * Robolectric tests of the preview screen for row 3, right side. It shows img_7, hands code 7 to
 * its button fragment, and forwards row and side unchanged to the zoom and set-wallpaper screens.
 * It shares img_7 or shows the error toast, and keeps one button panel after recreation.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.startedScreen;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertShareWithoutStorageTellsError;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertSharesPicture;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertShows;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.build;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ScaleImgActivity;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p.SetWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Row 3, right side is picture code 3 * 2 + 1 = 7, which fixes the img_7 and 7 checked below.
     */
    private final PreviewActivity preview = start(PreviewActivity.class, 3, 1);

    /**
     * Clicks the button and checks that the screen it started got the same row and side the
     * preview was opened with.
     */
    private void assertOpens(int button, Class<?> screen) {
        preview.findViewById(button).performClick();
        Intent intent = startedScreen(preview, screen);
        assertEquals(3, intent.getIntExtra("ImagePosition", -1));
        assertEquals(1, intent.getIntExtra("ImageRightOrLeft", -1));
    }

    @Test
    public void previewShowsPictureAndButtonsOpenZoomAndSet() throws Exception {
        assertShows(preview.findViewById(R.id.imgPreviewPA), R.drawable.img_7);
        Fragment buttons = preview.getSupportFragmentManager().findFragmentById(R.id.containerPA);
        // The button fragment gets the derived code as its "imgCode" argument, not the row and
        // side.
        assertEquals(7, buttons.getArguments().getInt("imgCode"));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btnShareImgPF).getVisibility());

        assertOpens(R.id.btnFullScreenPF, ScaleImgActivity.class);
        assertOpens(R.id.btnSetPF, SetWallpaperActivity.class);
    }

    @Test
    public void shareButtonSharesPreviewedPictureOrTellsOfMissingStorage() throws Exception {
        // The view is looked up once, when the Runnable is made, and every call clicks that same
        // view.
        Runnable share = preview.findViewById(R.id.btnShareImgPF)::performClick;
        assertSharesPicture(preview, share, R.drawable.img_7);
        // Runs after the successful share because it sets external storage to unknown.
        assertShareWithoutStorageTellsError(preview, share);
    }

    @Test
    public void recreatedPreviewHoldsOneButtonPanel() {
        PreviewActivity recreated = build(PreviewActivity.class, 3, 1).setup().recreate().get();
        // One back stack entry after recreation shows the button panel was not added twice.
        assertEquals(1, recreated.getSupportFragmentManager().getBackStackEntryCount());
    }
}
