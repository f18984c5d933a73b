/*
 * Holds a full-screen waiting view for 1.5 seconds of resumed time, then opens
 * SuccessSettingActivity with the received ImageCode and finishes; back presses are ignored
 * meanwhile. onResume schedules the navigation and onPause cancels it, so the handler is created
 * in onCreate before either runs.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p.SuccessSettingActivity;

public class WaitingActivity extends AppCompatActivity
{

    private Handler handler;
    private Runnable navigateRunnable;

    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since the window rejects feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.waiting_activity);
        Intent intent = getIntent();
        final int imageCode = intent.getIntExtra("ImageCode", 0);

        handler = new Handler();
        navigateRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Intent successIntent = new Intent(getApplicationContext(), SuccessSettingActivity.class);
                successIntent.putExtra("ImageCode", imageCode);
                successIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(successIntent);
                finish();
            }
        };
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume restarts the full delay: leaving after one second and returning waits
        // another 1500 ms.
        handler.postDelayed(navigateRunnable, 1500);
    }

}
