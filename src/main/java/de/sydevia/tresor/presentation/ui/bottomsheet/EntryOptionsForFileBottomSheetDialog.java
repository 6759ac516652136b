/*
 * A bottom sheet offering share, move, export, rename and delete for one file. The file travels in
 * the fragment arguments under "file", so it survives recreation, and setupContent reads it back
 * to fill the header and wire each option. Every option calls the matching FileEntryListener
 * method with that file and then dismisses the sheet; the sheet performs no action itself.
 */
package de.sydevia.tresor.presentation.ui.bottomsheet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import de.sydevia.tresor.presentation.files.FileType;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.web.mobile.android.tresor.R;

public class EntryOptionsForFileBottomSheetDialog extends CallbackBottomSheetDialog<EntryOptionsForFileBottomSheetDialog.FileEntryListener> {

    @BindView(R.id.share_files_file_icon)
    ImageView iv_file_image;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;
    @BindView(R.id.entry_option_share_file)
    TextView share_file;
    @BindView(R.id.entry_option_move_file)
    TextView move_file;
    @BindView(R.id.entry_option_export_file)
    TextView export_file;
    @BindView(R.id.entry_option_rename_file)
    TextView rename_file;
    @BindView(R.id.entry_option_delete_file)
    TextView delete_file;

    public static EntryOptionsForFileBottomSheetDialog newInstance(FileEntry cloudFile) {
        EntryOptionsForFileBottomSheetDialog fragment = new EntryOptionsForFileBottomSheetDialog();

        Bundle args = new Bundle();
        // The key must match the one read in setupContent, and the entry is stored as a
        // Serializable.
        args.putSerializable("file", cloudFile);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void setupContent() {
        // Read from the arguments rather than a field, so it is still available after the sheet is
        // rebuilt from saved state.
        final FileEntry file = (FileEntry) getArguments().getSerializable("file");

        iv_file_image.setImageResource(FileType.fromFileName(file.getName()).getIconRes());
        tv_file_name.setText(file.getName());

        // Each option hands the same file to one host method and closes the sheet right after.
        share_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().sendFileIntent(file);
                dismiss();
            }
        });

        move_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().moveFile(file);
                dismiss();
            }
        });

        export_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().exportFile(file);
                dismiss();
            }
        });

        rename_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().renameFile(file);
                dismiss();
            }
        });

        delete_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete goes through confirmDelete, so the host decides whether to ask before
                // deleting.
                getCallback().confirmDelete(file);
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bottom_sheet_entry_options_file;
    }

    /**
     * The host contract; each method receives the file the sheet was opened for.
     */
    public interface FileEntryListener extends HostCallback {
        void sendFileIntent(FileEntry cloudFile);

        void moveFile(FileEntry cloudFile);

        void exportFile(FileEntry cloudFile);

        void renameFile(FileEntry cloudFile);

        void confirmDelete(FileEntry cloudFile);
    }
}
