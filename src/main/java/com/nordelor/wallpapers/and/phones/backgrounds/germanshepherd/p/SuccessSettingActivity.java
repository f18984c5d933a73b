/*
 * Final screen of the set-wallpaper flow. onCreate loads the picture whose code came in the intent
 * into imgSuccess with Glide, and adds SuccessFragment to containerSuccess once. Back replaces the
 * whole task with ExitActivity and finishes this screen.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ImageHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.SuccessFragment;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x.ExitActivity;

/**
 * Tells that the wallpaper is set and shows the picture of ImageCode above the banner of
 * SuccessFragment. Back leads to the exit screen, which is then the only screen left.
 */
public class SuccessSettingActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ExitActivity.class);
        // CLEAR_TASK only works together with NEW_TASK; together they drop every activity of the
        // task before ExitActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_setting_activity);

        // The code is row * 2 + side as set by SetWallpaperActivity; a missing extra gives 0,
        // which shows img_0.
        int imageCode = getIntent().getIntExtra("ImageCode", 0);
        ImageView image = findViewById(R.id.imgSuccess);
        RequestBuilder<Drawable> request = Glide.with(this)
                .load(ImageHelper.getImageResId(getApplicationContext(), imageCode));
        request.centerCrop();
        request.into(image);

        // After recreation the fragment manager restores the existing SuccessFragment itself, so
        // adding one here again would leave two; WallpaperTest checks that one remains.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.containerSuccess, new SuccessFragment());
            transaction.commit();
        }
    }
}
