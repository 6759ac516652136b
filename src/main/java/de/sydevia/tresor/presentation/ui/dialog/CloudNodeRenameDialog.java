/*
 * Builds an alert with one single-line text field prefilled with the entry's current name. The
 * positive button passes the entry and the field's text to BrowseHost.renameEntry, and cancel does
 * nothing. The entry travels in the arguments under "entry".
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.ui.callback.BrowseHost;
import de.web.mobile.android.tresor.R;

/**
 * Asks for a new name for a file or folder, starting from its current name.
 */
public class CloudNodeRenameDialog extends CallbackDialog<BrowseHost> {

    public static CloudNodeRenameDialog newInstance(BrowserEntry entry) {
        CloudNodeRenameDialog dialog = new CloudNodeRenameDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entry", entry);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        final BrowserEntry<?> entry = (BrowserEntry<?>) getArguments().getSerializable("entry");
        final EditText input = new EditText(getActivity());
        // A fixed id lets the platform save and restore the typed text when the dialog is rebuilt.
        input.setId(R.id.et_name);
        input.setSingleLine();
        input.setText(entry.getName());
        return builder
                .setTitle(R.string.dialog_rename_node_title)
                .setView(input)
                .setPositiveButton(R.string.dialog_rename_node_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The text is passed exactly as typed: an empty, unchanged or duplicate
                        // name reaches the host unchecked.
                        callback.renameEntry(entry, input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
    }
}
