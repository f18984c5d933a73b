/*
 * Ends the app session with a closing screen: onCreate loads an adaptive banner, asks AdHelper for
 * an ad only when a connected network exists, and wires one button that opens MainActivity and one
 * that just finishes. The toolbar menu offers rating through RateDialog and sharing, and both
 * items are dropped when the isSamsungStoreVersion resource is true. Sharing runs ExitShareTask,
 * which shows a WaitDialog, decodes a bundled image on a worker thread, writes it to share.jpg and
 * opens a chooser. When decoding fails, it shares only text with a store link.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.WaitDialog;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p.RateDialog;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class ExitActivity extends AppCompatActivity
{

    /**
     * A new task and dialog are built on each tap, since an AsyncTask instance can be executed
     * only once and a second execute on the same object throws.
     */
    private void shareApp()
    {
        ExitShareTask shareTask = new ExitShareTask(this, new WaitDialog());
        shareTask.execute();
    }

    private void closeScreen()
    {
        finish();
    }

    /**
     * The anchored adaptive banner API takes a width in dp, so the screen width in pixels is
     * divided by density and truncated; for example 1080 px at density 2.75 gives 392.7, sent as
     * 392.
     */
    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network, such as in airplane mode, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The exit screen is finished after MainActivity starts, so pressing back on the main screen
     * doesn't land here again.
     */
    private void openMainMenu()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        closeScreen();
    }

    private void loadBanner()
    {
        RelativeLayout adContainer = findViewById(R.id.bannerExit);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(getAdSize());

        boolean isSamsungVersion = getApplicationContext().getResources().getBoolean(R.bool.isSamsungStoreVersion);
        if (!isSamsungVersion)
        {
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
        }
        else adView.setAdUnitId("YOUR_SAMSUNG_AD_UNIT_ID");

        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The null check lets this run with a layout that lacks toolbar_main_menu; when present, the
     * toolbar becomes the action bar that shows the menu inflated in onCreateOptionsMenu.
     */
    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar_main_menu);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }
    }

    private void showRateDialog()
    {
        RateDialog rateDialog = new RateDialog();
        rateDialog.show(getSupportFragmentManager(), "RateDialog");
    }

    /**
     * Back finishes this screen directly rather than calling super, so it behaves like the Exit
     * button.
     */
    @Override
    public void onBackPressed()
    {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        loadBanner();
        setupToolbar();
        // The ad from AdHelper is requested only when a connected network exists; the banner above
        // is loaded either way.
        if (isNetworkAvailable())
        {
            AdHelper.showAd();
        }

        RelativeLayout btnMainMenu = findViewById(R.id.btnMainMenu);
        btnMainMenu.setOnClickListener(view -> openMainMenu());

        RelativeLayout btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(view -> closeScreen());
    }

    /**
     * For the isSamsungStoreVersion build the share and rate items are removed after inflation, so
     * onOptionsItemSelected never receives them there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        boolean isSamsungStoreVersion = getResources().getBoolean(R.bool.isSamsungStoreVersion);
        if (isSamsungStoreVersion)
        {
            menu.removeItem(R.id.actionShare);
            menu.removeItem(R.id.actionRate);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case R.id.actionRate:
                showRateDialog();
                return true;

            case R.id.actionShare:
                shareApp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * onPreExecute shows the wait dialog, doInBackground decodes and shares, and onPostExecute
     * dismisses the dialog. The activity is held weakly; if it is gone when background work
     * starts, loadAndShare returns without sharing.
     */
    private static class ExitShareTask extends AsyncTask<Void, Void, Void>
    {

        private WeakReference<ExitActivity> activityRef;
        private WaitDialog waitDialog;
        private WeakReference<WaitDialog> waitDialogRef;


        ExitShareTask(ExitActivity exitActivity, WaitDialog waitDialog)
        {
            activityRef = new WeakReference<>(exitActivity);
            waitDialogRef = new WeakReference<>(waitDialog);
            this.waitDialog = waitDialogRef.get();

        }

        private Bitmap decodeResource(Context context, int resId)
        {
            return decodeResourceSampled(context, resId, 1);
        }

        /**
         * Decodes with inSampleSize n and, on OutOfMemoryError, retries with n + 1 until n reaches
         * 4, then returns null; any other exception also yields null. At n = 2 a 4000×3000 image
         * decodes as 2000×1500, a quarter of the pixels.
         */
        private Bitmap decodeResourceSampled(Context context, int resId, int n)
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = n;
            Bitmap out;
            try
            {
                out = BitmapFactory.decodeResource(context.getResources(), resId, opts);
            }
            catch (OutOfMemoryError e)
            {
                if (n == 4) return null;
                return decodeResourceSampled(context, resId, n + 1);
            }
            catch (Exception e)
            {
                return null;
            }
            return out;
        }

        /**
         * This screen always shares the img_0 drawable; a null bitmap from decoding falls back to
         * a text-only share.
         */
        private void loadAndShare()
        {
            Context context = activityRef.get();
            if (context == null) return;
            Bitmap bitmap = decodeResource(context, R.drawable.img_0);
            if (bitmap != null) shareBitmap(context, bitmap);
            else shareText(context);
        }


        private void shareText(Context context)
        {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            String appURI = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String shareBody = context.getResources().getString(R.string.share_text) + " " + appURI;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sharingIntent,
                    context.getResources().getString(R.string.share)));
        }

        /**
         * Overwrites share.jpg in the app-specific external pictures folder on every share. If
         * getExternalFilesDir returns null, toString throws, and the method shows a toast and
         * returns without sharing. A failed write is only logged, and nothing is shared.
         */
        private void shareBitmap(Context context, Bitmap bitmap)
        {
            // Save to the app's external pictures folder.
            String root;
            try
            {
                root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            }
            catch (NullPointerException e)
            {
                // This runs on the AsyncTask worker thread, which has no Looper, so the toast is
                // posted to the main looper instead of shown directly.
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, "An error occured, please try later", Toast.LENGTH_LONG).show());
                return;
            }
            File myDir = new File(root);
            // If the folder neither exists nor can be created, the method ends silently with no
            // share and no message.
            if (myDir.exists() || myDir.mkdirs())
            {
                String fname = "share.jpg";
                File share = new File(myDir, fname);
                try (OutputStream stream = new FileOutputStream(share))
                {
                    // The image is always written as JPEG at quality 100, whatever format the
                    // drawable had.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                // The authority string must match a FileProvider declared in the manifest, and the
                // file must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, "com.nordelor.wallpapers.and.phones.backgrounds" +
                        ".germanshepherd.provider", share);

                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                intentShare.putExtra(Intent.EXTRA_STREAM, contentUri);

                String appURI = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                String shareBody = context.getResources().getString(R.string.share_text) + " " + appURI;
                intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);


                context.startActivity(Intent.createChooser(intentShare,
                        context.getResources().getString(R.string.share)));
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            loadAndShare();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid)
        {
            waitDialog.dismissWaitDialog();
        }

        @Override
        protected void onPreExecute()
        {
            ExitActivity activity = activityRef.get();
            waitDialog.show(activity.getSupportFragmentManager(), "WaitDialog");
        }
    }
}
