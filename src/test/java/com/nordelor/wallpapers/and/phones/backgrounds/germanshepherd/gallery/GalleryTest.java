/*
 * Robolectric tests of the gallery list and the zoom screen. They check that rows of two pictures
 * show img_(row * 2 + side) and that a tap passes row and side to the preview. They also check
 * that recreation keeps a single gallery fragment and that the zoom menu swaps between fit and
 * fullscreen.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.startedScreen;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertShows;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoViewAttacher;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void galleryShowsRowsOfTwoAndOpensPreviewOfTappedPicture() throws Exception {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        assertNotNull(((Toolbar) gallery.findViewById(R.id.toolbarMA)).getNavigationIcon());
        RecyclerView recycler = gallery.findViewById(R.id.rv_images);
        // 25 rows of two pictures each make 50 pictures.
        assertEquals(25, recycler.getAdapter().getItemCount());

        // Scrolling only asks for a layout; idling the main looper runs it so row 3 has a view
        // holder.
        recycler.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        View row = recycler.findViewHolderForAdapterPosition(3).itemView;
        // Row 3 shows 3 * 2 = 6 on the left and 3 * 2 + 1 = 7 on the right.
        assertShows(row.findViewById(R.id.imgLeft), R.drawable.img_6);
        assertShows(row.findViewById(R.id.imgRight), R.drawable.img_7);

        row.findViewById(R.id.imgRight).performClick();
        // The right picture of row 3 passes side 1, the same numbers SetWallpaperActivity later
        // turns into code 7.
        Intent preview = startedScreen(gallery, PreviewActivity.class);
        assertEquals(3, preview.getIntExtra("ImagePosition", -1));
        assertEquals(1, preview.getIntExtra("ImageRightOrLeft", -1));

        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void recreatedGalleryHoldsOneGallery() {
        GalleryActivity recreated = Robolectric.buildActivity(GalleryActivity.class).setup().recreate().get();
        // One back stack entry after recreation shows the gallery fragment was not added a second
        // time.
        assertEquals(1, recreated.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void zoomShowsPictureAndMenuSwitchesFullscreen() throws Exception {
        // Opens zoom as the preview would, for row 3, right side, so img_7 must show.
        ScaleImgActivity zoom = start(ScaleImgActivity.class, 3, 1);
        ImageView image = zoom.findViewById(R.id.imgScale);
        assertShows(image, R.drawable.img_7);
        // The PhotoViewAttacher is the image's touch listener, so its scale settings can be read
        // from there.
        PhotoViewAttacher attacher = (PhotoViewAttacher) shadowOf(image).getOnTouchListener();
        assertEquals(1.5f, attacher.getMediumScale(), 0);

        Menu menu = ((Toolbar) zoom.findViewById(R.id.toolbarSIV)).getMenu();
        // Only one of the two fullscreen items is in the menu at a time; the exit item is absent
        // at first.
        assertNull(menu.findItem(R.id.fullscreen_exit));
        menu.performIdentifierAction(R.id.fullscreen, 0);
        // The menu is rebuilt through posted work, so the main looper must idle before the items
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Fullscreen fills the view with CENTER_CROP, and the fullscreen item gives way to
        // fullscreen_exit.
        assertEquals(ImageView.ScaleType.CENTER_CROP, attacher.getScaleType());
        assertNull(menu.findItem(R.id.fullscreen));

        menu.performIdentifierAction(R.id.fullscreen_exit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving fullscreen goes back to CENTER, and the fullscreen item returns.
        assertEquals(ImageView.ScaleType.CENTER, attacher.getScaleType());
        assertNotNull(menu.findItem(R.id.fullscreen));

        zoom.onBackPressed();
        assertTrue(zoom.isFinishing());
    }
}
