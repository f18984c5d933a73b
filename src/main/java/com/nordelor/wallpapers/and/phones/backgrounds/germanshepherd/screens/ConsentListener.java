/*
 * Callback that a consent dialog uses to tell its host activity that the user withdrew consent for
 * personalized ads.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

public interface ConsentListener {

    void onConsentWithdrawn();

}
