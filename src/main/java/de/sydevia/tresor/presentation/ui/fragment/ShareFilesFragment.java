/*
 * Screen that lists the files to share in a RecyclerView backed by a SharedFilesAdapter and shows
 * the chosen destination path. It passes the location, close and save actions to a
 * ShareFilesPresenter. On save, the presenter receives a copy of the adapter's current file list.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenter;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.PendingUpload;
import de.sydevia.tresor.presentation.ui.adapter.SharedFilesAdapter;
import de.web.mobile.android.tresor.R;

import java.util.ArrayList;
import java.util.List;

@Tag(R.layout.screen_share_files)
public class ShareFilesFragment extends BaseFragment {

  ShareFilesPresenter presenter;
  /**
   * Must be set before onViewsBound runs, since setupFileList attaches it to the list.
   */
  SharedFilesAdapter adapter;

  @BindView(R.id.share_files_file_list) RecyclerView fileList;
  @BindView(R.id.share_files_location) TextView chosenLocation;
  @BindView(R.id.share_files_button_save) Button saveButton;
  @BindView(R.id.share_files_root_layout) CoordinatorLayout rootLayout;

  private void setupFileList() {

    // Declares that changes to the adapter's content do not alter the RecyclerView's own size.
    this.fileList.setHasFixedSize(true);
    this.fileList.setLayoutManager(new LinearLayoutManager(this.getAppContext()));
    this.fileList.setAdapter(this.adapter);
  }

  @Override
  protected void onViewsBound() {
    this.setupFileList();
  }

  public void showFiles(List<PendingUpload> shownFiles) {

    this.adapter.setFiles(shownFiles);
  }

  @OnClick(R.id.share_files_choose_location_button)
  public void onChooseFolderButtonPressed() {

    this.presenter.onChooseFolderButtonPressed();
  }

  @OnClick(R.id.share_files_button_close)
  public void onClosePressed() {

    this.presenter.onClosePressed();
  }

  @OnClick(R.id.share_files_button_save)
  public void onSaveFilesPressed() {

    // The new ArrayList is a snapshot, so later changes to the adapter's list do not reach the
    // presenter's copy.
    this.presenter.onFilesSelected(new ArrayList<>(this.adapter.getFiles()));
  }

  public void hideRootLayout() {

    // INVISIBLE keeps the layout's space, unlike GONE.
    this.rootLayout.setVisibility(View.INVISIBLE);
  }

  public void showLocation(FolderEntry destinationFolder) {
    this.chosenLocation.setText(destinationFolder.getPath());
  }
}
