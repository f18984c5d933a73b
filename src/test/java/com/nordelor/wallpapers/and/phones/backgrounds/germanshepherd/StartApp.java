/*
 * Starts the launcher activity the way the system would, lets the splash delay pass, then starts
 * whatever the splash opened. After each start it prints the class name and every visible
 * non-empty text of the window, so the screens can be read as text.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host would, printing each screen: run with `mvn test -Dtest=StartApp`.
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest, as the home screen would, instead of
        // naming a class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = startAndPrint(launch);
        // Moves the main looper clock three seconds; MainMenuTest shows the splash starts the next
        // screen only then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Robolectric does not start the activity named in this intent, so startAndPrint builds it
        // from the intent itself.
        startAndPrint(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity startAndPrint(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so any activity the splash opens
        // can be built.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // isShown excludes text in a hidden view or under a hidden parent; empty texts are skipped
        // so the output holds only what a user reads.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks the view tree depth-first, printing texts in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
