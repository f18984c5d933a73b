/*
 * Binds a list of ImagePair rows to a RecyclerView, each row showing two square thumbnails loaded
 * with Glide. Each thumbnail's side is half the screen width, read from display metrics when the
 * adapter is built and kept in a static field that the static view holder reads. Taps are
 * forwarded to the context, which must implement ItemSelectionListener, as the row position plus 0
 * for the left image or 1 for the right.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens.ItemSelectionListener;

import java.util.List;

public class ImageAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImagePair> images;
    private Context context;

    /**
     * Static so the static ImageViewHolder can read it; the most recently constructed adapter sets
     * it for all holders.
     */
    private static int screenWidth;

    private ItemSelectionListener listener;

    public ImageAdapter(Context context, List<ImagePair> images) {
        this.context = context;
        this.images = images;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        // The cast fails at construction and is rethrown with a message naming the context, so a
        // host of the wrong type fails early rather than on the first tap.
        try {
            listener = (ItemSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ItemSelectionListener");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.imgs_layout, parent, false);
        return new ImageViewHolder(v);
    }

    private void bindImages(final RecyclerView.ViewHolder holder, final int position) {

        final int imageLeftId = images.get(position).leftId;
        final int imageRightId = images.get(position).rightId;

        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        // centerCrop fills the square view and crops whatever overflows it.
        RequestBuilder<Drawable> request = Glide.with(context).load(imageLeftId);
        request.centerCrop();
        request.into(imageViewHolder.leftImage);

        imageViewHolder.leftImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // position is the adapter position captured at bind time; side 0 means the left
                // image.
                listener.onItemSelected(position, 0);
            }
        });

        request = Glide.with(context).load(imageRightId);
        request.centerCrop();
        request.into(imageViewHolder.rightImage);

        imageViewHolder.rightImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                listener.onItemSelected(position, 1);
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindImages(holder, position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView leftImage;
        ImageView rightImage;

        ImageViewHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.imgLeft);
            // E.g. a 1080 px wide screen gives 540 x 540 px images, so the two images together
            // fill a row.
            leftImage.getLayoutParams().width = screenWidth/2;
            leftImage.getLayoutParams().height = screenWidth/2;

            rightImage = itemView.findViewById(R.id.imgRight);
            rightImage.getLayoutParams().width = screenWidth/2;
            rightImage.getLayoutParams().height = screenWidth/2;

        }

    }
}
