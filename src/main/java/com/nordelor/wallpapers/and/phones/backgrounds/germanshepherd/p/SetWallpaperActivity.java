/*
 * A screen with no layout that turns the tapped gallery picture into the system wallpaper and then
 * passes its code on. It derives the picture code from row and side, sets the wallpaper, starts
 * WaitingActivity with the code, and always finishes itself.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ImageHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x.WaitingActivity;

import java.io.IOException;

/**
 * Sets the image of row ImagePosition, side ImageRightOrLeft as the system wallpaper, then hands
 * over to WaitingActivity.
 */
public class SetWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to 0, so with no extras row 0, left side is used, which is img_0.
        int position = intent.getIntExtra("ImagePosition", 0);
        int rightOrLeft = intent.getIntExtra("ImageRightOrLeft", 0);
        // Each row holds two pictures: row 3, right side (1) gives 3 * 2 + 1 = 7, which is img_7.
        int imageCode = position * 2 + rightOrLeft;
        // WaitingActivity is started only after setResource returns; an IOException skips it and
        // only shows the toast.
        try {
            WallpaperManager.getInstance(getApplicationContext())
                    .setResource(ImageHelper.getImageResId(getApplicationContext(), imageCode));
            Intent waiting = new Intent(this, WaitingActivity.class);
            waiting.putExtra("ImageCode", imageCode);
            startActivity(waiting);
        } catch (IOException e) {
            Toast.makeText(this, "An error occured, please try later", Toast.LENGTH_LONG).show();
        }
        // Runs on both paths, so this screen never stays in the back stack.
        finish();
    }
}
