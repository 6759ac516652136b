package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.LaunchPresenter;

/**
 * This sets the launchController that presenterFor attaches and returns.
 */
public final class LaunchInjector {

    public static void injectPresenter(LaunchActivity activity, LaunchPresenter launchController) {
        activity.launchController = launchController;
    }
}
