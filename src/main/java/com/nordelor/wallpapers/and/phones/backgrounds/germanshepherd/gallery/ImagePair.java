/*
 * Pairs the left and right image ids that one gallery row shows.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

public class ImagePair {

    int leftId;
    int rightId;

    public ImagePair(int leftId, int rightId) {
        this.leftId = leftId;
        this.rightId = rightId;
    }

}
