/*
 * Builds an alert dialog in DialogTheme with two buttons. Only the positive button acts: it sends
 * a VIEW intent for a store web link built from the running package name.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.p;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;

/**
 * Asks to rate the app; the rate button opens the app's store page.
 */
public class RateDialog extends DialogFragment {

    private void openStorePage() {
        // The id comes from the runtime package name, so the link follows whatever application id
        // the build uses; Screens.STORE_LINK in the tests expects the fixed one.
        String appLink = "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.DialogTheme)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_text)
                .setPositiveButton(R.string.rate, (dialog, which) -> openStorePage())
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
