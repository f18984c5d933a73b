/*
 * Builds the gallery list, in which each row holds two images side by side, and fills it from a
 * RecyclerView inside this fragment. onCreateView inflates the gallery layout and hands the view
 * to setupRecycler, which asks ImageHelper for 50 image resource ids and groups them into 25
 * ImagePair rows for an ImageAdapter.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ImageAdapter;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ImageHelper;
import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery.ImagePair;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {

    private void setupRecycler(View view) {
        // The activity can be null if the fragment is not attached; the null check inside the loop
        // then skips every row, so the list stays empty and no adapter is set.
        final FragmentActivity activity = getActivity();
        RecyclerView recycler = view.findViewById(R.id.rv_images);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(activity));

        List<ImagePair> list = new ArrayList<>();

        for (int i = 0; i < 25; i++) {
            if (activity != null) {
                // Row i takes images 2i and 2i+1, so row 0 shows images 0 and 1 and row 24 shows
                // images 48 and 49.
                int leftResId = ImageHelper.getImageResId(activity, i * 2);
                int rightResId = ImageHelper.getImageResId(activity, (i * 2) + 1);
                ImagePair imagePair = new ImagePair(leftResId, rightResId);
                list.add(imagePair);
                // A new adapter is set on each pass, but every adapter shares the same growing
                // list, so the last one, set after row 24, holds all 25 pairs.
                ImageAdapter adapter = new ImageAdapter(activity, list);
                recycler.setAdapter(adapter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gallery, null);
        setupRecycler(v);
        return v;
    }

}
