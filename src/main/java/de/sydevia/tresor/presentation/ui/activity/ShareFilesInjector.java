package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenter;

/**
 * presenterFor reads shareFilesPresenter, so it must be set before that call.
 */
public final class ShareFilesInjector {

    public static void injectPresenter(ShareFilesActivity activity, ShareFilesPresenter shareFilesPresenter) {
        activity.shareFilesPresenter = shareFilesPresenter;
    }
}
