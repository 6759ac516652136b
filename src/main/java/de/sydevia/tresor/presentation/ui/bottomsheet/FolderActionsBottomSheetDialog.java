/*
 * Bottom sheet of actions inside a folder: create a folder or upload files. newInstance puts the
 * folder into the arguments under "folder", and setupContent reads it back into a field and shows
 * its path as the title. Each option calls the host's listener and then dismisses the sheet.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import de.sydevia.tresor.presentation.model.FolderEntry;
import de.web.mobile.android.tresor.R;

public class FolderActionsBottomSheetDialog extends CallbackBottomSheetDialog<FolderActionsBottomSheetDialog.FolderActionsListener> {

    @BindView(R.id.folder_options_title)
    TextView title;
    @BindView(R.id.folder_option_create_folder)
    TextView createFolder;
    @BindView(R.id.folder_option_upload_files)
    TextView uploadFiles;

    private FolderEntry folder;

    public static FolderActionsBottomSheetDialog newInstance(FolderEntry cloudFolder) {
        FolderActionsBottomSheetDialog fragment = new FolderActionsBottomSheetDialog();

        Bundle args = new Bundle();
        args.putSerializable("folder", cloudFolder);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setupContent() {
        Bundle args = getArguments();
        // Stored in a field so the upload click listener can pass it to the host later.
        folder = (FolderEntry) args.getSerializable("folder");

        //Show Folder Path
        title.setText(folder.getPath());

        createFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the upload option, this call passes no folder to the host.
                getCallback().onCreateFolder();
                dismiss();
            }
        });

        uploadFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onUploadFiles(folder);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bottom_sheet_folder_options;
    }

    public interface FolderActionsListener extends HostCallback {

        void onCreateFolder();

        void onUploadFiles(FolderEntry cloudFolder);
    }
}
