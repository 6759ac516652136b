/*
 * Asks the user to confirm deleting one entry, naming it in the message, with a checkbox shown
 * below. Confirming may first switch off the confirmation preference and then passes the entry to
 * Listener.deleteEntry; cancel does neither.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import de.sydevia.tresor.common.ConfirmDeletePrefs;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.web.mobile.android.tresor.R;

/**
 * Asks before a file or folder is deleted. The checkbox turns the question off for later
 * deletions (ConfirmDeletePrefs).
 */
public class ConfirmDeleteCloudNodeDialog extends CallbackDialog<ConfirmDeleteCloudNodeDialog.Listener> {

    public interface Listener {
        void deleteEntry(BrowserEntry entry);
    }

    public static ConfirmDeleteCloudNodeDialog newInstance(BrowserEntry entry) {
        ConfirmDeleteCloudNodeDialog dialog = new ConfirmDeleteCloudNodeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entry", entry);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        final BrowserEntry entry = (BrowserEntry) getArguments().getSerializable("entry");
        final CheckBox dontAskAgain = new CheckBox(getActivity());
        // The id lets the checked state be restored when the dialog is rebuilt.
        dontAskAgain.setId(R.id.cb_dont_ask_again);
        dontAskAgain.setText(R.string.dialog_delete_node_dont_ask_again);
        return builder
                .setTitle(R.string.dialog_delete_node_title)
                .setMessage(String.format(getString(R.string.dialog_delete_node_message), entry.getName()))
                .setView(dontAskAgain)
                .setPositiveButton(R.string.dialog_delete_node_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The preference is written only on confirm, so ticking the box and then
                        // cancelling leaves later deletions asking as before.
                        if (dontAskAgain.isChecked()) {
                            ConfirmDeletePrefs.from(getActivity()).setShouldShowConfirmDeleteDialog(false);
                        }
                        // Called whether or not the box is ticked.
                        callback.deleteEntry(entry);
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
    }
}
