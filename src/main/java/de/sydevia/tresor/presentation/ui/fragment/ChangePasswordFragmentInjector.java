/*
 * Writes the given ChangePasswordPresenter directly into the fragment's presenter field, replacing
 * any earlier value; null is stored unchanged.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenter;

public final class ChangePasswordFragmentInjector {

    public static void setPresenter(final ChangePasswordFragment fragment, final ChangePasswordPresenter presenter) {
        fragment.presenter = presenter;
    }
}
