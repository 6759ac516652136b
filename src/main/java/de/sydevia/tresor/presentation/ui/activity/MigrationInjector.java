package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;

/**
 * This must run before presenterFor, which attaches the view to migrationController.
 */
public final class MigrationInjector {

    public static void injectPresenter(MigrationActivity activity, MigrationPresenter migrationController) {
        activity.migrationController = migrationController;
    }
}
