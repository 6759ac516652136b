/*
 * Upload screen for files shared from other apps, backed by ShareFilesFragment.
 * shareFilesPresenter pushes in the file list, the target location, the replace dialog and the
 * empty state. Choices from the upload and replace dialogs go back to it, while the permission
 * dialog either closes this screen or restarts the app through its launch intent.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.PendingUpload;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.FileListView;
import de.sydevia.tresor.presentation.ui.dialog.ReplaceFilesDialog;
import de.sydevia.tresor.presentation.ui.dialog.SharePermissionDialog;
import de.sydevia.tresor.presentation.ui.dialog.UploadCloudFileDialog;
import de.sydevia.tresor.presentation.ui.fragment.ShareFilesFragment;
import de.web.mobile.android.tresor.R;

import java.util.List;

/**
 * Collects files shared from other apps for upload. Replace and skip choices go to
 * shareFilesPresenter, and it offers a permission dialog when there is nothing to show.
 */
@Options(hasInputFields = false)
public class ShareFilesActivity extends BaseActivity implements FileListView, UploadCloudFileDialog.Listener, ReplaceFilesDialog.Listener, SharePermissionDialog.Listener {

    ShareFilesPresenter shareFilesPresenter;

    /**
     * Filled from R.id.toolbar by ShareFilesActivity_ViewBinding.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected Fragment createFragment() {
        return new ShareFilesFragment();
    }

    private ShareFilesFragment getShareFragment() {
        return (ShareFilesFragment) findFragmentById(R.id.fragmentContainer);
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(getString(R.string.screen_share_files_title));
    }

    /**
     * Ignores enabled: home is always shown, with a clear icon in place of the up arrow.
     */
    @Override
    protected void setHomeUp(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear);
    }

    @Override
    public void showFiles(List<PendingUpload> files) {
        getShareFragment().showFiles(files);
    }

    @Override
    public void onUploadCancelled() {
        shareFilesPresenter.onCancel();
    }

    @Override
    public void onReplace() {
        // Full replace overwrites existing files on upload.
        shareFilesPresenter.onReplaceExisting();
    }

    @Override
    public void onReplaceSome() {
        // The partial choice skips files that already exist instead of replacing them.
        shareFilesPresenter.onSkipExisting();
    }

    /**
     * selectionCount is passed on together with the list of conflicting items.
     */
    @Override
    public void showReplaceDialog(List<PendingUpload> files, int selectionCount) {
        ReplaceFilesDialog.create(this).showForFileItems(files, selectionCount);
    }

    @Override
    public void onSkip() {
        // Skipping sets the progress straight to its completed state.
        showProgress(TransferProgress.completedState);
    }

    @Override
    public void showUploadDialog() {
        showDialog(new UploadCloudFileDialog());
    }

    @Override
    public void showEmpty() {
        // The root layout is hidden first, so only the permission dialog is visible.
        getShareFragment().hideRootLayout();
        SharePermissionDialog.create(this).show();
    }

    @Override
    public void showLocation(FolderEntry entry) {
        getShareFragment().showLocation(entry);
    }

    @Override
    public void onCancel() {
        // Cancelling the permission dialog closes this screen.
        finish();
    }

    @Override
    public void onInitialize() {
        // Starts this app's own launch intent and then finishes, so initialization runs in the
        // app's normal entry screen.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
