/*
 * Shared test helpers built on Robolectric. build and start launch a screen with the row and side
 * extras that the gallery screens pass on. await drives the main looper and polls until a value
 * appears, which the other helpers use to wait for Glide loads, started activities and fragments
 * that go away. The share helpers check the send intent, the written picture file and its pixels,
 * and the error toast.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Helpers for the tests: starting screens, waiting for background work, and checking what a
 * screen showed or started.
 */
public final class Screens {

    /**
     * Matches the link that RateDialog and the share text build from the package name, so it must
     * change if the application id changes.
     */
    public static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd";

    /**
     * Uses the same extra names as the gallery flow, so position 3, rightOrLeft 1 means img_7 to
     * the screens under test.
     */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, int position, int rightOrLeft) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("ImagePosition", position).putExtra("ImageRightOrLeft", rightOrLeft);
        return Robolectric.buildActivity(type, intent);
    }

    public static <T extends Activity> T start(Class<T> type, int position, int rightOrLeft) {
        // setup runs the activity through create, start and resume before returning it.
        return build(type, position, rightOrLeft).setup().get();
    }

    /** Runs the main looper, giving background threads time, until the value is there. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Tries at most 200 times with 20 ms sleeps, about four seconds plus the idle time, before
        // failing. A null from the supplier means "not yet", so callers waiting for a condition
        // must map it to null or non-null.
        for (int i = 0; i < 200; i++) {
            // Idling runs posted main-thread work, such as Glide delivering a bitmap; the sleep
            // gives background threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // start.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Asserts that the activity started the screen, and gives its intent. */
    public static Intent startedScreen(Activity activity, Class<?> screen) {
        // Consumes the next started intent; if nothing was started this is null and the next line
        // throws a NullPointerException, which fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts that Glide loaded the drawable resId into the view. */
    public static void assertShows(ImageView view, int resId) throws InterruptedException {
        await(view::getDrawable);
        // The Glide request stored on the view prints its model, here the resource id of the
        // drawable it loaded.
        String request = String.valueOf(new DrawableImageViewTarget(view).getRequest());
        // The trailing comma stops a shorter id from matching a longer one, e.g. 1234 inside
        // model=12345.
        assertTrue(request, request.contains("model=" + resId + ","));
    }

    /**
     * Asserts that the share started by the tap sent the picture resId through a chooser, and that
     * the wait dialog went. FileProvider keeps the first test's files folder in a static cache,
     * while Robolectric gives each test a new one: the cache is cleared first.
     */
    public static void assertSharesPicture(Activity activity, Runnable tap, int resId) throws Exception {
        // Reaches FileProvider's private static sCache by reflection; clearing it makes the next
        // share use this test's files folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        tap.run();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.provider/pictures/share.jpg",
                stream.toString());
        File file = new File(activity.getExternalFilesDir("Pictures"), "share.jpg");
        // Compares one pixel at (32, 32) of the written file with the same pixel of the source
        // drawable.
        int shared = BitmapFactory.decodeFile(file.getPath()).getPixel(32, 32);
        int picture = BitmapFactory.decodeResource(activity.getResources(), resId).getPixel(32, 32);
        // Shifts 0, 8 and 16 pick the blue, green and red bytes; alpha is skipped. A difference of
        // up to 4 is allowed because the file is saved as JPEG, which is lossy.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(picture >> shift & 0xff, shared >> shift & 0xff, 4);
        }
        // The share text is the app's share_text, a space, and the store link.
        assertEquals(activity.getString(R.string.share_text) + " " + STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        awaitWaitDialogGone(activity);
    }

    /** Asserts that the share started by the tap, with no external storage, tells of the error. */
    public static void assertShareWithoutStorageTellsError(Activity activity, Runnable tap) throws Exception {
        // With storage reported as unknown the share cannot write its file, so the screen must
        // show the error toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        tap.run();
        assertEquals("An error occured, please try later", await(ShadowToast::getTextOfLatestToast));
        awaitWaitDialogGone(activity);
    }

    private static void awaitWaitDialogGone(Activity activity) throws InterruptedException {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        // await treats null as "not yet", so the dialog still being there maps to null and its
        // absence maps to true.
        await(() -> fragments.findFragmentByTag("WaitDialog") == null ? true : null);
    }
}
