/*
 * Holds the two values the file browser screen reads from its intent.
 */
package de.sydevia.tresor.presentation.navigation;

import de.sydevia.tresor.presentation.model.FolderEntry;

/**
 * What the browser reads from its intent: the folder to open and, when it picks a folder, the
 * selection options (null for plain browsing).
 */
public class BrowseFilesArgs {
    private final FolderEntry folder;
    private final FileSelectionOptions selectionOptions;

    /**
     * Built by NavigationFactory.browseFilesArgs; both values are null when the intent lacks the
     * matching extra.
     */
    BrowseFilesArgs(FolderEntry folder, FileSelectionOptions selectionOptions) {
        this.folder = folder;
        this.selectionOptions = selectionOptions;
    }

    public FolderEntry getFolder() {
        return folder;
    }

    public FileSelectionOptions getSelectionOptions() {
        return selectionOptions;
    }
}
