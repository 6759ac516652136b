/*
 * Contract the file browser screen fulfils for its presenter. It covers displaying folders, lists
 * and single entries with per-entry progress and changes, offering replace and upload dialogs, and
 * reading back the items and current selection. Through ErrorView, implementers must also handle
 * messages, dialogs and progress.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

import java.util.List;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;

public interface BrowseView extends ErrorView {
    void setBusy(boolean busy);
	void showFolder(FolderEntry folder);
	void showList(List<BrowserEntry> entries);
    void showItem(BrowserEntry entry);
	void clearProgress(BrowserEntry entry);
	void removeEntry(BrowserEntry<? extends TresorItem> entry);
	void showUnsupportedFileType(FileEntry entry);
    void showRenamed(BrowserEntry<? extends TresorItem> entry);
    void showEntryProgress(BrowserEntry entry, TransferProgress progress);
    void showReplaceDialog(List<String> names, int selectionCount);
	/**
	 * Returns an Optional because there may be no selected entry.
	 */
	Optional<BrowserEntry> getSelection();
	void showUploadDialog();
	List<BrowserEntry> getItems();
}
