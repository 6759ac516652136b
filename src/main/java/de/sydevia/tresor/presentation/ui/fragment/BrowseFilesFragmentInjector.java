/*
 * Static setters that assign the package-private presenter and adapter fields of a
 * BrowseFilesFragment; each one only stores the given reference.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.ui.adapter.BrowseFilesAdapter;

public final class BrowseFilesFragmentInjector {
  public static void setPresenter(BrowseFilesFragment fragment, FileBrowserPresenter presenter) {
    fragment.presenter = presenter;
  }

  public static void setAdapter(BrowseFilesFragment fragment, BrowseFilesAdapter adapter) {
    fragment.adapter = adapter;
  }
}
