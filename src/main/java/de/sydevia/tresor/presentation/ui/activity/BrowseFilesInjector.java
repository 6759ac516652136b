package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.FileInfoResolver;

/**
 * Method names do not match the fields they set: injectFileSorter sets accessController.
 * browseController must be set before presenterFor runs.
 */
public final class BrowseFilesInjector {

    public static void injectFileService(BrowseFilesActivity activity, FileBrowserPresenter filesController) {
        activity.browseController = filesController;
    }

    public static void injectSettingsStore(BrowseFilesActivity activity, FileInfoResolver infoResolver) {
        activity.settingsStore = infoResolver;
    }

    public static void injectFileSorter(BrowseFilesActivity activity, DecryptedFileCache dirtyController) {
        activity.accessController = dirtyController;
    }
}
