/*
 * Dialog saying that a file's type is not supported, with the file named in the title, that lets
 * the user ask to open it through the host's Listener. The file entry travels in the arguments
 * bundle set by newInstance. A custom layout is inflated, but it needs no setup.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import de.sydevia.tresor.presentation.model.FileEntry;
import de.web.mobile.android.tresor.R;

public class UnsupportedFileTypeDialog extends CallbackDialog<UnsupportedFileTypeDialog.Listener> {

    public interface Listener {
        void onFileOpenRequested(FileEntry fileEntry);
    }

    public static UnsupportedFileTypeDialog newInstance(FileEntry cloudFile) {
        UnsupportedFileTypeDialog dialog = new UnsupportedFileTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloudFile", cloudFile);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        // Read once when the dialog is built and then captured by the click handler. This needs
        // newInstance to have set the arguments.
        final FileEntry cloudFile = (FileEntry) getArguments().getSerializable("cloudFile");

        builder.setTitle(String.format(getString(R.string.dialog_filetype_not_supported_title), cloudFile.getName()))
                .setPositiveButton(getString(R.string.dialog_filetype_not_supported_positive_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onFileOpenRequested(cloudFile);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_filetype_not_supported_negative_button),
                new DialogInterface.OnClickListener() {
                    // Empty handler, because AlertDialog closes itself after any button click, so
                    // this button only dismisses.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    @Override
    protected void setupViews() { }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_file_type_not_supported;
    }
}
