/*
 * Robolectric tests of the splash and main menu screens. They cover the splash's three-second
 * wait, which ignores back and loads an interstitial, and the menu's gallery buttons and policy
 * links. They also cover sharing, the rate dialog's store link, and the consent box that gates the
 * withdraw button and writes the withdrawal to shared preferences.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.startedScreen;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.STORE_LINK;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertShareWithoutStorageTellsError;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertSharesPicture;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.await;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * JUnit makes a new test object for each test, so every test gets its own fresh MainActivity.
     */
    private final MainActivity menu = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void launcherSplashIgnoresBackAndOpensMainMenuAfterThreeSeconds() throws Exception {
        // Clears AdHelper's private static interstitialAd so the check below shows the splash
        // itself loads one, not an earlier test.
        Field interstitial = AdHelper.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        interstitial.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        assertTrue(AdHelper.isAdLoaded());

        splash.onBackPressed();
        // Two seconds in, the splash has ignored back, is not finishing and has started nothing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One more second reaches three, when the main menu starts and the splash finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        startedScreen(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void continueAndIconOpenGalleryAndPolicyTextsHoldLinks() {
        menu.findViewById(R.id.btnContinue).performClick();
        startedScreen(menu, GalleryActivity.class);
        // The icon leads to the same gallery as the continue button.
        menu.findViewById(R.id.icon).performClick();
        startedScreen(menu, GalleryActivity.class);

        for (int id : new int[] {R.id.privacyPolicy, R.id.termsOfUse}) {
            CharSequence text = ((TextView) menu.findViewById(id)).getText();
            // Each policy text must be spanned text holding exactly one URL link.
            assertEquals(1, ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length);
        }
    }

    @Test
    public void shareMenuItemSharesFirstPictureOrTellsOfMissingStorage() throws Exception {
        Toolbar toolbar = menu.findViewById(R.id.toolbar_main_menu);
        Runnable share = () -> toolbar.getMenu().performIdentifierAction(R.id.actionShare, 0);
        // The main menu shares the first picture, img_0.
        assertSharesPicture(menu, share, R.drawable.img_0);
        // Runs second because it sets external storage to unknown, which would break the
        // successful share.
        assertShareWithoutStorageTellsError(menu, share);
    }

    @Test
    public void rateMenuItemOpensStorePage() throws Exception {
        Toolbar toolbar = menu.findViewById(R.id.toolbar_main_menu);
        toolbar.getMenu().performIdentifierAction(R.id.actionRate, 0);
        // The dialog exists only once the fragment transaction has run, so the test waits for it
        // by its tag.
        AlertDialog dialog = await(() -> (AlertDialog) ((DialogFragment)
                menu.getSupportFragmentManager().findFragmentByTag("RateDialog")).getDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_LINK, view.getDataString());
    }

    @Test
    public void okWithdrawsConsentOnlyWhileTheBoxIsTicked() throws Exception {
        menu.findViewById(R.id.personalizedAds).performClick();
        AlertDialog dialog = await(() -> (AlertDialog) ((DialogFragment)
                menu.getSupportFragmentManager().findFragmentByTag("PersonalizedAdsDialog")).getDialog());
        Button ok = dialog.findViewById(R.id.button_ok_withdraw_consent);
        CheckBox box = dialog.findViewById(R.id.view_check_box_withdraw_consent);
        // OK starts disabled, so consent cannot be withdrawn without ticking the box.
        assertFalse(ok.isEnabled());

        // Clicking the container toggles the box and enables OK with it; after three clicks the
        // box is ticked again.
        dialog.findViewById(R.id.container_check_box_withdraw_consent).performClick();
        assertTrue(box.isChecked() && ok.isEnabled());
        dialog.findViewById(R.id.container_check_box_withdraw_consent).performClick();
        assertFalse(box.isChecked() || ok.isEnabled());
        dialog.findViewById(R.id.container_check_box_withdraw_consent).performClick();

        ok.performClick();
        // Pressing OK stores the withdrawal in the "ads" preferences.
        assertTrue(menu.getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("personalizedAdsConsentWithdrawn", false));
        // The dialog closes after OK, so the test waits until isShowing is false.
        await(() -> dialog.isShowing() ? null : true);
    }
}
