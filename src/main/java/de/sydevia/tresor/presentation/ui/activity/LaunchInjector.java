package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.LaunchPresenter;

/**
 * This sets the launchPresenter that presenterFor attaches and returns.
 */
public final class LaunchInjector {

    public static void injectPresenter(LaunchActivity activity, LaunchPresenter launchPresenter) {
        activity.launchPresenter = launchPresenter;
    }
}
