/*
 * View for a folder's list of pending uploads, with replace and upload dialogs and an empty state,
 * plus everything ErrorView requires.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

import java.util.List;

import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.PendingUpload;

public interface FileListView extends ErrorView {
    void showLocation(FolderEntry folder);
    void showFiles(List<PendingUpload> files);
	void showReplaceDialog(List<PendingUpload> files, int selectionCount);
	void showUploadDialog();
	void showEmpty();
}
