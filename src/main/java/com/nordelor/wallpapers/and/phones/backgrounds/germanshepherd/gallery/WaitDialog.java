/*
 * Shows a themed waiting dialog built from the dialog_wait layout, which touches outside it cannot
 * close. The built dialog is kept so that dismissWaitDialog can close it. That call needs
 * onCreateDialog to have run first, or the field is still null.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.gallery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;

public class WaitDialog extends DialogFragment {


    private AlertDialog waitDialog;

    public void dismissWaitDialog() {
        waitDialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext(), R.style.WaitTheme);

        View dialogView =
                getActivity().getLayoutInflater().inflate(R.layout.dialog_wait, null);

        alertDialogBuilder.setView(dialogView);

        waitDialog = alertDialogBuilder.create();
        // Only outside taps are ignored; this does not change whether the back key cancels the
        // dialog.
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();

        return waitDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
