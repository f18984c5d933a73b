package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

/**
 * Callback for a picked gallery image, given its row and its side (0 left, 1 right).
 */
public interface ItemSelectionListener {

    void onItemSelected(int position, int rightOrLeft);

}
