/*
 * Drives the screen that uploads content shared from another app into a folder. onStart checks the
 * tresor status and, when it is unlocked, loads the root folder before dispatchIntent turns the
 * send intent into pending uploads; when the tresor is only initialized, the intent is dispatched
 * with no destination folder. After the user confirms, onFilesSelected checks the names and asks
 * for storage permission. The target folder is then listed, and a name clash with a folder blocks
 * the upload, while a clash with a file asks whether to replace or skip. The fields folderEntry,
 * folderItem and the two conflict lists carry this state between the asynchronous steps, so the
 * replace and skip handlers only work after a listing has split the files.
 */
package de.sydevia.tresor.presentation.filebrowser;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.status.CheckTresorStatusUseCase;
import de.sydevia.tresor.status.Outcome;
import de.sydevia.tresor.status.StatusCode;
import de.sydevia.tresor.status.StatusResult;
import de.sydevia.tresor.model.status.service.LoadRootFolderUseCase;
import de.sydevia.tresor.model.status.usecase.ListFolderUseCase;
import de.sydevia.tresor.model.status.usecase.UploadProgressTarget;
import de.sydevia.tresor.model.status.usecase.UploadRequest;
import de.sydevia.tresor.model.status.usecase.UploadUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.presentation.files.FileNameError;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.PendingUpload;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.navigation.FileSelectionOptions;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.result.ActivityResult;
import de.sydevia.tresor.presentation.result.PermissionResult;
import de.sydevia.tresor.presentation.ui.activity.view.FileListView;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.share.SharedTextWriter;
import de.web.mobile.android.tresor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareFilesPresenter extends BasePresenter<FileListView> {

    private final CheckTresorStatusUseCase checkStatusUseCase;
    private final ListFolderUseCase listFolderItemsUseCase;
    final LoadRootFolderUseCase loadRootFolderUseCase;
    private final UploadUseCase shareFilesUseCase;
    private final FileInfoResolver fileInfoResolver;
    private final SharedTextWriter sharedTextWriter;
    private final DecryptedFileCache decryptedFileCache;

    /**
     * Filled by checkConflicts from the last folder listing and read back by onReplaceExisting and
     * onSkipExisting, so the replace dialog acts on the same split it was shown.
     */
    ArrayList<PendingUpload> conflictingFiles = new ArrayList<>();
    ArrayList<PendingUpload> nonConflictingFiles = new ArrayList<>();
    /**
     * Upload destination; setDestination can move it without touching folderItem.
     */
    FolderEntry folderEntry;
    /**
     * Non-null means a folder is known, which lets hasFolder skip the unlock step; only the
     * root-folder load, initialize and initializeWithFiles set it.
     */
    FolderItem folderItem;

    public ShareFilesPresenter(CheckTresorStatusUseCase checkStatusUseCase,
                               ListFolderUseCase listFolderItemsUseCase,
                               LoadRootFolderUseCase loadRootFolderUseCase,
                               UploadUseCase shareFilesUseCase,
                               FileInfoResolver fileInfoResolver,
                               SharedTextWriter sharedTextWriter,
                               ErrorMessageResolver errorMessageResolver,
                               DecryptedFileCache decryptedFileCache) {
        super(errorMessageResolver);
        this.checkStatusUseCase = checkStatusUseCase;
        this.listFolderItemsUseCase = listFolderItemsUseCase;
        this.loadRootFolderUseCase = loadRootFolderUseCase;
        this.shareFilesUseCase = shareFilesUseCase;
        this.fileInfoResolver = fileInfoResolver;
        this.sharedTextWriter = sharedTextWriter;
        this.decryptedFileCache = decryptedFileCache;
    }

    /**
     * Collects the names of the items that are instances of type. Equal names collapse, so two
     * FileItems both named "a.txt" give the set {"a.txt"}.
     */
    private Set<String> namesOf(List<TresorItem> items, Class<? extends TresorItem> type) {
        Set<String> names = new HashSet<>();
        for (TresorItem item : items) {
            if (type.isInstance(item)) {
                names.add(item.getName());
            }
        }
        return names;
    }

    /**
     * Shows an indeterminate spinner while the destination folder is listed, then hands the
     * listing to checkConflicts together with the files.
     */
    private void loadTresorItems(ArrayList<PendingUpload> files, FolderEntry folderEntry) {
        view.showProgress(TransferProgress.unknownState);
        listFolderItemsUseCase.list(folderEntry.getItem())
                .execute(new ResultSubscriber<List<TresorItem>>() {
                    @Override
                    public void onResult(List<TresorItem> items) {
                        checkConflicts(files, items, folderEntry);
                    }
                });
    }

    private void handleConflicts(ArrayList<PendingUpload> nonConflictingFiles, ArrayList<PendingUpload> conflictingFiles, FolderEntry folderEntry) {
        if (conflictingFiles.isEmpty()) {
            finishShare(nonConflictingFiles, conflictingFiles, folderEntry.getItem());
        } else {
            // The total count lets the dialog relate the clashes to the whole selection, for
            // example 2 clashes out of 5 files.
            view.showReplaceDialog(conflictingFiles, nonConflictingFiles.size() + conflictingFiles.size());
        }
    }

    private void finishShare(List<PendingUpload> nonConflictingFiles, List<PendingUpload> conflictingFiles, FolderItem folderItem) {
        // Reached with both lists empty when the user skips every clashing file and nothing else
        // is left, so the screen just closes without uploading.
        if ((nonConflictingFiles.size() + conflictingFiles.size()) == 0) {
            view.finish();
            return;
        }

        view.showUploadDialog();
        shareFiles(nonConflictingFiles, conflictingFiles, folderItem);
    }

    /**
     * Folder clashes are checked first and stop the flow, because a file cannot replace a folder;
     * only when there are none are the uploads split by clashes with existing file names.
     */
    private void checkConflicts(ArrayList<PendingUpload> files, List<TresorItem> items, FolderEntry folderEntry) {
        boolean hasErrors = markConflicts(files, items);
        if (hasErrors) {
            view.showFiles(files);
            view.showProgress(TransferProgress.completedState);
        } else {
            // Files whose names already exist in the folder need a decision before upload
            Set<String> fileNames = namesOf(items, FileItem.class);
            // New lists replace the old ones, so a second pass never keeps files from an earlier
            // listing.
            this.conflictingFiles = new ArrayList<>();
            this.nonConflictingFiles = new ArrayList<>();
            for (PendingUpload upload : files) {
                (fileNames.contains(upload.getFilename()) ? conflictingFiles : nonConflictingFiles).add(upload);
            }
            handleConflicts(nonConflictingFiles, conflictingFiles, folderEntry);
        }
    }

    /**
     * Returns true if any upload has the same name as a folder in the listing. For example, a
     * folder "docs" plus an upload "docs" marks that upload and returns true.
     */
    private boolean markConflicts(ArrayList<PendingUpload> files, List<TresorItem> items) {
        Set<String> folderNames = namesOf(items, FolderItem.class);
        boolean hasFolderConflicts = false;
        for (PendingUpload upload : files) {
            boolean hasError = folderNames.contains(upload.getFilename());
            // The error is set or cleared on every file, so a mark from an earlier pass is removed
            // once the clash is gone.
            upload.setError(
                    hasError ? getContext().getString(R.string.screen_share_files_error_conflicting_folder) : null);
            hasFolderConflicts |= hasError;
        }
        return hasFolderConflicts;
    }

    /**
     * New files are queued as creates and replaced files as overwrites in one request, and each
     * file's content is read from its Uri.
     */
    private void shareFiles(List<PendingUpload> newFiles, List<PendingUpload> replacedFiles, FolderItem folderItem) {
        UploadRequest.Builder builder = UploadRequest.builder();
        for (PendingUpload upload : newFiles) {
            builder.create(upload.getFilename(), UriSource.of(upload.getUri()));
        }
        for (PendingUpload upload : replacedFiles) {
            builder.overwrite(upload.getFilename(), UriSource.of(upload.getUri()));
        }
        shareFilesUseCase.builder(folderItem)
                .request(builder.build())
                .execute(new CompletionSubscriber<Outcome<Void, UploadProgressTarget>>() {
                    @Override
                    public void onResult(Outcome<Void, UploadProgressTarget> outcome) {
                        // The final outcome and progress that already carries the uploaded
                        // item leave the progress display unchanged.
                        if (!outcome.getProgress().isCompletedWithoutFile()) {
                            if (!outcome.getProgress().getFile().getUploadedFile().isPresent()) {
                                view.showProgress(new TransferProgress(outcome.getProgress()));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Success is only reported when the whole upload stream completes, after
                        // which the screen closes.
                        super.onComplete();
                        view.showMessage(getContext().getString(R.string.screen_share_files_message_success));
                        view.finish();
                    }
                });
    }

    private PendingUpload toPendingUpload(Uri uri) {
        return new PendingUpload(uri, fileInfoResolver.getName(uri));
    }

    /**
     * A send without EXTRA_STREAM is treated as plain text and turned into a file by shareText;
     * otherwise the single stream Uri becomes one pending upload.
     */
    private void handleSendIntent(Intent intent) {
        if (!intent.hasExtra(Intent.EXTRA_STREAM)) {
            shareText(intent.getStringExtra(Intent.EXTRA_TEXT));
        } else {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            view.showFiles(Arrays.asList(toPendingUpload(uri)));
        }
        // Either way the spinner started in onStart is stopped here.
        getView().showProgress(TransferProgress.completedState);
    }

    private void handleSendMultipleIntent(Intent intent) {
        List<PendingUpload> files = new ArrayList<>();
        // Each shared Uri becomes one pending upload named by the resolver.
        for (Uri uri : intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            files.add(toPendingUpload(uri));
        }
        view.showFiles(files);
        getView().showProgress(TransferProgress.completedState);
    }

    /**
     * The first pass finds every name that occurs more than once, and the second pass marks each
     * file. For ["a.txt", "a.txt", "b"], both "a.txt" entries get the duplicate error. A duplicate
     * error takes precedence over a validation error, and files that pass both checks have their
     * old error cleared.
     */
    private boolean markNameErrors(ArrayList<PendingUpload> files) {
        Set<String> seenFiles = new HashSet<>();
        Set<String> duplicates = new HashSet<>();
        for (PendingUpload upload : files) {
            if (!seenFiles.add(upload.getFilename())) {
                duplicates.add(upload.getFilename());
            }
        }
        boolean hasErrors = false;
        for (PendingUpload upload : files) {
            boolean duplicate = duplicates.contains(upload.getFilename());
            // Validation runs for every name, but its error is only used when the name is not a
            // duplicate.
            Optional<FileNameError> error = decryptedFileCache.validateName(upload.getFilename());
            if (duplicate) {
                upload.setError(getContext().getString(R.string.screen_share_files_error_duplicate_name));
                hasErrors = true;
            } else if (error.isPresent()) {
                upload.setError(getContext().getString(error.get().getMessageId()));
                hasErrors = true;
            } else {
                upload.setError(null);
            }
        }
        return hasErrors;
    }

    /**
     * Opens the file browser in single folder selection mode at the given folder; the chosen
     * folder comes back through the setDestination dispatcher.
     */
    private void showBrowser(FolderEntry folderEntry) {
        startActivityForResult(
                ActivityResultDispatchers.setDestination(),
                NavigationFactory.browseFilesIntent()
                        .withFolder(folderEntry)
                        .withOptions(
                                FileSelectionOptions.builder()
                                        .setTitle(getContext().getString(R.string.screen_file_browser_share_destination_title))
                                        .setIcon(R.drawable.ic_clear)
                                        .setButtonText(getContext().getString(R.string.screen_file_browser_share_button_text))
                                        .enableFolderSelection()
                                        .enableSingleSelection()
                                        .build()
                        ));
    }

    /**
     * Uses the Intent stored on the presenter; an action that is neither SEND nor SEND_MULTIPLE
     * matches no case and nothing is shown.
     */
    final void dispatchIntent() {
        String action = getIntent().getAction();
        switch (action) {
            case Intent.ACTION_SEND:
                handleSendIntent(getIntent());
                break;
            case Intent.ACTION_SEND_MULTIPLE:
                handleSendMultipleIntent(getIntent());
                break;
        }
    }

    /**
     * The result must carry a FolderEntry extra; both folder fields are taken from it before the
     * browser opens, so hasFolder is true afterwards.
     */
    void initialize(ActivityResult result) {
        folderEntry = result.getExtra(FolderEntry.class);
        folderItem = folderEntry.getItem();
        showBrowser(folderEntry);
    }

    /**
     * Used after an unlock that was started with files already chosen: the returned folder becomes
     * the destination and is listed at once for conflicts.
     */
    void initializeWithFiles(ActivityResult result, ArrayList<PendingUpload> files) {
        this.folderEntry = result.getExtra(FolderEntry.class);
        this.folderItem = this.folderEntry.getItem();
        getView().showLocation(folderEntry);
        loadTresorItems(files, folderEntry);
    }

    /**
     * A denied permission does nothing. With a known folder the listing starts right away;
     * otherwise unlock runs first and passes the files on to initializeWithFiles.
     */
    void onPermissionResult(PermissionResult result, ArrayList<PendingUpload> files) {
        if (result.isGranted()) {
            if (hasFolder()) {
                loadTresorItems(files, folderEntry);
            } else {
                startActivityForResult(
                        ActivityResultDispatchers.initializeWithFiles(files),
                        NavigationFactory.unlockIntent().withBackStack(true));
            }
        }
    }

    /**
     * The text is written to a file through SharedTextWriter, and the upload gets a fixed name
     * from resources instead of a resolved one.
     */
    public void shareText(String text) {
        Uri sharedFile = sharedTextWriter.createSharedFile().withText(text).toUri();
        PendingUpload pendingUpload = new PendingUpload(sharedFile, getContext().getString(R.string.screen_share_files_shared_text_filename));
        view.showFiles(Arrays.asList(pendingUpload));
    }

    /**
     * Only folderEntry is set. folderItem, and with it hasFolder, is left as it was.
     */
    void setDestination(ActivityResult result) {
        folderEntry = result.getExtra(FolderEntry.class);
        getView().showLocation(folderEntry);
    }

    @Override
    public void destroy() {
        // All four use cases are stopped here; the status check is cancelled while the others are
        // disposed.
        checkStatusUseCase.cancel();
        loadRootFolderUseCase.dispose();
        listFolderItemsUseCase.dispose();
        shareFilesUseCase.dispose();
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return false;
    }

    /**
     * Name problems are shown on the list and stop the flow here; only a list without errors goes
     * on to the storage permission request.
     */
    public void onFilesSelected(ArrayList<PendingUpload> files) {
        boolean hasErrors = markNameErrors(files);
        if (hasErrors) {
            getView().showFiles(files);
        } else {
            requestPermission(
                    PermissionResultDispatchers.shareFiles(files),
                    R.string.permissions_message_share_file,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public boolean hasFolder() {
        return this.folderItem != null;
    }

    /**
     * With a known folder the browser opens there; without one the tresor is unlocked first and
     * its result goes to initialize.
     */
    public void onChooseFolderButtonPressed() {
        if (hasFolder()) {
            showBrowser(new FolderEntry(folderItem));
        } else {
            startActivityForResult(
                    ActivityResultDispatchers.initialize(),
                    NavigationFactory.unlockIntent().withBackStack(true));
        }
    }

    public void onClosePressed() {
        finish();
    }

    @Override
    public void onStart() {
        // The spinner stays up until a branch of handleStatus or an error stops it.
        view.showProgress(TransferProgress.unknownState);
        checkStatusUseCase.builder(false)
                .execute(new ResultSubscriber<StatusResult>() {
                    @Override
                    public void onResult(StatusResult result) {
                        handleStatus(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showProgress(TransferProgress.completedState);
                        super.onError(e);
                    }
                });
    }

    /**
     * Only an unlocked tresor gets a root folder, and it is set before dispatchIntent so hasFolder
     * is already true when the user picks files.
     */
    private void handleStatus(StatusResult result) {
        if (result.getCode() == StatusCode.TRESOR_UNLOCKED) {
            loadRootFolderUseCase.loadRootFolder(StorageType.TRESOR)
                    .execute(new ResultSubscriber<FolderItem>() {
                        @Override
                        public void onResult(FolderItem result) {
                            folderItem = result;
                            folderEntry = new FolderEntry(folderItem);
                            dispatchIntent();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showProgress(TransferProgress.completedState);
                            super.onError(e);
                        }
                    });
        } else if (result.getCode() == StatusCode.TRESOR_INITIALIZED) {
            // The intent is handled without a folder, so choosing a folder or uploading goes
            // through unlock first.
            dispatchIntent();
        } else {
            // Any other status shows the empty state instead of the shared content.
            getView().showProgress(TransferProgress.completedState);
            getView().showEmpty();
        }
    }

    public void onCancel() {
        // Disposing the upload use case first stops a running upload before the screen closes.
        shareFilesUseCase.dispose();
        getView().finish();
    }

    public void onReplaceExisting() {
        // Uses the split kept from the last checkConflicts call, so clashing files are uploaded as
        // overwrites.
        finishShare(nonConflictingFiles, conflictingFiles, folderEntry.getItem());
    }

    public void onSkipExisting() {
        // Clashing files are dropped and only new files are uploaded; if none are left,
        // finishShare closes the screen.
        finishShare(nonConflictingFiles, Collections.emptyList(), folderEntry.getItem());
    }
}
