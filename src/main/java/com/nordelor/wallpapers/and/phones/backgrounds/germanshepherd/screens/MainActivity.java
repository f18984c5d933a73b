/*
 * Main menu screen that shows a toolbar, an adaptive banner ad, privacy and terms links and the
 * entry points into the gallery. onCreate wires these up and calls AdHelper.showAd only when a
 * connected network is reported. The options menu offers rating and sharing, and both items are
 * removed in the Samsung store build. Sharing runs in ShareTask: it shows a wait dialog, decodes a
 * bundled image off the main thread, writes it as a JPEG into the app's external pictures folder
 * and sends it through a FileProvider URI. If the image cannot be decoded, it shares a text link
 * instead. As a ConsentListener, the activity records a withdrawal of ad consent in shared
 * preferences.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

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
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.GalleryActivity;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.WaitDialog;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p.RateDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity implements ConsentListener {

    @Override
    public void onBackPressed() {
        // This finishes the screen directly. The toolbar's navigation arrow also ends up here.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        setupToolbar();
        loadBannerAd();
        if (isNetworkAvailable()) {
            AdHelper.showAd();
        }

        TextView privacyPolicy = findViewById(R.id.privacyPolicy);
        // LinkMovementMethod lets links inside these texts respond to taps.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        TextView termsOfUse = findViewById(R.id.termsOfUse);
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());

        TextView personalizedAds = findViewById(R.id.personalizedAds);
        // The dialog attaches to this activity, and its onAttach casts the host to
        // ConsentListener, so this class must keep implementing that interface.
        personalizedAds.setOnClickListener(view ->
                new PersonalizedAdsDialog().show(getSupportFragmentManager(), "PersonalizedAdsDialog"));

        ImageView icon = findViewById(R.id.icon);
        icon.setOnClickListener(view -> openGallery());
        RelativeLayout continueButton = findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(view -> openGallery());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        // The same bool resource decides the banner ad unit and, in showRateDialog, whether the
        // rate dialog appears.
        boolean isSamsungStoreVersion = getResources().getBoolean(R.bool.isSamsungStoreVersion);
        if (isSamsungStoreVersion) {
            menu.removeItem(R.id.actionShare);
            menu.removeItem(R.id.actionRate);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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

    private void shareApp() {
        // A fresh task is created for each tap because an AsyncTask instance can be executed only
        // once.
        ShareTask shareTask = new ShareTask(this, new WaitDialog());
        shareTask.execute();
    }

    /**
     * As a static nested class it holds no hidden reference to the activity. It reaches the
     * activity only through activityRef, which returns null once the activity has been collected.
     */
    private static class ShareTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<MainActivity> activityRef;
        private WeakReference<WaitDialog> dialogRef;
        /**
         * This strong field keeps the dialog reachable, so onPreExecute and onPostExecute work on
         * the same instance the constructor received.
         */
        private WaitDialog dialog;

        ShareTask(MainActivity activity, WaitDialog dialog) {
            activityRef = new WeakReference<>(activity);
            dialogRef = new WeakReference<>(dialog);
            this.dialog = dialogRef.get();
        }

        private Bitmap decodeBitmap(Context context, int imageResId) {
            return decodeSampledBitmap(context, imageResId, 1);
        }

        // Retries with a larger sample size on OutOfMemoryError, up to 4
        private Bitmap decodeSampledBitmap(Context context, int imageResId, int sampleSize) {
            // For example, if a decode at size 1 runs out of memory, the code retries at 2, then
            // 3, then 4. A failure at 4 returns null.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try {
                return BitmapFactory.decodeResource(context.getResources(), imageResId, options);
            } catch (OutOfMemoryError e) {
                if (sampleSize == 4) {
                    return null;
                }
                return decodeSampledBitmap(context, imageResId, sampleSize + 1);
            } catch (Exception e) {
                // Any other decode failure also returns null, which shareDefaultImage turns into a
                // text-only share.
                return null;
            }
        }

        private void shareDefaultImage() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            // The image shared is always the bundled img_0 resource.
            Bitmap bitmap = decodeBitmap(activity, R.drawable.img_0);
            if (bitmap != null) {
                shareImage(activity, bitmap);
            } else {
                shareText(activity);
            }
        }

        private void shareText(Context context) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Building the store link from getPackageName keeps it matched to the installed
            // package.
            String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String textMessage = context.getResources().getString(R.string.share_text) + " " + appLink;
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
            context.startActivity(Intent.createChooser(shareIntent,
                    context.getResources().getString(R.string.share)));
        }

        private void shareImage(Context context, Bitmap image) {
            String path;
            try {
                // getExternalFilesDir returns null when shared storage is unavailable, and calling
                // toString on it throws the NullPointerException caught here. The toast is posted
                // to the main looper because this code runs on the task's worker thread.
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
            } catch (NullPointerException e) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, "An error occured, please try later", Toast.LENGTH_LONG).show());
                return;
            }

            File directory = new File(path);
            // created starts as true so that an existing folder goes straight to writing. If
            // mkdirs fails, the method ends without a share or a message.
            boolean created = true;
            if (!directory.exists()) {
                created = directory.mkdirs();
            }

            if (created) {
                // The fixed file name means each share overwrites the previous file.
                File file = new File(directory, "share.jpg");
                try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG setting. If the write throws, the method
                    // returns before any intent is sent.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // getUriForFile needs this authority to match a FileProvider declared for the app,
                // and the file must sit inside a path that provider exposes.
                Uri fileUri = FileProvider.getUriForFile(context,
                        "com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.provider", file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The image and the text link go out in one ACTION_SEND intent, so apps that take
                // both receive both.
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        context.getResources().getString(R.string.share_text) + " " + appLink);
                context.startActivity(Intent.createChooser(shareIntent,
                        context.getResources().getString(R.string.share)));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The decode, the file write and the chooser launch all run on the worker thread.
            shareDefaultImage();
            return null;
        }

        @Override
        protected void onPreExecute() {
            MainActivity activity = activityRef.get();
            // This runs on the main thread before doInBackground, so the wait dialog is up while
            // the image is prepared.
            dialog.show(activity.getSupportFragmentManager(), "WaitDialog");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs on the main thread after doInBackground returns, whether the chooser
            // opened, the text fallback ran or the share stopped early.
            dialog.dismissWaitDialog();
        }

    }

    private void showRateDialog() {
        boolean isSamsungStoreVersion = getResources().getBoolean(R.bool.isSamsungStoreVersion);
        // The check repeats the menu rule, so no path opens the rate dialog in the Samsung build.
        if (isSamsungStoreVersion) {
            return;
        }

        RateDialog rateDialog = new RateDialog();
        rateDialog.show(getSupportFragmentManager(), "RateDialog");
    }

    private void loadBannerAd() {
        // The container is cast to RelativeLayout, so the layout must declare bannerMainMenu as
        // that type.
        View container = findViewById(R.id.bannerMainMenu);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(createAdSize());

        String adUnitId = getApplicationContext().getResources().getBoolean(R.bool.isSamsungStoreVersion) ?
                "YOUR_SAMSUNG_BANNER_AD_UNIT_ID" : // samsung store version
                "YOUR_PLAY_BANNER_AD_UNIT_ID"; // play store version

        adView.setAdUnitId(adUnitId);
        ((RelativeLayout) container).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private AdSize createAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);

        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        // Converts the screen width to dp for the ad size. For example, 1080 px at density 2.75
        // gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // The SDK returns an anchored adaptive banner size for that width in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the method
        // returns true only for a connected one.
        NetworkInfo network = mgr.getActiveNetworkInfo();
        return (network != null && network.isConnected());
    }

    @Override
    public void onConsentWithdrawn() {
        // apply() writes the flag asynchronously and does not report failure.
        getSharedPreferences("ads", MODE_PRIVATE).edit().putBoolean("personalizedAdsConsentWithdrawn", true).apply();
    }

    private void openGallery() {
        Intent gallery = new Intent(this, GalleryActivity.class);
        startActivity(gallery);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main_menu);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The up arrow is shown, and its click handler below calls onBackPressed, which
            // finishes this screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onBackPressed();
                }
            });
        }
    }

}
