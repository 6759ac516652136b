/*
 * Non-dismissable dialog about conflicting system data found during migration. The positive button
 * confirms and passes the StatusCode that newInstance stored in the arguments to the host's
 * Listener. The neutral details button asks the host for details without closing the dialog,
 * because its click handler is attached directly to the button in onStart.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import de.sydevia.tresor.status.StatusCode;
import de.web.mobile.android.tresor.R;

public class MigrationConflictDialog extends CallbackDialog<MigrationConflictDialog.Listener> {

    public interface Listener {
        void onMigrationConfirmed(StatusCode status);
        void onMigrationDetailsRequested();
    }

    /**
     * The status travels in the arguments bundle, so it survives recreation of the fragment, where
     * constructor fields would be lost.
     */
    public static DialogFragment newInstance(StatusCode status) {
        MigrationConflictDialog dialog = new MigrationConflictDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        return builder
                .setTitle(R.string.dialog_conflicting_systemdata_during_migration_title)
                .setMessage(R.string.dialog_conflicting_systemdata_during_migration_text)
                .setPositiveButton(R.string.dialog_conflicting_systemdata_during_migration_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cast back to StatusCode at click time. This relies on the dialog having
                        // been made through newInstance, otherwise getArguments() has no status.
                        callback.onMigrationConfirmed((StatusCode) getArguments().getSerializable("status"));
                    }
                })
                .setNeutralButton(R.string.dialog_conflicting_systemdata_during_migration_button_details, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        setDismissable(false);

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // Listener on the button itself, so a click does not dismiss the dialog
            Button details = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            // This replaces the null listener given to the builder. Asking for the details leaves
            // the dialog open, and nothing here closes it.
            details.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    callback.onMigrationDetailsRequested();
                }
            });
        }
    }
}
