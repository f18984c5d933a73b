/*
 * Shows one wallpaper from a two-column grid: the launching intent gives a position and a column,
 * loadPreviewImage turns them into a combined image index, Glide loads that image into the header,
 * and PreviewFragment is added beneath it. The fragment reports button taps through
 * PreviewListener. The activity forwards position and column to ScaleImgActivity or
 * SetWallpaperActivity, or starts PreviewShareTask, which decodes the chosen image on a worker
 * thread, saves it as share.jpg and opens a share chooser. AdHelper is asked for an ad on create
 * and on back when a network is connected.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.ads.AdHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ImageHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ScaleImgActivity;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.WaitDialog;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p.SetWallpaperActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class PreviewActivity extends AppCompatActivity implements PreviewListener
{

    /**
     * imagePosition and imageRightOrLeft come from the intent extras; the loop in loadPreviewImage
     * treats the first as a row from 0 to 24 and the second as column 0 or 1.
     */
    private int imagePosition;
    private int imageRightOrLeft;
    /**
     * Starts at -1 so that loadPreviewImage, which increments once per cell passed, ends on the
     * zero-based index of the selected cell.
     */
    private int imageCode = -1;

    private void showPreviewFragment()
    {
        Fragment previewFragment = new PreviewFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("imgCode", getImageCode());
        previewFragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.containerPA, previewFragment);
        transaction.addToBackStack("Preview");
        transaction.commit();
    }

    private int getImageCode()
    {

        // Row-major index over two columns: position 3 in the right column (1) gives 3 × 2 + 1 =
        // 7.
        return imagePosition * 2 + imageRightOrLeft;

    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadPreviewImage()
    {
        ImageView previewImage = findViewById(R.id.imgPreviewPA);

        // Count grid cells up to and including the selected one.
        outer:
        for (int i = 0; i < 25; i++)
        {
            for (int j = 0; j < 2; j++)
            {
                // For position 3, column 1, the loop increments eight times (six cells in rows 0
                // to 2, then two in row 3), taking imageCode from -1 to 7, which matches
                // getImageCode. A position beyond 24 never matches, so all 50 cells are counted
                // and imageCode ends at 49. The field isn't reset, so this must run only once per
                // activity instance.
                if (imagePosition == i && imageRightOrLeft == j)
                {
                    imageCode++;
                    break outer;
                }
                else imageCode++;
            }
        }

        if (previewImage != null)
        {
            int screenWidth = ImageHelper.getScreenWidth(getApplicationContext());
            // The header is sized to half the screen width plus an eighth; with integer division a
            // 1080 px wide screen gives 540 + 135 = 675 px.
            previewImage.getLayoutParams().height = screenWidth / 2 + screenWidth / 8;

            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(ImageHelper.getImageResId(getApplicationContext(), imageCode));
            requestBuilder.centerCrop();
            requestBuilder.into(previewImage);
        }
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbarPA);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            // The navigation arrow is routed to onBackPressed, so it takes the same pop, finish
            // and ad path as the back key.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
        }
    }

    private void startShareTask()
    {
        // The share task gets the index from getImageCode rather than the imageCode field; both
        // agree for positions 0 to 24.
        PreviewShareTask shareTask = new PreviewShareTask(this, new WaitDialog(), getImageCode());
        shareTask.execute();
    }

    /**
     * Both target screens receive the raw position and column under the same extra keys, not the
     * combined index.
     */
    private void openFullScreen()
    {
        Intent scaleActivity = new Intent(this, ScaleImgActivity.class);
        scaleActivity.putExtra("ImagePosition", imagePosition);
        scaleActivity.putExtra("ImageRightOrLeft", imageRightOrLeft);
        startActivity(scaleActivity);
    }


    private void openSetWallpaper()
    {
        Intent setWallpaperActivity = new Intent(this, SetWallpaperActivity.class);
        setWallpaperActivity.putExtra("ImagePosition", imagePosition);
        setWallpaperActivity.putExtra("ImageRightOrLeft", imageRightOrLeft);
        startActivity(setWallpaperActivity);
    }

    @Override
    public void onFullScreenClick()
    {
        openFullScreen();
    }

    @Override
    public void onSetClick()
    {
        openSetWallpaper();
    }

    @Override
    public void onShareClick()
    {
        startShareTask();
    }


    @Override
    public void onBackPressed()
    {
        // super pops the fragment back stack entry when present, and finish then closes the
        // activity in the same press; the ad request follows only when a connected network exists.
        super.onBackPressed();
        finish();

        if (isNetworkAvailable())
        {
            AdHelper.showAdIfAllowed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        if (isNetworkAvailable())
        {
            AdHelper.showAdIfAllowed();
        }
        setupToolbar();

        Intent intent = getIntent();
        imagePosition = intent.getIntExtra("ImagePosition", 0);
        imageRightOrLeft = intent.getIntExtra("ImageRightOrLeft", 0);

        loadPreviewImage();

        // On recreation the FragmentManager restores the fragment itself, so adding it only on a
        // fresh start avoids a duplicate.
        if (savedInstanceState == null)
        {
            showPreviewFragment();
        }
    }


    /**
     * Same three-step flow as the exit screen's share task, but the image comes from the stored
     * combined index. The activity is held weakly; the dialog is kept in the plain field used by
     * onPreExecute and onPostExecute.
     */
    private static class PreviewShareTask extends AsyncTask<Void, Void, Void>
    {

        private WeakReference<PreviewActivity> activityRef;
        private WaitDialog waitDialog;
        private WeakReference<WaitDialog> waitDialogRef;
        private int imageCode;


        PreviewShareTask(PreviewActivity previewActivity, WaitDialog waitDialog, int imageCode)
        {
            activityRef = new WeakReference<>(previewActivity);
            waitDialogRef = new WeakReference<>(waitDialog);
            this.waitDialog = waitDialogRef.get();
            this.imageCode = imageCode;
        }

        private Bitmap decodeResource(Context context, int resId)
        {
            return decodeResourceSampled(context, resId, 1);
        }

        /**
         * Each OutOfMemoryError retries with inSampleSize one larger, from 1 up to 4, after which
         * null is returned; other exceptions return null at once. At n = 2 a 2000×3000 image
         * decodes as 1000×1500.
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

        private void loadAndShare()
        {
            Context context = activityRef.get();
            if (context == null) return;
            // The resource id is resolved from the combined index through ImageHelper at share
            // time; a null result from decoding switches to the text share.
            Bitmap bitmap = decodeResource(context, ImageHelper.getImageResId(context, imageCode));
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
         * Writes to the same share.jpg name as the exit screen's task, so each share overwrites
         * the previous file. A null external directory is reported by a toast posted to the main
         * looper. A failed mkdirs or write ends the method without sharing.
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
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, "An error occured, please try later", Toast.LENGTH_LONG).show());
                return;
            }
            File myDir = new File(root);
            if (myDir.exists() || myDir.mkdirs())
            {
                String fname = "share.jpg";
                File share = new File(myDir, fname);
                try (OutputStream stream = new FileOutputStream(share))
                {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                // The authority must match the FileProvider entry in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context,
                        "com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.provider", share);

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
            PreviewActivity activity = activityRef.get();
            waitDialog.show(activity.getSupportFragmentManager(), "WaitDialog");
        }
    }
}
