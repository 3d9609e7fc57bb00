/*
 * Shows a dialog explaining the refused permissions and offers to ask for them again. The
 * permission names travel in the fragment's arguments rather than in a field, so a fragment the
 * system recreates still has them. The cancel button only closes the dialog.
 */
package com.googe.firebase.boat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.horoscope.zodiac.astrology.pro.R;

/**
 * Says why the app needs the refused permissions and offers to ask for them again, under the
 * request code the main screen handles (1111).
 */
public class AskPermissionDialog extends DialogFragment {

    private static final String KEY_PERMISSIONS = "permissions";

    public static AskPermissionDialog newInstance(String[] permissions) {
        AskPermissionDialog dialog = new AskPermissionDialog();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured as final so the button listener can use them; this needs the
        // arguments that newInstance sets.
        final String[] permissions = getArguments().getStringArray(KEY_PERMISSIONS);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_tip)
                .setPositiveButton(R.string.permission_ask_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Because the request is made through the host activity, the result
                        // arrives in that activity's onRequestPermissionsResult, not in this
                        // fragment.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 1111);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
