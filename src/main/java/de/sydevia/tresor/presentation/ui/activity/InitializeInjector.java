package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.InitializePresenter;

/**
 * presenterFor reads initializePresenter, so it must be set before that call.
 */
public final class InitializeInjector {

    public static void injectPresenter(InitializeActivity activity, InitializePresenter initializePresenter) {
        activity.initializePresenter = initializePresenter;
    }
}
