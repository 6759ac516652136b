package de.sydevia.tresor.presentation.ui.activity.view;

import java.util.List;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;

/**
 * getSelection returns an Optional, so having no selection is a normal case rather than null.
 * getItems lets callers read back what the view holds.
 */
public interface BrowseView extends ErrorView {
    void setBusy(boolean busy);
	void showError(FolderEntry folder);
	void showList(List<BrowserEntry> entries);
    void showItem(BrowserEntry entry);
	void showFile(BrowserEntry entry);
	void showSelected(BrowserEntry<? extends TresorItem> entry);
	void showFolder(FileEntry entry);
    void showOpened(BrowserEntry<? extends TresorItem> folder);
    void showPair(BrowserEntry folder, TransferProgress result);
    void showNames(List<String> items, int position);
	Optional<BrowserEntry> getSelection();
	void refresh();
	List<BrowserEntry> getItems();
}
