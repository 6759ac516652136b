package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.SettingsPresenter;

/**
 * This sets the settingsPresenter that presenterFor attaches and returns.
 */
public final class SettingsInjector {

    public static void injectPresenter(SettingsActivity activity, SettingsPresenter settingsPresenter) {
        activity.settingsPresenter = settingsPresenter;
    }
}
