package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.RestorePresenter;

public final class InitializeFragmentInjector {

    /**
     * The fragment's presenter field takes a RestorePresenter here, and it is assigned directly.
     */
    public static void setPresenter(final InitializeFragment fragment, final RestorePresenter presenter) {
        fragment.presenter = presenter;
    }
}
