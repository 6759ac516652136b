package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.RestorePresenter;

/**
 * presenterFor reads restorePresenter, so it must be set before that call.
 */
public final class InitializeInjector {

    public static void injectPresenter(InitializeActivity activity, RestorePresenter restorePresenter) {
        activity.restorePresenter = restorePresenter;
    }
}
