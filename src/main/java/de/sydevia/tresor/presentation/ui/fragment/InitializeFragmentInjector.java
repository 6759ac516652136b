package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.InitializePresenter;

public final class InitializeFragmentInjector {

    /**
     * The fragment's presenter field takes an InitializePresenter here, and it is assigned directly.
     */
    public static void setPresenter(final InitializeFragment fragment, final InitializePresenter presenter) {
        fragment.presenter = presenter;
    }
}
