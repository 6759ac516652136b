/*
 * Lists the entries of one folder through BrowseFilesAdapter and routes user actions. Opening a
 * folder goes to the presenter, while opening a file, asking for options and the add button go to
 * the host callback. The folder and the optional selection options live in the arguments. Once
 * views are bound, it sets up the list, pull-to-refresh and buttons, then tells the host the
 * folder is open. The list is later filled through showList, showItem, showRenamed and
 * removeEntry, each keeping the empty-folder hint in step.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.presentation.navigation.FileSelectionOptions;
import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.ui.adapter.BrowseFilesAdapter;
import de.sydevia.tresor.presentation.ui.layout.SlidingCoordinatorLayout;
import de.web.mobile.android.tresor.R;

import java.util.List;

/**
 * Shows one folder. With selection options (folder picker) the choose/close bar replaces the add
 * button and entries have no option sheets.
 */
@Tag(R.layout.screen_browse_files)
public class BrowseFilesFragment extends BaseFragment<BrowseFilesFragment.Listener> implements BrowseFilesAdapter.OnEntryClickListener {

  /**
   * Not assigned in this class; it must be set before views are bound, because the refresh, folder
   * clicks and choose/close buttons use it.
   */
  FileBrowserPresenter presenter;
  /**
   * Must also be set before onViewsBound, which attaches it to the list.
   */
  BrowseFilesAdapter adapter;

  @BindView(R.id.slidingCoordinatorLayout) SlidingCoordinatorLayout slidingCoordinatorLayout;
  @BindView(R.id.rv_cloud_nodes) RecyclerView rv_cloud_nodes;
  @BindView(R.id.rl_browse_files_extra_text_and_button) RelativeLayout rl_extra_text_and_button;
  @BindView(R.id.button_choose_location) Button chooseLocationButton;
  @BindView(R.id.button_close) Button closeButton;
  @BindView(R.id.floating_action_button) FloatingActionButton floatingActionButton;
  @BindView(R.id.rl_empty_folder_hint) RelativeLayout rl_empty_folder_hint;
  @BindView(R.id.srl_swipeContainer) SwipeRefreshLayout swipeRefreshLayout;

  public interface Listener {
    void onFolderOpened(FolderEntry folder);

    void onFileOpened(FileEntry file);

    void showOptions(BrowserEntry entry);

    void onAddContentClicked();
  }

  public static BrowseFilesFragment newInstance(FolderEntry folder, FileSelectionOptions options) {
    BrowseFilesFragment fragment = new BrowseFilesFragment();
    Bundle args = new Bundle();
    args.putSerializable("folder", folder);
    args.putSerializable("options", options);
    fragment.setArguments(args);
    return fragment;
  }

  public FolderEntry getCurrentFolder() {
    return (FolderEntry) getArguments().getSerializable("folder");
  }

  private FileSelectionOptions getOptions() {
    return (FileSelectionOptions) getArguments().getSerializable("options");
  }

  @Override
  protected void onViewsBound() {
    rv_cloud_nodes.setLayoutManager(new LinearLayoutManager(getAppContext()));
    rv_cloud_nodes.setAdapter(adapter);
    // Rows call this listener without a null check, so it is set before any entries are shown.
    adapter.setOnEntryClickListener(this);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // The spinner keeps turning until setBusy(false) is called once the reload is done.
        presenter.refreshFolder(getCurrentFolder());
      }
    });
    // Options present means folder-picking mode: the add button is hidden, the choose/close bar is
    // shown and its button gets the options' text.
    boolean selecting = getOptions() != null;
    floatingActionButton.setVisibility(selecting ? View.GONE : View.VISIBLE);
    rl_extra_text_and_button.setVisibility(selecting ? View.VISIBLE : View.GONE);
    if (selecting) {
      chooseLocationButton.setText(getOptions().getButtonText());
    }
    // Every (re)shown folder is listed anew, also when the back stack returns to it.
    callback.onFolderOpened(getCurrentFolder());
  }

  @Override
  public void onEntryClicked(BrowserEntry entry) {
    // Entries are expected to be either FolderEntry or FileEntry; anything else is cast to
    // FileEntry.
    if (entry instanceof FolderEntry) {
      presenter.navigateToFolder((FolderEntry) entry);
    } else {
      callback.onFileOpened((FileEntry) entry);
    }
  }

  @Override
  public void onEntryOptionsClicked(BrowserEntry entry) {
    // In picking mode, long clicks on entries do nothing.
    if (getOptions() == null) {
      callback.showOptions(entry);
    }
  }

  @OnClick(R.id.button_choose_location)
  public void onChooseLocationClicked() {
    // The folder being shown is the one chosen as the target.
    presenter.chooseTargetFolder(getCurrentFolder());
  }

  @OnClick(R.id.button_close)
  public void onCloseClicked() {
    presenter.onCloseClicked();
  }

  @OnClick(R.id.floating_action_button)
  public void onAddContentClicked() {
    callback.onAddContentClicked();
  }

  public View getContentView() {
    return slidingCoordinatorLayout;
  }

  public List<BrowserEntry> getItems() {
    // A copy, in the adapter's sorted order.
    return adapter.getEntries();
  }

  public void showList(List<BrowserEntry> entries) {
    // The adapter sorts the new list before the empty hint is updated from it.
    adapter.setEntries(entries);
    updateEmptyHint();
  }

  /** Adds the entry, or replaces the equal one (created folder, uploaded file). */
  public void showItem(BrowserEntry entry) {
    adapter.putEntry(entry);
    updateEmptyHint();
  }

  /** Replaces the renamed entry (named by the entry's metadata). */
  public void showRenamed(BrowserEntry<? extends TresorItem> entry) {
    // Goes through the same putEntry, which replaces the entry whose name equals the new entry's
    // metadata.
    adapter.putEntry(entry);
    updateEmptyHint();
  }

  /** Removes the entry, e.g. after it was moved or deleted. */
  public void removeEntry(BrowserEntry<? extends TresorItem> entry) {
    adapter.removeEntry(entry);
    updateEmptyHint();
  }

  /** Clears the progress shown on the entry. */
  public void clearProgress(BrowserEntry entry) {
    // A null progress removes the entry's progress from the adapter.
    adapter.setProgress(entry, null);
  }

  public void showEntryProgress(BrowserEntry entry, TransferProgress progress) {
    adapter.setProgress(entry, progress);
  }

  public void setBusy(boolean busy) {
    // May be called while views are not bound, when the field is null.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(busy);
    }
  }

  private void updateEmptyHint() {
    if (rl_empty_folder_hint != null) {
      // The hint shows exactly when the adapter holds no entries.
      rl_empty_folder_hint.setVisibility(adapter.getEntries().isEmpty() ? View.VISIBLE : View.GONE);
    }
  }
}
