/*
 * Modal dialog about a conflicting folder that offers retry or logout, each forwarded to the host
 * activity through Listener. Neither the back button nor an outside touch closes it, so one of the
 * two buttons is the only way out.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.web.mobile.android.tresor.R;

public class ConflictingFolderDialog extends CallbackDialog<ConflictingFolderDialog.Listener> {

    public interface Listener {
        void onRetry();
        void onLogout();
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        return builder
                .setTitle(R.string.dialog_conflicting_tresor_folder_title)
                .setMessage(R.string.dialog_conflicting_tresor_folder_text)
                .setPositiveButton(R.string.dialog_conflicting_tresor_folder_retry_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onRetry();
                    }
                })
                .setNegativeButton(R.string.dialog_conflicting_tresor_folder_logout_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onLogout();
                    }
                })
                .setCancelable(false)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated here because builder.setCancelable affects only the dialog, while the
        // fragment's own cancelable flag must also be off to block the back button.
        setDismissable(false);
    }
}
