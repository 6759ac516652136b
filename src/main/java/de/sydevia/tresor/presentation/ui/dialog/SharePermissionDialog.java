/*
 * Shows a non-cancelable alert saying that sharing is not possible and lets the user either
 * initialize or cancel. The choice goes to the Context, which is cast to Listener in create. Each
 * show call builds and displays a new dialog.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.sydevia.tresor.presentation.files.AppResources;
import de.web.mobile.android.tresor.R;

public class SharePermissionDialog {

    public interface Listener {
        void onInitialize();
        void onCancel();
    }

    private final Context context;
    private final Listener listener;

    private SharePermissionDialog(Context context) {
        this.context = context;
        // A context that does not implement Listener fails here with ClassCastException, before
        // any dialog is shown.
        this.listener = (Listener) context;
    }

    public static SharePermissionDialog create(Context context) {
        return new SharePermissionDialog(context);
    }

    public void show() {
        // With cancelling disabled, back presses and outside touches do nothing, so
        // Listener.onCancel comes only from the negative button and never from a system cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(AppResources.getString(R.string.dialog_unable_to_share_title))
                .setMessage(AppResources.getString(R.string.dialog_unable_to_share_message))
                .setPositiveButton(AppResources.getString(R.string.dialog_unable_to_share_initialize_button),
                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.onInitialize();
                                    }
                                }
                )
                .setNegativeButton(AppResources.getString(R.string.dialog_unable_to_share_cancel_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancel();
                            }
                        }
                )
                .create()
                .show();
    }
}
