/*
 * Static setters that write the three injected fields of BrowseFilesActivity. Each call replaces
 * the field with the object passed in, null included.
 */
package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.FileInfoResolver;

/**
 * fileBrowserPresenter must be set before presenterFor runs.
 */
public final class BrowseFilesInjector {

    /**
     * The presenter stored here is the one presenterFor later gives the activity as its view,
     * along with the activity's browseFilesArgs.
     */
    public static void injectPresenter(BrowseFilesActivity activity, FileBrowserPresenter presenter) {
        activity.fileBrowserPresenter = presenter;
    }

    public static void injectFileInfoResolver(BrowseFilesActivity activity, FileInfoResolver fileInfoResolver) {
        activity.fileInfoResolver = fileInfoResolver;
    }

    public static void injectDecryptedFileCache(BrowseFilesActivity activity, DecryptedFileCache fileCache) {
        activity.decryptedFileCache = fileCache;
    }
}
