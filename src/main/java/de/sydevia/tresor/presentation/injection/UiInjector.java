/*
 * Declares one inject overload per screen class (nine activities and seven fragments) so an
 * implementation can fill in each screen's dependencies. Java picks the overload from the
 * argument's static type.
 */
package de.sydevia.tresor.presentation.injection;

import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.ChangePasswordActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.activity.MigrationActivity;
import de.sydevia.tresor.presentation.ui.activity.SettingsActivity;
import de.sydevia.tresor.presentation.ui.activity.ShareFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;
import de.sydevia.tresor.presentation.ui.fragment.BrowseFilesFragment;
import de.sydevia.tresor.presentation.ui.fragment.ChangePasswordFragment;
import de.sydevia.tresor.presentation.ui.fragment.InitializeFragment;
import de.sydevia.tresor.presentation.ui.fragment.LoginFragment;
import de.sydevia.tresor.presentation.ui.fragment.MigrationFragment;
import de.sydevia.tresor.presentation.ui.fragment.ShareFilesFragment;
import de.sydevia.tresor.presentation.ui.fragment.UnlockFragment;

public interface UiInjector {
    /**
     * Because all overloads share the name inject, a screen passing itself resolves to its
     * matching method at compile time. A screen class that is neither listed nor a subclass of a
     * listed class has no matching overload, so a call with it does not compile.
     */
    void inject(BrowseFilesActivity browseFilesActivity);
    void inject(InitializeActivity initializeActivity);
    void inject(LoginActivity loginActivity);
    void inject(ChangePasswordActivity changePasswordActivity);
    void inject(SettingsActivity settingsActivity);
    void inject(LaunchActivity launchActivity);
    void inject(MigrationActivity migrationActivity);
    void inject(ShareFilesActivity shareFilesActivity);
    void inject(UnlockActivity unlockActivity);

    /**
     * The fragment overloads mirror the activity ones, except that LaunchActivity and
     * SettingsActivity have no fragment counterpart here.
     */
    void inject(BrowseFilesFragment browseFilesFragment);
    void inject(InitializeFragment initializeFragment);
    void inject(LoginFragment loginFragment);
    void inject(ChangePasswordFragment changePasswordFragment);
    void inject(MigrationFragment migrationFragment);
    void inject(ShareFilesFragment shareFilesFragment);
    void inject(UnlockFragment unlockFragment);
}
