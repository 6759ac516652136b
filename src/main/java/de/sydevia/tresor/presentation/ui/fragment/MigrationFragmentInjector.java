/*
 * Writes the given MigrationPresenter directly into the fragment's presenter field, replacing any
 * presenter set before.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;

public final class MigrationFragmentInjector {

    public static void setPresenter(final MigrationFragment fragment, final MigrationPresenter presenter) {
        fragment.presenter = presenter;
    }
}
