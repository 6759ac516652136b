/*
 * Writes the given UnlockPresenter directly into the fragment's presenter field, replacing any
 * earlier value.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.UnlockPresenter;

public final class UnlockFragmentInjector {

    public static void setPresenter(final UnlockFragment fragment, final UnlockPresenter presenter) {
        fragment.presenter = presenter;
    }
}
