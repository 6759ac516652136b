package de.sydevia.tresor.presentation.ui.activity.view;

import java.util.List;

import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.PendingUpload;

/**
 * This works on PendingUpload lists, whereas BrowseView uses BrowserEntry. showEmpty is a separate
 * call from showFiles.
 */
public interface FileListView extends ErrorView {
    void showError(FolderEntry folder);
    void showFiles(List<PendingUpload> results);
	void showNames(List<PendingUpload> names, int position);
	void refresh();
	void showEmpty();
}
