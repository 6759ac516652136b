package de.sydevia.tresor.presentation.ui.callback;

import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFileBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFolderBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.UnsupportedFileTypeDialog;

/**
 * What the browser's option sheets and name dialogs call on their hosting activity.
 */
public interface BrowseHost extends FolderActionsBottomSheetDialog.FolderActionsListener,
        EntryOptionsForFolderBottomSheetDialog.FolderEntryListener,
        EntryOptionsForFileBottomSheetDialog.FileEntryListener,
        UnsupportedFileTypeDialog.Listener {

    /** CreateFolderDialog: the name for a new folder in the folder shown. */
    void onNameEntered(String name);

    /** CloudNodeRenameDialog: the new name for the entry. */
    void renameEntry(BrowserEntry<?> entry, String name);
}
