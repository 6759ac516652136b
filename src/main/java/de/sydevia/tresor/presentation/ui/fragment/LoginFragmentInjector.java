/*
 * Writes the given LoginPresenter directly into the fragment's presenter field, replacing any
 * earlier value.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.LoginPresenter;

public final class LoginFragmentInjector {

    public static void setPresenter(final LoginFragment fragment, final LoginPresenter presenter) {
        fragment.presenter = presenter;
    }
}
