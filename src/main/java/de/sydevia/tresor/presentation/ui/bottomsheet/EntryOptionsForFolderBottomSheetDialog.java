/*
 * Bottom sheet offering rename, move and delete for one folder. newInstance stores the folder in
 * the fragment arguments under the key "folder". When the base class sets up the content,
 * setupContent reads the folder back, shows its name and wires each option to the matching
 * listener method on the host activity. Every option calls the host first and then closes the
 * sheet.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import de.sydevia.tresor.presentation.model.FolderEntry;
import de.web.mobile.android.tresor.R;

public class EntryOptionsForFolderBottomSheetDialog extends CallbackBottomSheetDialog<EntryOptionsForFolderBottomSheetDialog.FolderEntryListener> {

    @BindView(R.id.tv_folder_name)
    TextView tv_folder_name;
    @BindView(R.id.entry_option_rename_folder)
    TextView rename_folder;
    @BindView(R.id.entry_option_move_folder)
    TextView move_folder;
    @BindView(R.id.entry_option_delete_folder)
    TextView delete_folder;

    public static EntryOptionsForFolderBottomSheetDialog newInstance(FolderEntry cloudFolder) {
        EntryOptionsForFolderBottomSheetDialog fragment = new EntryOptionsForFolderBottomSheetDialog();

        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the folder is still there when the system
        // recreates the fragment.
        args.putSerializable("folder", cloudFolder);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setupContent() {
        Bundle args = getArguments();
        final FolderEntry folder = (FolderEntry) args.getSerializable("folder");

        // A missing argument stops setup with an exception before any view is filled in.
        if (folder == null) {
            throw new IllegalStateException("Cloud folder model is null");
        }

        //Show Folder Name
        tv_folder_name.setText(folder.getName());

        //Rename Option
        rename_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder is captured as a final local, so each option passes the same entry
                // the sheet was created for.
                getCallback().onRenameFolder(folder);
                dismiss();
            }
        });

        //Move Option
        move_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onMoveFolder(folder);
                dismiss();
            }
        });

        //Delete Option
        delete_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onDeleteFolder(folder);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bottom_sheet_entry_options_folder;
    }

    /**
     * Hosts of this sheet implement this interface. Each method receives the folder that was
     * passed to newInstance.
     */
    public interface FolderEntryListener extends HostCallback {
        void onRenameFolder(FolderEntry cloudFolder);

        void onMoveFolder(FolderEntry cloudFolder);

        void onDeleteFolder(FolderEntry cloudFolder);
    }
}
