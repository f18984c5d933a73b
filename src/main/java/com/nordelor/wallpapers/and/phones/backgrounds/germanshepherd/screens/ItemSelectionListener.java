package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

/**
 * Callback for a picked item, given two int values.
 */
public interface ItemSelectionListener {

    void onItemSelected(int img_1, int img_2);

}
