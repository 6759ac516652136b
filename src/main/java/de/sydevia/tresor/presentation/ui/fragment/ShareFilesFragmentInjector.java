/*
 * Writes a ShareFilesPresenter and a SharedFilesAdapter directly into the matching fields of a
 * ShareFilesFragment; the two setters are independent and may be called in either order.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenter;
import de.sydevia.tresor.presentation.ui.adapter.SharedFilesAdapter;

public final class ShareFilesFragmentInjector {

    public static void setPresenter(final ShareFilesFragment fragment, final ShareFilesPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void setAdapter(final ShareFilesFragment fragment, final SharedFilesAdapter adapter) {
        fragment.adapter = adapter;
    }
}
