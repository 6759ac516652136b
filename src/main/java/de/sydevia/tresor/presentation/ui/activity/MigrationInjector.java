package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;

/**
 * This must run before presenterFor, which attaches the view to migrationPresenter.
 */
public final class MigrationInjector {

    public static void injectPresenter(MigrationActivity activity, MigrationPresenter migrationPresenter) {
        activity.migrationPresenter = migrationPresenter;
    }
}
