/*
 * Robolectric test of the whole set-wallpaper flow for row 3, right side. SetWallpaperActivity
 * sets img_7 and passes code 7 to WaitingActivity, which ignores back and starts
 * SuccessSettingActivity after one to two seconds. The success screen keeps one fragment across
 * recreation, shows img_7 and a banner ad, and back clears the task for ExitActivity.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p;

import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.startedScreen;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertShows;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x.ExitActivity;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x.WaitingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void setMakesPictureTheWallpaperThenWaitsAndShowsSuccess() throws Exception {
        SetWallpaperActivity set = start(SetWallpaperActivity.class, 3, 1);
        // Robolectric's WallpaperManager shadow records the resource that was set, so the test
        // checks img_7 without a device.
        assertTrue(WallpaperManager.getInstance(set).hasResourceWallpaper(R.drawable.img_7));
        assertTrue(set.isFinishing());

        Intent waitIntent = startedScreen(set, WaitingActivity.class);
        // Row 3, right side gives 3 * 2 + 1 = 7.
        assertEquals(7, waitIntent.getIntExtra("ImageCode", -1));
        WaitingActivity waiting = Robolectric.buildActivity(WaitingActivity.class, waitIntent).setup().get();
        waiting.onBackPressed();
        // Back on the waiting screen must not close it.
        assertFalse(waiting.isFinishing());
        // After one second nothing has started; after a second more the success screen has, so the
        // wait lies between one and two seconds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(waiting).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent successIntent = startedScreen(waiting, SuccessSettingActivity.class);
        assertEquals(7, successIntent.getIntExtra("ImageCode", -1));
        SuccessSettingActivity success =
                Robolectric.buildActivity(SuccessSettingActivity.class, successIntent).setup().recreate().get();
        assertEquals(1, success.getSupportFragmentManager().getFragments().size());
        assertShows(success.findViewById(R.id.imgSuccess), R.drawable.img_7);
        ViewGroup banner = success.findViewById(R.id.bannerAdmobSuccessContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        success.onBackPressed();
        Intent exit = startedScreen(success, ExitActivity.class);
        // The flags must be exactly these two, with no others added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertTrue(success.isFinishing());
    }
}
