/*
 * Shows a single-line text field for a folder name. The positive button hands the text to
 * BrowseHost.onNameEntered, and cancel only closes the dialog.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import de.sydevia.tresor.presentation.ui.callback.BrowseHost;
import de.web.mobile.android.tresor.R;

/**
 * Asks for the name of a new folder and hands it to the host.
 */
public class CreateFolderDialog extends CallbackDialog<BrowseHost> {

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        final EditText input = new EditText(getActivity());
        // The id lets the typed text be restored when the dialog is rebuilt.
        input.setId(R.id.et_name);
        input.setSingleLine();
        return builder
                .setTitle(R.string.dialog_create_folder_title)
                .setView(input)
                .setPositiveButton(R.string.dialog_create_folder_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The text is not trimmed or checked here, so an empty name also reaches
                        // the host.
                        callback.onNameEntered(input.getText().toString());
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
    }
}
