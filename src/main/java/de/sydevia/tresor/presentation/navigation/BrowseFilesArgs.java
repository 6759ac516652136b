package de.sydevia.tresor.presentation.navigation;

import de.sydevia.tresor.presentation.model.FolderEntry;

/**
 * What the browser reads from its intent: the folder to open and, when it picks a folder, the
 * selection options (null for plain browsing).
 */
public class BrowseFilesArgs {
    private final FolderEntry folder;
    private final FileSelectionOptions cloudNodeSettings;

    BrowseFilesArgs(FolderEntry folder, FileSelectionOptions cloudNodeSettings) {
        this.folder = folder;
        this.cloudNodeSettings = cloudNodeSettings;
    }

    public FolderEntry getFolder() {
        return folder;
    }

    public FileSelectionOptions getCloudNodeSettings() {
        return cloudNodeSettings;
    }
}
