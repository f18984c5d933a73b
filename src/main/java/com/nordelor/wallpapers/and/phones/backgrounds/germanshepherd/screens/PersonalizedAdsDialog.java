/*
 * Dialog that lets the user withdraw consent for personalized ads. onAttach takes the host
 * activity as a ConsentListener. onCreateDialog builds an AlertDialog from a custom layout in
 * which tapping the checkbox row toggles both the checkbox and the OK button. Pressing OK notifies
 * the listener and closes the dialog. onStart turns off cancelling, so back presses and outside
 * taps do not close it.
 */
package com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.nordelor.wallpapers.and.phones.backgrounds.germanshepherd.R;

public class PersonalizedAdsDialog extends DialogFragment {

    private ConsentListener listener;
    private AlertDialog dialog;

    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog runs before onStart, so the dialog field is already set when this is
        // called.
        dialog.setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement ConsentListener makes this throw a
        // ClassCastException whose message is the activity's toString.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (ConsentListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The version check limits this cast to API levels below 23. On every level,
        // onAttach(Context) performs the same cast.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                listener = (ConsentListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.DialogTheme);
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        Resources rs = inflater.getContext().getResources();
        // The title joins the app name and the consent title with a space.
        builder.setTitle(rs.getString(R.string.app_name) + " " + rs.getString(R.string.text_dialog_gdpr_title));
        View view = inflater.inflate(R.layout.personalized_ads_dialog, null);
        TextView privacyPolicy = view.findViewById(R.id.privacyPolicy);
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        Button okButton = view.findViewById(R.id.button_ok_withdraw_consent);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener call comes first, so the consent flag is saved before the dialog
                // closes. The stored AlertDialog is then passed to this fragment's onDismiss,
                // which hands it to DialogFragment.
                listener.onConsentWithdrawn();
                onDismiss(dialog);
            }
        });
        final AppCompatCheckBox checkBox = view.findViewById(R.id.view_check_box_withdraw_consent);
        // The OK button is enabled only while the checkbox is checked
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state. For example, an unchecked box becomes checked and
                // enables OK, and the next tap unchecks it and disables OK again.
                boolean enable = !checkBox.isChecked();
                okButton.setEnabled(enable);
                checkBox.setChecked(enable);
            }
        };
        View container = view.findViewById(R.id.container_check_box_withdraw_consent);
        // The listener is attached to the row container, not to the checkbox, so taps on the row
        // drive the toggle.
        container.setOnClickListener(clickListener);
        builder.setView(view);
        // Keeping the dialog in a field lets onStart and the OK handler reach it later.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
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
