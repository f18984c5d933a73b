/*
 * Callbacks a preview panel uses to pass its button taps to the host.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.x;

public interface PreviewListener
{

    void onFullScreenClick();

    void onSetClick();

    void onShareClick();
}
