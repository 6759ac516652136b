/*
 * Shows the terms with accept and decline buttons, each calling its own Listener method. The
 * builder marks the dialog not cancelable, and onStart also turns dismissal off, so the two
 * buttons are the intended ways out.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.web.mobile.android.tresor.R;

/**
 * Shows the terms of use. Accepting calls onEulaAccepted, declining calls onEulaDeclined on the host.
 */
public class EulaDialog extends CallbackDialog<EulaDialog.Listener> {

    public interface Listener {
        void onEulaAccepted();
        void onEulaDeclined();
    }

    /**
     * The return type is DialogFragment, so callers can show it without knowing the listener type.
     */
    public static DialogFragment newInstance() {
        return new EulaDialog();
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        return builder
                .setTitle(R.string.dialog_eula_title)
                .setMessage(R.string.dialog_eula_text)
                .setPositiveButton(R.string.dialog_eula_accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onEulaAccepted();
                    }
                })
                .setNegativeButton(R.string.dialog_eula_decline, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onEulaDeclined();
                    }
                })
                .setCancelable(false)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, by which point the dialog has been shown, so the setting
        // applies to the visible dialog.
        setDismissable(false);
    }
}
