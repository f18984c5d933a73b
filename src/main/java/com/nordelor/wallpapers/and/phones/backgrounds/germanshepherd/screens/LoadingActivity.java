/*
 * Splash screen that starts the ad setup and then opens MainActivity after a fixed delay. onCreate
 * loads the layout, calls AdHelper.initAds and builds the launch task. onResume schedules that
 * task on a Handler and onPause cancels it, so the wait restarts in full each time the screen
 * comes back to the front.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, three seconds, before MainActivity opens.
     */
    private static final long LOADING_DURATION = 3000;

    private Handler handler;
    private Runnable launchMainTask;

    @Override
    public void onBackPressed() {
        // to disable activity's back button
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        AdHelper.initAds(getApplicationContext());
        handler = new Handler();
        launchMainTask = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // finish() takes the splash off the back stack, so backing out of MainActivity
                // does not return here.
                finish();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending task means the launch cannot fire while this screen is paused.
        // onResume then posts it again with the full delay.
        handler.removeCallbacks(launchMainTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(launchMainTask, LOADING_DURATION);
    }

}
