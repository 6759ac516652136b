/*
 * Maps a BaseFragment to its concrete type so that each fragment's own presenter field can be read
 * and the matching typed inject overload of UiInjector can be called. Both methods test the same
 * seven types in the same order and throw IllegalStateException for any other type, so a new
 * fragment type needs a branch in each.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.BasePresenter;
import de.sydevia.tresor.presentation.injection.UiInjector;

class FragmentPresenterHelper {

    /**
     * Tests run top to bottom, so a fragment that is an instance of more than one listed type gets
     * the presenter of the first matching branch; a null fragment fails every test and reaches the
     * else branch, where getClass throws NullPointerException.
     */
    public static BasePresenter getPresenter(final BaseFragment fragment) {
        if (fragment instanceof LoginFragment) {
            return ((LoginFragment)fragment).presenter;
        } else if (fragment instanceof ShareFilesFragment) {
            return ((ShareFilesFragment)fragment).presenter;
        } else if (fragment instanceof BrowseFilesFragment) {
            return ((BrowseFilesFragment)fragment).presenter;
        } else if (fragment instanceof InitializeFragment) {
            return ((InitializeFragment)fragment).presenter;
        } else if (fragment instanceof MigrationFragment) {
            return ((MigrationFragment)fragment).presenter;
        } else if (fragment instanceof UnlockFragment) {
            return ((UnlockFragment)fragment).presenter;
        } else if (fragment instanceof ChangePasswordFragment) {
            return ((ChangePasswordFragment)fragment).presenter;
        } else {
            throw new IllegalStateException("Failed to initialize presenter for " + fragment.getClass().getName());
        }
    }

    /**
     * The cast decides at compile time which inject overload runs, so each branch reaches the
     * overload for that fragment type.
     */
    public static void injectFragment(final UiInjector injector, final BaseFragment fragment) {
        if (fragment instanceof LoginFragment) {
            injector.inject((LoginFragment)fragment);
        } else if (fragment instanceof ShareFilesFragment) {
            injector.inject((ShareFilesFragment)fragment);
        } else if (fragment instanceof BrowseFilesFragment) {
            injector.inject((BrowseFilesFragment)fragment);
        } else if (fragment instanceof InitializeFragment) {
            injector.inject((InitializeFragment)fragment);
        } else if (fragment instanceof MigrationFragment) {
            injector.inject((MigrationFragment)fragment);
        } else if (fragment instanceof UnlockFragment) {
            injector.inject((UnlockFragment)fragment);
        } else if (fragment instanceof ChangePasswordFragment) {
            injector.inject((ChangePasswordFragment)fragment);
        } else {
            throw new IllegalStateException("Failed to inject fragment of type " + fragment.getClass().getName());
        }
    }
}
