/*
 * Hosts a folder browser in which a BrowseFilesFragment in R.id.fragmentContainer shows one
 * folder. The fragment reports opened folders and files back here, and they go to
 * fileBrowserPresenter. The presenter's BrowseView calls come back and are relayed to whichever
 * fragment is current at the time. Every fragment created here, whether the first, a deeper one or
 * a parent, gets browseFilesArgs' selection options, so title, subtitle, home icon, animation and
 * back handling stay in the same mode. Dialog results such as delete, upload, replace and new
 * folder name go to the presenter, mostly acting on the fragment's current folder.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.common.ConfirmDeletePrefs;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.ToolbarEllipsizer;
import de.sydevia.tresor.presentation.navigation.BrowseFilesArgs;
import de.sydevia.tresor.presentation.navigation.FileSelectionOptions;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.presentation.ui.callback.BrowseHost;
import de.sydevia.tresor.presentation.ui.activity.view.BrowseView;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFileBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.bottomsheet.EntryOptionsForFolderBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.CloudNodeRenameDialog;
import de.sydevia.tresor.presentation.ui.dialog.ConfirmDeleteCloudNodeDialog;
import de.sydevia.tresor.presentation.ui.dialog.CreateFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.ReplaceFilesDialog;
import de.sydevia.tresor.presentation.ui.dialog.UnsupportedFileTypeDialog;
import de.sydevia.tresor.presentation.ui.dialog.UploadCloudFileDialog;
import de.sydevia.tresor.presentation.ui.fragment.BrowseFilesFragment;
import de.web.mobile.android.tresor.R;

import java.util.List;

/**
 * Hosts BrowseFilesFragment for folder browsing. When browseFilesArgs has no selection options
 * the screen browses plainly; otherwise the options drive title, menu, home icon, back handling
 * and selection.
 */
@Options(hasInputFields = false, mainScreen = true)
public class BrowseFilesActivity extends BaseActivity implements BrowseHost, BrowseView, ConfirmDeleteCloudNodeDialog.Listener, UploadCloudFileDialog.Listener, ReplaceFilesDialog.Listener, BrowseFilesFragment.Listener {

    FileInfoResolver fileInfoResolver;
    /**
     * Receives folder, file, upload, rename and delete requests; its results return through the
     * BrowseView methods below.
     */
    FileBrowserPresenter fileBrowserPresenter;
    /**
     * Start folder plus selection options; the options may be null, which means plain browsing,
     * and every mode check below goes through that null test.
     */
    BrowseFilesArgs browseFilesArgs;
    DecryptedFileCache decryptedFileCache;

    @Override
    protected Fragment createFragment() {
        // The first fragment opens browseFilesArgs's folder and carries the same options, so the
        // mode survives every folder change.
        return BrowseFilesFragment.newInstance(browseFilesArgs.getFolder(), browseFilesArgs.getSelectionOptions());
    }

    /**
     * Shared by the back button (handled true) and up navigation (handled false). The presenter is
     * told first in every case, then the first matching branch wins. If the back stack has an
     * entry, it is popped. Otherwise, in move mode with a parent folder, the fragment is replaced
     * by the parent. Otherwise the base back handling runs, but only for the back button. So up in
     * plain mode, with an empty back stack, does nothing beyond notifying the presenter.
     */
    private void handleBack(boolean handled) {
        fileBrowserPresenter.onBackPressed();
        // A back stack entry is popped first, which brings back the fragment shown before it.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (isInMode(FileSelectionOptions.Action.MOVE_CLOUD_NODE) && getBrowseFragment().getCurrentFolder().hasParent()) {
            openParent(getBrowseFragment().getCurrentFolder().getParent());
        } else if (handled) {
            super.onBackPressed();
        }
    }

    private void openParent(FolderEntry parent) {
        // Reuses the current options so the move mode is kept in the parent folder.
        replaceFragment(BrowseFilesFragment.newInstance(parent, browseFilesArgs.getSelectionOptions()), BaseActivity.Transition.NAVIGATE_OUT_OF_FOLDER, false);
    }

    private boolean isInMode(FileSelectionOptions.Action action) {
        // Always false when the options are null, so getAction is never reached without them.
        return hasSelectionOptions() && browseFilesArgs.getSelectionOptions().getAction().equals(action);
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        // Plain mode shows the path as title and no subtitle. With options, the title comes from
        // the options and the path moves to the subtitle.
        toolbar.setTitle(titleOf(browseFilesArgs.getFolder()));
        // In plain mode subtitleOf returns null, which clears any subtitle.
        toolbar.setSubtitle(subtitleOf(browseFilesArgs.getFolder()));
        if (hasSelectionOptions()) {
            // Only in a picker mode is the home indicator replaced by the options' icon.
            setHomeIndicator(browseFilesArgs.getSelectionOptions().getIcon());
        }
        // The subtitle, a path when options exist, is ellipsized at the start so the innermost
        // folder names stay readable.
        ToolbarEllipsizer.ellipsizeSubtitle(toolbar, TextUtils.TruncateAt.START);
        TextUtils.TruncateAt titleMode = TextUtils.TruncateAt.START;
        // In move mode the title is the options' text rather than a path, so it gets its own
        // styles and is truncated at the end instead of the start.
        if (isInMode(FileSelectionOptions.Action.MOVE_CLOUD_NODE)) {
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTitleMove);
            toolbar.setSubtitleTextAppearance(this, R.style.ToolbarSubtitleMove);
            titleMode = TextUtils.TruncateAt.END;
        }
        ToolbarEllipsizer.ellipsizeTitle(toolbar, titleMode);
    }

    /**
     * An icon of -1 means none, and a missing support action bar is also skipped; in both cases
     * the bar is left unchanged.
     */
    private void setHomeIndicator(int icon) {
        if (getSupportActionBar() != null && icon != -1) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The icon from the options is passed on as the indicator resource.
            getSupportActionBar().setHomeAsUpIndicator(icon);
        }
    }

    private void showCreateFolder() {
        showDialog(new CreateFolderDialog());
    }

    @Override
    protected boolean handleMenuItem(int id) {
        // With options (picker) the home item finishes the activity outright, without the back
        // stack or the presenter; in plain mode it is up navigation (handleUpNavigation).
        if (id != android.R.id.home || !hasSelectionOptions()) {
            if (id == R.id.action_create_folder) {
                showCreateFolder();
                return true;
            }
            return super.handleMenuItem(id);
        }
        finish();
        return true;
    }

    /**
     * Passes false, so once nothing is left to pop or climb, up does nothing instead of running
     * the default back.
     */
    @Override
    protected void handleUpNavigation() {
        handleBack(false);
    }

    /**
     * Looked up on every call, so each relay below reaches the fragment showing now; one must be
     * attached when these are called.
     */
    private BrowseFilesFragment getBrowseFragment() {
        return (BrowseFilesFragment) findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Called by the fragment when it shows a folder. Title and subtitle are recomputed for that
     * folder, not the start folder, before the presenter is asked to load it.
     */
    @Override
    public void onFolderOpened(FolderEntry folder) {
        getSupportActionBar().setSubtitle(subtitleOf(folder));
        getSupportActionBar().setTitle(titleOf(folder));
        // Up is shown in any picker mode, and in plain mode only for folders whose name is not
        // empty.
        setHomeUp(browseFilesArgs.getSelectionOptions() != null || !folder.isNameEmpty());
        fileBrowserPresenter.openFolder(folder);
    }

    /**
     * Plain mode titles with the folder path, for example /docs/tax. A picker always uses the
     * options' fixed title, whatever folder is open.
     */
    private String titleOf(FolderEntry folder) {
        if (browseFilesArgs.getSelectionOptions() == null) {
            return folder.getPath();
        }
        return browseFilesArgs.getSelectionOptions().getTitle();
    }

    /**
     * The mirror of titleOf: no subtitle in plain mode, and the folder path in a picker.
     */
    private String subtitleOf(FolderEntry folder) {
        if (browseFilesArgs.getSelectionOptions() == null) {
            return null;
        }
        return folder.getPath();
    }

    @Override
    public void onFileOpened(FileEntry file) {
        fileBrowserPresenter.viewFile(file);
    }

    /**
     * Passes true, so at the end of the chain the base back handling still runs.
     */
    @Override
    public void onBackPressed() {
        handleBack(true);
    }

    @Override
    public Optional<BrowserEntry> getSelection() {
        // Returns the first item whose whole name matches the options' path filter, or empty if
        // none does. Requires options: they are dereferenced without a null check.
        for (BrowserEntry entry : getBrowseFragment().getItems()) {
            // matches() needs the whole name to fit, so a filter .*\.pdf picks a.pdf while \.pdf
            // alone would not; items are tried in the fragment's order.
            if (browseFilesArgs.getSelectionOptions().getPathFilter().matcher(entry.getName()).matches()) {
                return Optional.of(entry);
            }
        }
        return Optional.empty();
    }

    @Override
    public void onCreateFolder() {
        showCreateFolder();
    }

    @Override
    public IntPair getFolderAnimation() {
        // Move mode uses moveAnimation for folder changes; every other mode takes the base class
        // animation.
        if (isInMode(FileSelectionOptions.Action.MOVE_CLOUD_NODE)) {
            return moveAnimation;
        }
        return super.getFolderAnimation();
    }

    private boolean hasSelectionOptions() {
        return browseFilesArgs.getSelectionOptions() != null;
    }

    @Override
    protected int getMenuResource() {
        // The folder-selection menu appears only when options exist and their selection mode
        // allows folders.
        if (hasSelectionOptions() && browseFilesArgs.getSelectionOptions().getSelectionMode().allowsFolderSelection()) {
            return R.menu.file_browser_select_folder;
        }
        return super.getMenuResource();
    }

    @Override
    protected View getContentView() {
        // The content view belongs to the current fragment, not to the activity layout.
        return getBrowseFragment().getContentView();
    }

    @Override
    public void onUploadCancelled() {
        // Cancelling the upload dialog makes the presenter release its uploader.
        fileBrowserPresenter.releaseUploader();
    }

    @Override
    public void onReplace() {
        // Both replace choices act on the folder currently displayed, not browseFilesArgs's start
        // folder.
        fileBrowserPresenter.uploadAll(getBrowseFragment().getCurrentFolder());
    }

    @Override
    public void onReplaceSome() {
        // The partial choice maps to uploadNew, while full replace maps to uploadAll, both for the
        // displayed folder.
        fileBrowserPresenter.uploadNew(getBrowseFragment().getCurrentFolder());
    }

    @Override
    public void onSkip() {
        // Skipping uploads nothing and jumps the progress straight to its completed state.
        showProgress(TransferProgress.completedState);
    }

    @Override
    public void showReplaceDialog(List<String> names, int selectionCount) {
        // The conflicting names and the selection count go to the replace dialog, whose choices
        // come back via onReplace, onReplaceSome and onSkip.
        ReplaceFilesDialog.create(this).showForNames(names, selectionCount);
    }

    @Override
    public void showItem(BrowserEntry entry) {
        getBrowseFragment().showItem(entry);
    }

    @Override
    public List<BrowserEntry> getItems() {
        return getBrowseFragment().getItems();
    }

    @Override
    public void showOptions(BrowserEntry entry) {
        DialogFragment dialog;
        // The cast relies on isFolder agreeing with the entry's class; both sheets use the tag
        // CloudNodeSettings.
        if (entry.isFolder()) {
            dialog = EntryOptionsForFolderBottomSheetDialog.newInstance((FolderEntry) entry);
        } else {
            dialog = EntryOptionsForFileBottomSheetDialog.newInstance((FileEntry) entry);
        }
        dialog.show(getSupportFragmentManager(), "CloudNodeSettings");
    }

    @Override
    public void showRenamed(BrowserEntry<? extends TresorItem> entry) {
        getBrowseFragment().showRenamed(entry);
    }

    @Override
    public void removeEntry(BrowserEntry<? extends TresorItem> entry) {
        getBrowseFragment().removeEntry(entry);
    }

    @Override
    public void clearProgress(BrowserEntry entry) {
        getBrowseFragment().clearProgress(entry);
    }

    @Override
    public void showUnsupportedFileType(FileEntry entry) {
        showDialog(UnsupportedFileTypeDialog.newInstance(entry));
    }

    @Override
    public void onFileOpenRequested(FileEntry fileEntry) {
        // Opening a file this way takes the same path as sending it: download, then
        // Intent.ACTION_SEND.
        sendFileIntent(fileEntry);
    }

    @Override
    public void showFolder(FolderEntry folder) {
        // Entering a folder replaces the fragment and passes the options along, so picker mode
        // continues into subfolders.
        replaceFragment(BrowseFilesFragment.newInstance(folder, browseFilesArgs.getSelectionOptions()), BaseActivity.Transition.NAVIGATE_IN_TO_FOLDER);
    }

    @Override
    public void showUploadDialog() {
        showDialog(new UploadCloudFileDialog());
    }

    @Override
    public void showList(List<BrowserEntry> filtered) {
        getBrowseFragment().showList(filtered);
    }

    @Override
    public void showEntryProgress(BrowserEntry entry, TransferProgress progress) {
        getBrowseFragment().showEntryProgress(entry, progress);
    }

    @Override
    public void onMoveFolder(FolderEntry entry) {
        fileBrowserPresenter.showMoveFolderDialog(entry);
    }

    @Override
    public void moveFile(FileEntry entry) {
        fileBrowserPresenter.showMoveFileDialog(entry);
    }

    @Override
    public void exportFile(FileEntry entry) {
        // Export goes through the presenter with its downloadWriter.
        fileBrowserPresenter.exportFileAuto(entry, FileBrowserPresenter.downloadWriter);
    }

    @Override
    public void sendFileIntent(FileEntry entry) {
        fileBrowserPresenter.downloadAndOpen(entry, Intent.ACTION_SEND);
    }

    @Override
    public void deleteEntry(BrowserEntry entry) {
        // Dispatches on the runtime class; an entry that is neither a FileEntry nor a FolderEntry
        // is ignored.
        if (entry instanceof FileEntry) {
            fileBrowserPresenter.deleteFile((FileEntry) entry);
        } else if (entry instanceof FolderEntry) {
            fileBrowserPresenter.deleteFolder((FolderEntry) entry);
        }
    }

    @Override
    public void confirmDelete(FileEntry entry) {
        // The preference is read on each call; when the confirmation is turned off, the file is
        // deleted at once through deleteEntry.
        ConfirmDeletePrefs prefs = ConfirmDeletePrefs.from(getAppContext());
        if (prefs.shouldShowConfirmDeleteDialog()) {
            showDialog(ConfirmDeleteCloudNodeDialog.newInstance(entry));
        } else {
            deleteEntry(entry);
        }
    }

    @Override
    public void onDeleteFolder(FolderEntry entry) {
        // Same rule as confirmDelete, applied to folders.
        ConfirmDeletePrefs prefs = ConfirmDeletePrefs.from(getAppContext());
        if (prefs.shouldShowConfirmDeleteDialog()) {
            showDialog(ConfirmDeleteCloudNodeDialog.newInstance(entry));
        } else {
            deleteEntry(entry);
        }
    }

    @Override
    public void onRenameFolder(FolderEntry entry) {
        // Folders and files share one rename dialog; a new name reaches the presenter through
        // renameEntry.
        renameNode(entry);
    }

    @Override
    public void renameFile(FileEntry entry) {
        renameNode(entry);
    }

    @Override
    public void onUploadFiles(FolderEntry folder) {
        // Uploads into the folder given by the caller, which need not be the displayed one.
        fileBrowserPresenter.uploadFile(folder);
    }

    @Override
    public void onNameEntered(String name) {
        // A folder with the entered name is created in the fragment's current folder.
        fileBrowserPresenter.createFolder(getBrowseFragment().getCurrentFolder(), name);
    }

    private void renameNode(BrowserEntry entry) {
        showDialog(CloudNodeRenameDialog.newInstance(entry));
    }

    @Override
    public void renameEntry(BrowserEntry<?> entry, String name) {
        fileBrowserPresenter.renameEntry(entry, name);
    }

    @Override
    public void setBusy(boolean busy) {
        getBrowseFragment().setBusy(busy);
    }

    @Override
    public void onAddContentClicked() {
        // The add-content sheet is built for the folder currently displayed and shown under the
        // tag AddContentDialog.
        FolderActionsBottomSheetDialog.newInstance(getBrowseFragment().getCurrentFolder()).show(getSupportFragmentManager(), "AddContentDialog");
    }
}
