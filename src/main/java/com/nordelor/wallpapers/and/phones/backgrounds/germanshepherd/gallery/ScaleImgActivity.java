/*
 * Shows a single image full size with pinch zoom through PhotoViewAttacher. It reads the row
 * position and side extras, maps them to a flat image index and loads that resource with Glide. A
 * toolbar menu toggles between a fullscreen crop and a centered view, redrawing the menu each
 * time. Entering and leaving may show the shared interstitial through AdHelper's skip counter, and
 * only when the network is connected.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ScaleImgActivity extends AppCompatActivity {


    /**
     * Decides which menu onCreateOptionsMenu inflates; onOptionsItemSelected flips it before
     * calling invalidateOptionsMenu.
     */
    private boolean isFullscreen = false;
    private PhotoViewAttacher photoView;

    private void finishActivity() {
        // Calls AppCompatActivity's back handling directly instead of the override below, so
        // onBackPressed can use this method without recursing.
        super.onBackPressed();
        finish();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean isAdLoaded() {
        return AdHelper.isAdLoaded();
    }

    private void exitWithAd() {
        if (isNetworkAvailable()) {
            AdHelper.showAdIfAllowed();
        }
        finishActivity();
    }

    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbarSIV);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(R.string.preview);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The online check and the skip counter only come into play when an interstitial is
        // already loaded; otherwise the activity just closes.
        if (isAdLoaded()) {
            exitWithAd();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scale_img_view);

        if (isNetworkAvailable()) {
            AdHelper.showAdIfAllowed();
        }

        setupToolbar();

        Intent intent = getIntent();
        // Missing extras default to 0, which means the first row's left image.
        int position = intent.getIntExtra("ImagePosition", 0);
        int rightOrLeft = intent.getIntExtra("ImageRightOrLeft", 0);
        ImageView mImageView = findViewById(R.id.imgScale);
        if (mImageView != null) {
            // Two images per row: left is 0, right is 1
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(ImageHelper.getImageResId(getApplicationContext(),position*2+rightOrLeft));
            request.fitCenter();
            request.into(mImageView);
            photoView = new PhotoViewAttacher(mImageView);
            // Sets the middle zoom step to 1.5x.
            photoView.setMediumScale(1.5f);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isFullscreen) {
            getMenuInflater().inflate(R.menu.fullscreen, menu);
        } else {
            getMenuInflater().inflate(R.menu.fullscreen_exit, menu);
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the attacher's hold on the ImageView when the activity is destroyed.
        photoView.cleanup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.fullscreen:
                // CENTER_CROP fills the view and crops the edges; the exit item below switches
                // back to CENTER.
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                isFullscreen=true;
                // Makes the framework call onCreateOptionsMenu again, which now inflates the
                // opposite menu.
                invalidateOptionsMenu();
                return true;

            case R.id.fullscreen_exit:
                photoView.setScaleType(ImageView.ScaleType.CENTER);
                isFullscreen=false;
                invalidateOptionsMenu();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
