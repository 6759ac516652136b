/*
 * Connects each concrete BaseActivity to its presenter in three steps, each choosing a branch by
 * instanceof checks over the same nine activity types. injectView hands the activity to the
 * matching UiInjector overload. injectArgs fills navigation args from NavigationFactory for the
 * four screens that take them. presenterFor attaches the activity as view and returns its
 * presenter. The presenter fields must already be set when presenterFor runs, and for
 * BrowseFilesActivity injectArgs must come before it too. presenterFor and injectView throw
 * IllegalStateException for a type they do not list, while injectArgs skips it without error.
 */
package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.filebrowser.BasePresenter;
import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenter;
import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.filebrowser.LaunchPresenter;
import de.sydevia.tresor.presentation.filebrowser.LoginPresenter;
import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;
import de.sydevia.tresor.presentation.filebrowser.InitializePresenter;
import de.sydevia.tresor.presentation.filebrowser.SettingsPresenter;
import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenter;
import de.sydevia.tresor.presentation.filebrowser.UnlockPresenter;
import de.sydevia.tresor.presentation.injection.UiInjector;

/**
 * Package-private with only static methods, so only classes in this package can call these steps.
 */
class ActivityPresenters {

    /**
     * This reads the presenter field the per-activity injectors set. If that field is still null,
     * setView is called on null.
     */
    public static BasePresenter presenterFor(BaseActivity activity) {
        // The checks run in this fixed order and the first match returns. If one listed activity
        // class extends another, the subclass must be tested earlier to get its own presenter.
        if (activity instanceof ChangePasswordActivity) {
            ChangePasswordActivity activityChange = (ChangePasswordActivity) activity;
            ChangePasswordPresenter change = activityChange.changePasswordPresenter;
            change.setView(activityChange);
            return change;
        }
        if (activity instanceof UnlockActivity) {
            UnlockActivity activityUnlock = (UnlockActivity) activity;
            UnlockPresenter unlock = activityUnlock.unlockPresenter;
            unlock.setView(activityUnlock);
            return unlock;
        }
        if (activity instanceof LaunchActivity) {
            LaunchActivity activityLaunch = (LaunchActivity) activity;
            LaunchPresenter launch = activityLaunch.launchPresenter;
            launch.setView(activityLaunch);
            return launch;
        }
        if (activity instanceof LoginActivity) {
            LoginActivity activityLogin = (LoginActivity) activity;
            LoginPresenter login = activityLogin.loginPresenter;
            login.setView(activityLogin);
            return login;
        }
        if (activity instanceof ShareFilesActivity) {
            ShareFilesActivity activityShare = (ShareFilesActivity) activity;
            ShareFilesPresenter presenter = activityShare.shareFilesPresenter;
            presenter.setView(activityShare);
            return presenter;
        }
        if (activity instanceof MigrationActivity) {
            MigrationActivity activityMigration = (MigrationActivity) activity;
            MigrationPresenter migrationPresenter = activityMigration.migrationPresenter;
            migrationPresenter.setView(activityMigration);
            return migrationPresenter;
        }
        if (activity instanceof InitializeActivity) {
            InitializeActivity activityInit = (InitializeActivity) activity;
            InitializePresenter initialize = activityInit.initializePresenter;
            initialize.setView(activityInit);
            return initialize;
        }
        if (activity instanceof SettingsActivity) {
            SettingsActivity activitySettings = (SettingsActivity) activity;
            SettingsPresenter settings = activitySettings.settingsPresenter;
            settings.setView(activitySettings);
            return settings;
        }
        // This is the only branch that gives the presenter more than its view: it also receives
        // the activity's browseFilesArgs.
        if (activity instanceof BrowseFilesActivity) {
            BrowseFilesActivity activityBrowser = (BrowseFilesActivity) activity;
            FileBrowserPresenter files = activityBrowser.fileBrowserPresenter;
            files.setView(activityBrowser);
            // This copies the browseFilesArgs reference as it is now. If injectArgs runs
            // after this, the presenter keeps the earlier value.
            files.browseFilesArgs = activityBrowser.browseFilesArgs;
            return files;
        }
        // Any BaseActivity outside the nine listed types ends here, for example a new screen added
        // without a branch, and the message names its class.
        throw new IllegalStateException("Failed to initialize presenter for " + activity.getClass().getName());
    }

    /**
     * Each cast selects the UiInjector.inject overload for that concrete type, because Java picks
     * an overload from the static type at compile time. The cast therefore decides which injector
     * method runs.
     */
    public static void injectView(UiInjector injector, BaseActivity activity) {
        if (activity instanceof ChangePasswordActivity) {
            injector.inject((ChangePasswordActivity) activity);
        } else if (activity instanceof UnlockActivity) {
            injector.inject((UnlockActivity) activity);
        } else if (activity instanceof LaunchActivity) {
            injector.inject((LaunchActivity) activity);
        } else if (activity instanceof LoginActivity) {
            injector.inject((LoginActivity) activity);
        } else if (activity instanceof ShareFilesActivity) {
            injector.inject((ShareFilesActivity) activity);
        } else if (activity instanceof MigrationActivity) {
            injector.inject((MigrationActivity) activity);
        } else if (activity instanceof InitializeActivity) {
            injector.inject((InitializeActivity) activity);
        } else if (activity instanceof SettingsActivity) {
            injector.inject((SettingsActivity) activity);
        } else if (activity instanceof BrowseFilesActivity) {
            injector.inject((BrowseFilesActivity) activity);
        } else {
            // Unlike injectArgs, an unlisted type is an error here.
            throw new IllegalStateException("Failed to inject activity of type " + activity.getClass().getName());
        }
    }

    /**
     * Only the Unlock, Migration, Initialize and BrowseFiles activities receive args; every other
     * type passes through with no change and no exception. Each call overwrites the field with
     * whatever NavigationFactory returns for the activity it is given.
     */
    public static void injectArgs(BaseActivity activity) {
        if (activity instanceof UnlockActivity) {
            UnlockActivity activityUnlock = (UnlockActivity) activity;
            activityUnlock.unlockArgs = NavigationFactory.unlockArgs(activityUnlock);
        } else if (activity instanceof MigrationActivity) {
            MigrationActivity activityMigrate = (MigrationActivity) activity;
            activityMigrate.migrationArgs = NavigationFactory.migrationArgs(activityMigrate);
        } else if (activity instanceof InitializeActivity) {
            InitializeActivity activityInit = (InitializeActivity) activity;
            activityInit.initializeArgs = NavigationFactory.initializeArgs(activityInit);
        } else if (activity instanceof BrowseFilesActivity) {
            BrowseFilesActivity activityBrowse = (BrowseFilesActivity) activity;
            activityBrowse.browseFilesArgs = NavigationFactory.browseFilesArgs(activityBrowse);
        }
    }
}
