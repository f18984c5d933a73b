/*
 * Robolectric tests of the exit screen. Main menu opens MainActivity and finishes, exit finishes,
 * and the toolbar menu rates and shares the app like the main menu does.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.startedScreen;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertShareWithoutStorageTellsError;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.assertSharesPicture;
import static com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.Screens.await;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * A new ExitActivity for each test, since JUnit makes a new test object per test.
     */
    private final ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);

    @Test
    public void mainMenuButtonOpensMainMenuAndExitButtonCloses() {
        exit.findViewById(R.id.btnMainMenu).performClick();
        startedScreen(exit, MainActivity.class);
        assertTrue(exit.isFinishing());

        // A second screen is needed because the first is already finishing after the main menu
        // button.
        ExitActivity another = Robolectric.setupActivity(ExitActivity.class);
        another.findViewById(R.id.btnExit).performClick();
        assertTrue(another.isFinishing());
    }

    @Test
    public void menuRatesAndSharesTheApp() throws Exception {
        Menu menu = ((Toolbar) exit.findViewById(R.id.toolbar_main_menu)).getMenu();
        menu.performIdentifierAction(R.id.actionRate, 0);
        // Only checks that the rate dialog fragment was added; its button is tested in
        // MainMenuTest.
        await(() -> exit.getSupportFragmentManager().findFragmentByTag("RateDialog"));
        Runnable share = () -> menu.performIdentifierAction(R.id.actionShare, 0);
        // The exit screen shares the first picture, img_0, as the main menu does.
        assertSharesPicture(exit, share, R.drawable.img_0);
        assertShareWithoutStorageTellsError(exit, share);
    }
}
