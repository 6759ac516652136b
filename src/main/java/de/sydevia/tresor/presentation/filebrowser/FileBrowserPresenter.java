/*
 * Drives a file browser screen over a remote folder tree. It lists a folder and hides entries the
 * two filters reject. It downloads files into a decrypted local cache to open or share them, and
 * exports files to public Downloads or a user-picked document. It also creates, renames, moves and
 * deletes entries, and uploads picked files with a check for name clashes. Permission requests and
 * activity results go through serializable dispatchers, which call back into the package-private
 * handlers here once the user answers. uploadUris fills pendingUris and conflictingUris, and
 * uploadAll or uploadNew later reads them after the replace dialog.
 */
package de.sydevia.tresor.presentation.filebrowser;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.status.CopyDataUseCase;
import de.sydevia.tresor.status.Outcome;
import de.sydevia.tresor.status.TaggedValue;
import de.sydevia.tresor.model.status.usecase.CreateFolderUseCase;
import de.sydevia.tresor.model.status.usecase.DeleteNodeUseCase;
import de.sydevia.tresor.model.status.usecase.DownloadNodeUseCase;
import de.sydevia.tresor.model.status.usecase.ListFolderUseCase;
import de.sydevia.tresor.model.status.usecase.MoveFileUseCase;
import de.sydevia.tresor.usecase.MoveFolderUseCase;
import de.sydevia.tresor.model.status.usecase.UploadProgressTarget;
import de.sydevia.tresor.usecase.RenameFileUseCase;
import de.sydevia.tresor.usecase.RenameFolderUseCase;
import de.sydevia.tresor.model.status.usecase.UploadRequest;
import de.sydevia.tresor.model.status.usecase.UploadUseCase;
import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.DotUnderscoreFolderFilter;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.presentation.files.FileNameError;
import de.sydevia.tresor.presentation.files.SystemFileFilter;
import de.sydevia.tresor.presentation.result.ActivityResult;
import de.sydevia.tresor.presentation.result.PermissionResult;
import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.model.TransferStage;
import de.sydevia.tresor.presentation.navigation.BrowseFilesArgs;
import de.sydevia.tresor.presentation.navigation.FileSelectionOptions;
import de.sydevia.tresor.presentation.navigation.IntentBuilder;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.BrowseView;
import de.sydevia.tresor.common.Optional;
import de.web.mobile.android.tresor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBrowserPresenter extends BasePresenter<BrowseView> {

  private final ListFolderUseCase folderLister;
  private final CreateFolderUseCase folderCreator;
  private final DownloadNodeUseCase nodeDownloader;
  private final RenameFileUseCase fileRenamer;
  private final RenameFolderUseCase folderRenamer;
  private final DeleteNodeUseCase nodeDeleter;
  private final UploadUseCase uploader;
  private final CopyDataUseCase streamCopier;
  private final DecryptedFileCache decryptedFileCache;
  private final SystemFileFilter fileFilter;
  private final DotUnderscoreFolderFilter folderFilter;
  private final MoveFileUseCase fileMover;
  private final MoveFolderUseCase folderMover;
  private final FileInfoResolver uriResolver;

  /**
   * Display name to source Uri for the current upload batch, rebuilt on each uploadUris call.
   * Keying by name means two picked files with the same name keep only the later Uri.
   */
  private Map<String, Uri> pendingUris;
  /**
   * The subset of pendingUris whose names match a file already shown in the view. It is kept until
   * uploadAll or uploadNew uses it.
   */
  private Map<String, Uri> conflictingUris;

  public BrowseFilesArgs browseFilesArgs;

  public FileBrowserPresenter(
      ListFolderUseCase folderLister,
      CreateFolderUseCase folderCreator,
      DownloadNodeUseCase nodeDownloader,
      DeleteNodeUseCase nodeDeleter,
      UploadUseCase uploader,
      RenameFileUseCase fileRenamer,
      RenameFolderUseCase folderRenamer,
      CopyDataUseCase streamCopier,
      DecryptedFileCache decryptedFileCache,
      SystemFileFilter fileFilter,
      DotUnderscoreFolderFilter folderFilter,
      MoveFileUseCase fileMover,
      MoveFolderUseCase folderMover,
      FileInfoResolver uriResolver,
      ErrorMessageResolver errorResolver) {
    super(errorResolver);
    this.folderLister = folderLister;
    this.folderCreator = folderCreator;
    this.nodeDownloader = nodeDownloader;
    this.nodeDeleter = nodeDeleter;
    this.uploader = uploader;
    this.fileRenamer = fileRenamer;
    this.folderRenamer = folderRenamer;
    this.streamCopier = streamCopier;
    this.decryptedFileCache = decryptedFileCache;
    this.fileFilter = fileFilter;
    this.folderFilter = folderFilter;
    this.fileMover = fileMover;
    this.folderMover = folderMover;
    this.uriResolver = uriResolver;
  }

  /**
   * Both the empty and non-empty results end in view.showList. The busy flag is cleared in
   * onFinally, and before the base error handling on failure.
   */
  private void loadFolder(final FolderEntry folder) {
    folderLister.list(folder.getItem()).execute(new Callback<List<TresorItem>>() {
      @Override public void onSuccess(List<TresorItem> value) {
        if (value.isEmpty()) {
          showEmptyList();
        } else {
          showEntries(value);
        }
      }
      @Override public void onError(Throwable t) {
        view.setBusy(false);
        super.onError(t);
      }
      @Override public void onFinally() {
        view.setBusy(false);
      }
    });
  }

  final void showEmptyList() {
    view.showList(new ArrayList<>());
  }

  /**
   * Each node is wrapped and then kept only if its filter does not hide it. If every node is
   * hidden, the view gets an empty list, just as from showEmptyList.
   */
  private void showEntries(List<TresorItem> nodes) {
    List<BrowserEntry> entries = new ArrayList<>();
    for (TresorItem node : nodes) {
      BrowserEntry entry = BrowserEntry.of(node);
      if (!isExcluded(entry)) {
        entries.add(entry);
      }
    }
    view.showList(entries);
  }

  /**
   * Any entry that is not a FileEntry is cast to FolderEntry, so entries must be one of those two
   * kinds.
   */
  private boolean isExcluded(BrowserEntry node) {
    if (node instanceof FileEntry) {
      return fileFilter.isHidden((FileEntry) node);
    } else {
      return folderFilter.isHidden((FolderEntry) node);
    }
  }

  @Override
  public void destroy() {
    releaseServices();
  }

  /**
   * Releases every use case as on destroy before returning true.
   */
  @Override
  public boolean onBackPressed() {
    releaseServices();
    return true;
  }

  /**
   * The extension is lowercased before the lookup, so upper-case and lower-case extensions resolve
   * alike. A name without an extension gives a null type, which then reaches setType and
   * setDataAndType as null.
   */
  private String mimeTypeOf(String fileName) {
    String extension = DecryptedFileCache.extensionOf(fileName);
    return extension == null ? null : DecryptedFileCache.mimeTypeOf(extension.toLowerCase());
  }

  public void viewFile(FileEntry file) {
    downloadAndOpen(file, Intent.ACTION_VIEW);
  }

  /**
   * Progress starts at zero before the cache stream is opened. If opening fails, the error is
   * already reported, so only the progress is cleared and nothing is downloaded. DownloadCallback
   * later opens or shares the cached copy according to the action.
   */
  public void downloadAndOpen(FileEntry file, String action) {
    view.showEntryProgress(file, new TransferProgress(TransferStage.DOWNLOAD, 0));
    OutputStream output = openDownloadStream(file);
    if (output == null) {
      view.clearProgress(file);
      return;
    }
    nodeDownloader.builder(file.getItem()).to(output).execute(new DownloadCallback(file, action));
  }

  /**
   * Returns null after handleError when the cache cannot open an output for the file. Callers must
   * check for null.
   */
  private OutputStream openDownloadStream(FileEntry file) {
    OutputStream output = null;
    try {
      output = decryptedFileCache.openOutput(file);
    } catch (FileNotFoundException e) {
      handleError(e);
    }
    return output;
  }

  /**
   * Only this path sets the busy flag. refreshFolder reloads the same way without it.
   */
  public void openFolder(FolderEntry folder) {
    view.setBusy(true);
    loadFolder(folder);
  }

  /**
   * The lister is disposed before the view switches folders, so the listing started for the folder
   * being left is released first.
   */
  public void navigateToFolder(FolderEntry folder) {
    folderLister.dispose();
    view.showFolder(folder);
  }

  /**
   * Ends the screen with the file as its result, which is used when the browser runs as a picker.
   */
  public void startFileAction(final FileEntry file)  {
    finishWithResult(file);
  }

  public void refreshFolder(FolderEntry folder) {
    loadFolder(folder);
  }

  /**
   * Opens a second browse screen in move mode. Its result comes back through the dispatcher to
   * moveFileFromBrowser with this file.
   */
  public void showMoveFileDialog(FileEntry file) {
    startActivityForResult(ActivityResultDispatchers.moveFileFromBrowser(file), buildMoveDialog(file));
  }

  /**
   * The chosen destination arrives as a FolderEntry extra of the result.
   */
  void moveFileFromBrowser(ActivityResult result, FileEntry file) {
    FolderEntry selectedTarget = result.getExtra(FolderEntry.class);
    moveFile(selectedTarget, file);
  }

  /**
   * There is no onSuccess handler. The entry leaves the list in onFinally, which also runs when
   * the move fails.
   */
  private void moveFile(FolderEntry targetFolder, final FileEntry file) {
    view.showEntryProgress(file, new TransferProgress(TransferStage.MOVING));
    fileMover.builder(targetFolder.getItem()).setSourceFile(file.getItem())
        .execute(new Callback<FileItem>() {
          @Override public void onFinally() {
            view.removeEntry(file);
          }
        });
  }

  /**
   * The result carries the document the user created from createExportDocument. Its Uri is kept as
   * a string so the permission dispatcher can hold it, and exportToUri parses it again once the
   * permission is answered.
   */
  void exportToDocument(
      ActivityResult result,
      final FileEntry file,
      final StreamWriter writer) {
    String target = result.getIntent().getDataString();
    requestPermission(
        PermissionResultDispatchers.exportToUri(target, file, writer),
        R.string.permissions_message_export_file,
        Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /**
   * With several files picked on API 18 and above, they arrive as ClipData. A single file may
   * arrive only as getData. If neither is present, nothing is uploaded.
   */
  void uploadFromIntent(ActivityResult result, FolderEntry targetFolder) {
    if (supportsClipData() && result.getIntent().getClipData() != null) {
      List<Uri> uris = new ArrayList<>();
      ClipData clipData = result.getIntent().getClipData();
      for (int i = 0; i < clipData.getItemCount(); i++) {
        uris.add(clipData.getItemAt(i).getUri());
      }
      uploadUris(targetFolder, uris);
    } else if (result.getIntent().getData() != null) {
      uploadUris(targetFolder, Collections.singletonList(result.getIntent().getData()));
    }
  }

  /**
   * The same API level gate decides whether multi-select is requested and whether ClipData is
   * read.
   */
  private boolean supportsClipData() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  /**
   * The first invalid name shows its message and abandons the whole batch. For example, with three
   * Uris where the second is invalid, only the first sits in pendingUris and nothing is uploaded.
   */
  private void uploadUris(FolderEntry targetFolder, List<Uri> uris) {
    pendingUris = new HashMap<>();
    conflictingUris = new HashMap<>();
    for (Uri uri : uris) {
      String name = uriResolver.getName(uri);
      Optional<FileNameError> fileNameError = decryptedFileCache.validateName(name);
      if (fileNameError.isPresent()) {
        getView().showMessageId(fileNameError.get().getMessageId());
        return;
      }
      pendingUris.put(name, uri);
    }
    // Clashes are checked against the entries the view currently shows, not against a fresh
    // listing of the folder.
    matchConflicts(view.getItems());
    uploadOrWarn(targetFolder.getItem());
  }

  /** Collects the pending uploads whose names clash with existing files. */
  private void matchConflicts(List<BrowserEntry> existing) {
    // Only files count as clashes, so a folder named like a picked file does not block it. With
    // pending a.txt and b.txt, a shown file a.txt and a shown folder b.txt, conflictingUris ends
    // up holding only a.txt.
    for (BrowserEntry entry : existing) {
      if (pendingUris.containsKey(entry.getName()) && entry instanceof FileEntry) {
        conflictingUris.put(entry.getName(), pendingUris.get(entry.getName()));
      }
    }
  }

  /**
   * With no clash, all pending files upload as new. Otherwise the dialog gets the clashing names
   * and the batch size, and uploadAll or uploadNew later read the maps as left here.
   */
  private void uploadOrWarn(FolderItem targetFolder) {
    if (conflictingUris.isEmpty()) {
      uploadPending(pendingUris, Collections.<String, Uri>emptyMap(), targetFolder);
    } else {
      view.showReplaceDialog(new ArrayList<>(conflictingUris.keySet()), pendingUris.size());
    }
  }

  /**
   * If the view reports a selection, a message chosen by its kind is shown and the screen stays
   * open. Only an empty selection finishes with the target folder.
   */
  public void chooseTargetFolder(FolderEntry targetFolder) {
    Optional<BrowserEntry> entry = getView().getSelection();
    if (entry.isPresent()) {
      if (entry.get().isFolder()) {
        view.showMessage(String.format(getContext().getString(R.string.error_folder_exists)));
      } else {
        view.showMessage(String.format(getContext().getString(R.string.error_file_exists)));
      }
    } else {
      finishWithResult(targetFolder);
    }
  }

  /**
   * The name is validated before any request is made. The new folder is added to the list on
   * success, and the progress is reset to its completed state whatever the outcome.
   */
  public void createFolder(final FolderEntry targetFolder, String name) {
    final Optional<FileNameError> fileNameError = decryptedFileCache.validateName(name);
    if (fileNameError.isPresent()) {
      getView().showMessageId(fileNameError.get().getMessageId());
    } else {
      folderCreator.builder(targetFolder.getItem()).named(name)
          .execute(new Callback<FolderItem>() {
            @Override public void onSuccess(FolderItem value) {
              view.showItem(BrowserEntry.ofFolder(value));
            }
            @Override public void onFinally() {
              view.showProgress(TransferProgress.completedState);
            }
          });
    }
  }

  /**
   * The name is checked by the same rules used for folder creation and uploads before dispatching
   * by entry kind.
   */
  public void renameEntry(BrowserEntry entry, String newName) {
    Optional<FileNameError> fileNameError = decryptedFileCache.validateName(newName);
    if (fileNameError.isPresent()) {
      getView().showMessageId(fileNameError.get().getMessageId());
    } else {
      if (entry instanceof FileEntry) {
        renameFile((FileEntry) entry, newName);
      } else {
        renameFolder((FolderEntry) entry, newName);
      }
    }
  }

  private void renameFile(FileEntry file, String newName) {
    // The renamed item comes back wrapped in a TaggedValue, and BrowserEntry.wrap turns it into
    // the entry the view replaces.
    fileRenamer.builder(file.getItem()).setNewName(newName).execute(new Callback<TaggedValue<FileItem>>() {
      @Override public void onSuccess(TaggedValue<FileItem> value) {
        view.showRenamed(BrowserEntry.wrap(value));
      }
      @Override public void onFinally() {
        view.showProgress(TransferProgress.completedState);
      }
    });
  }

  private void renameFolder(FolderEntry folder, String newName) {
    folderRenamer.builder(folder.getItem()).setNewName(newName).execute(new Callback<TaggedValue<FolderItem>>() {
      @Override public void onSuccess(TaggedValue<FolderItem> value) {
        view.showRenamed(BrowserEntry.wrap(value));
      }
      @Override public void onFinally() {
        view.showProgress(TransferProgress.completedState);
      }
    });
  }

  public void deleteFile(FileEntry file) {
    deleteNode(file);
  }

  /**
   * On success the view removes an entry built from the item the deleter returns, not the entry
   * passed in.
   */
  private void deleteNode(final BrowserEntry entry) {
    view.showEntryProgress(entry, new TransferProgress(TransferStage.DELETION));
    nodeDeleter.builder(entry.getItem()).execute(new Callback<TresorItem>() {
      @Override public void onSuccess(TresorItem result) {
        view.removeEntry(BrowserEntry.of(result));
      }
    });
  }

  /**
   * Runs when the storage permission request started by exportFileWithPermission has been
   * answered, and only if it was granted. mkdirs may return false for a directory that already
   * exists, so isDirectory decides instead. The export takes the entry's own name, and
   * FileOutputStream replaces an existing file of that name.
   */
  void downloadToDirectory(
      PermissionResult permission,
      final FileEntry file,
      StreamWriter writer) {
    if (permission.isGranted()) {
      File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      File downloadDir = new File(storageDir, getContext().getString(R.string.download_subdirectory_name));
      downloadDir.mkdirs();
      if (downloadDir.isDirectory()) {
        File export = new File(downloadDir, file.getName());
        try {
          writer.write(this, file, new FileOutputStream(export));
        } catch (FileNotFoundException e) {
          handleError(e);
        }
      } else {
        view.showMessageId(R.string.screen_file_browser_message_creating_download_dir_failed);
      }
    }
  }

  /**
   * Continues the flow from exportToDocument once the read permission has been answered, and only
   * if it was granted. The stored string is parsed back to a Uri, and its stream is passed to the
   * writer.
   */
  void exportToUri(
      PermissionResult permission,
      String target,
      final FileEntry file,
      StreamWriter writer) {
    if (permission.isGranted()) {
      try {
        Uri targetUri = Uri.parse(target);
        OutputStream targetStream = uriResolver.openOutputStream(targetUri);
        writer.write(this, file, targetStream);
      } catch (FileNotFoundException e) {
        handleError(e);
      }
    }
  }

  /**
   * Below API 19 the file goes to the public Downloads folder after a write permission. From API
   * 19 the system create-document screen lets the user choose the target.
   */
  public void exportFileAuto(FileEntry file, StreamWriter writer) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      exportFileWithPermission(file, writer);
    } else {
      createExportDocument(file, writer);
    }
  }

  private void exportFileWithPermission(FileEntry file, StreamWriter writer) {
    requestPermission(
        PermissionResultDispatchers.downloadToDirectory(file, writer),
        R.string.permissions_message_export_file,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void createExportDocument(FileEntry file, StreamWriter writer) {
    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_TITLE, file.getName());
    startActivityForResult(ActivityResultDispatchers.exportToDocument(file, writer), intent);
  }

  /**
   * Runs when the read permission request from uploadFile has been answered, and only if it was
   * granted. The picker result is routed to uploadFromIntent with the same target folder.
   */
  void pickUploadFiles(PermissionResult permission, FolderEntry targetFolder) {
    if (permission.isGranted()) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("*/*");
      if (supportsClipData()) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      }
      Intent chooser = Intent.createChooser(
          intent,
          getContext().getString(R.string.screen_file_browser_upload_files_chooser_title));
      startActivityForResult(ActivityResultDispatchers.uploadFromIntent(targetFolder), chooser);
    }
  }

  /**
   * The stream Uri comes from the decrypted cache, and the read grant lets the receiving app open
   * it.
   */
  private void shareFile(FileEntry entry) {
    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    sharingIntent.setType(mimeTypeOf(entry.getName()));
    sharingIntent.putExtra(Intent.EXTRA_STREAM, decryptedFileCache.getUri(entry));
    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    getContext().startActivity(Intent.createChooser(sharingIntent,
        getContext().getString(R.string.screen_file_browser_share_intent_chooser_title)));
  }

  /**
   * The chosen destination arrives as a FolderEntry extra, mirroring moveFileFromBrowser.
   */
  void moveFolderFromBrowser(ActivityResult result, FolderEntry folder) {
    FolderEntry selectedTarget = result.getExtra(FolderEntry.class);
    moveFolder(selectedTarget, folder);
  }

  /**
   * As with files, the folder is removed from the list in onFinally whether or not the move
   * succeeded.
   */
  private void moveFolder(final FolderEntry targetFolder, final FolderEntry folder) {
    view.showEntryProgress(folder, new TransferProgress(TransferStage.MOVING));
    folderMover.builder(targetFolder.getItem()).setSourceFolder(folder.getItem())
        .execute(new Callback<FolderItem>() {
          @Override public void onFinally() {
            view.removeEntry(folder);
          }
        });
  }

  public void deleteFolder(FolderEntry folder) {
    deleteNode(folder);
  }

  /**
   * ActivityNotFoundException from startActivity is caught in DownloadCallback, which reports an
   * unsupported type.
   */
  private void openFile(FileEntry entry) {
    Intent target = new Intent(Intent.ACTION_VIEW);
    target.setDataAndType(decryptedFileCache.getUri(entry), mimeTypeOf(entry.getName()));
    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    getContext().startActivity(target);
  }

  public void showMoveFolderDialog(FolderEntry folder) {
    startActivityForResult(ActivityResultDispatchers.moveFolderFromBrowser(folder), buildMoveDialog(folder));
  }

  /**
   * The picker starts at the entry's root. Only a moved folder is passed as the initial folder,
   * and for files it is null.
   */
  private IntentBuilder buildMoveDialog(final BrowserEntry entry) {
    return NavigationFactory.browseFilesIntent()
        .withFolder(entry.getRoot())
        .withOptions(FileSelectionOptions.builder()
            .setSubtitle(getContext().getString(R.string.screen_file_browser_subtitle_move))
            .setButtonText(getContext().getString(R.string.screen_file_browser_move_button_text))
            .enableFolderSelection()
            .setAction(FileSelectionOptions.Action.MOVE_CLOUD_NODE)
             .setIcon(R.drawable.ic_clear)
             .setTitle(entry.getName())
             .setInitialFolder(entry instanceof FolderEntry ? (FolderEntry) entry : null)
             .build());
  }

  public void uploadFile(FolderEntry targetFolder) {
    requestPermission(PermissionResultDispatchers.pickUploadFiles(targetFolder), R.string.permissions_message_upload_file,
        Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /**
   * Clashing names are first removed from pendingUris, so each file is sent once. With pending a,
   * b, c and conflicting a, the request overwrites a and creates b and c.
   */
  public void uploadAll(final FolderEntry targetFolder) {
    removeConflicts();
    uploadPending(pendingUris, conflictingUris, targetFolder.getItem());
  }

  /**
   * Removing through keySet changes pendingUris itself, because the key set is a view of the map.
   */
  private void removeConflicts() {
    pendingUris.keySet().removeAll(conflictingUris.keySet());
  }

  /**
   * The clashing files are dropped entirely, and only names not yet in the folder are uploaded.
   */
  public void uploadNew(final FolderEntry targetFolder) {
    removeConflicts();
    uploadPending(pendingUris, Collections.<String, Uri>emptyMap(), targetFolder.getItem());
  }

  /**
   * When both maps are empty, for example uploadNew after every picked name clashed, no dialog
   * opens and no request is sent.
   */
  private void uploadPending(
      Map<String, Uri> pendingUris,
      Map<String, Uri> conflictingUris,
      FolderItem targetFolder) {
    if (pendingUris.size() + conflictingUris.size() > 0) {
      view.showUploadDialog();
      uploadEntries(conflictingUris, pendingUris, targetFolder);
    }
  }

  /**
   * All overwrite entries go into the builder before the new ones, and the whole batch is sent as
   * one request.
   */
  private void uploadEntries(
      Map<String, Uri> overwrittenUris,
      Map<String, Uri> newUris,
      FolderItem targetFolder) {
    UploadRequest.Builder builder = UploadRequest.builder();
    for (Map.Entry<String, Uri> uri : overwrittenUris.entrySet()) {
      builder.overwrite(uri.getKey(), UriSource.of(uri.getValue()));
    }
    for (Map.Entry<String, Uri> uri : newUris.entrySet()) {
      builder.create(uri.getKey(), UriSource.of(uri.getValue()));
    }
    uploader.builder(targetFolder).request(builder.build())
        .execute(new OutcomeCallback<Outcome<Void, UploadProgressTarget>>() {
          @Override public void onSuccess(Outcome<Void, UploadProgressTarget> value) {
            // The final outcome only ends the upload. A progress that carries the item that ended
            // up in the folder shows it as a node; any other progress updates the upload progress.
            if (value.getProgress().isCompletedWithoutFile()) {
              return;
            }
            Optional<FileItem> itemOptional = value.getProgress().getFile().getUploadedFile();
            if (itemOptional.isPresent()) {
              view.showItem(BrowserEntry.ofFile(itemOptional.get()));
            } else {
              view.showProgress(new TransferProgress(value.getProgress()));
            }
          }
        });
  }

  /**
   * Disposing the uploader stops reporting for the running batch, and the completed state then
   * closes the progress display.
   */
  public void releaseUploader() {
    uploader.dispose();
    getView().showProgress(TransferProgress.completedState);
  }

  public void onCloseClicked() {
    getView().finish();
  }

  /**
   * Disposes each use case field. The filters, cache and resolver are left alone.
   */
  private void releaseServices() {
    folderLister.dispose();
    nodeDownloader.dispose();
    folderCreator.dispose();
    nodeDeleter.dispose();
    uploader.dispose();
    streamCopier.dispose();
    folderRenamer.dispose();
    fileRenamer.dispose();
    fileMover.dispose();
    folderMover.dispose();
  }

  /**
   * Copies the file's copy already in the decrypted cache to the stream. It does not download
   * anything first.
   */
  public static final StreamWriter exportWriter = new StreamWriter() {
    @Override public void write(FileBrowserPresenter presenter, FileEntry file, OutputStream out) {
      presenter.writeFile(file, out);
    }
  };

  /**
   * If the cached file cannot be opened, the error is reported and nothing is copied. The copy
   * runs through the copier use case, and the exported message appears only on success.
   */
  public void writeFile(FileEntry file, OutputStream out) {
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(decryptedFileCache.getFile(file));
    } catch (FileNotFoundException e) {
      handleError(e);
      return;
    }
    streamCopier.builder(inputStream).setTarget(out)
        .execute(new Callback<Void>() {
          @Override public void onSuccess() {
            view.showFormattedMessage(R.string.screen_file_browser_message_file_exported);
          }
        });
  }

  /**
   * Downloads the file from the remote store straight into the given stream, bypassing the
   * decrypted cache.
   */
  public static final StreamWriter downloadWriter = new StreamWriter() {
    @Override public void write(FileBrowserPresenter presenter, FileEntry file, OutputStream out) {
      presenter.downloadTo(file, out);
    }
  };

  /**
   * A completion outcome without a file clears the progress, and every other outcome updates it.
   * Nothing is opened afterwards.
   */
  private void downloadTo(final FileEntry file, OutputStream out) {
    view.showEntryProgress(file, new TransferProgress(TransferStage.DOWNLOAD, 0));
    nodeDownloader.builder(file.getItem()).to(out)
        .execute(new Callback<Outcome<FileItem, ProgressKind>>() {
          @Override public void onSuccess(Outcome<FileItem, ProgressKind> value) {
            if (value.getProgress().isCompletedWithoutFile()) {
              view.clearProgress(file);
            } else {
              view.showEntryProgress(file, new TransferProgress(value.getProgress()));
            }
          }
          @Override public void onError(Throwable t) {
            view.clearProgress(file);
            super.onError(t);
          }
        });
  }

  /**
   * Implementations are stored along with the file in the dispatchers built by
   * ActivityResultDispatchers and PermissionResultDispatchers, which the instance state saves, so
   * they must be Serializable. They receive the presenter as an argument rather than capturing
   * one. The two static instances below have no enclosing instance, so only their own code is
   * serialized.
   */
  public interface StreamWriter extends Serializable {
    void write(FileBrowserPresenter presenter, FileEntry file, OutputStream out);
  }

  /**
   * Shared by view and share downloads. The action string decides what happens once the cached
   * copy is complete.
   */
  private final class DownloadCallback extends Callback<Outcome<FileItem, ProgressKind>> {
    private final FileEntry entry;
    private final String action;

    private DownloadCallback(FileEntry entry, String action) {
      this.entry = entry;
      this.action = action;
    }

    /**
     * A completed outcome means the cache now holds the file. ACTION_VIEW opens it, and any other
     * action shares it. Outcomes before that only move the entry's progress.
     */
    @Override public void onSuccess(Outcome<FileItem, ProgressKind> outcome) {
      if (outcome.getProgress().isCompletedWithoutFile()) {
        try {
          if (Intent.ACTION_VIEW.equals(action)) {
            openFile(entry);
          } else {
            shareFile(entry);
          }
        } catch (ActivityNotFoundException e) {
          view.showUnsupportedFileType(entry);
        }
      } else {
        view.showEntryProgress(entry, new TransferProgress(outcome.getProgress()));
      }
    }

    @Override public void onError(Throwable t) {
      view.clearProgress(entry);
      super.onError(t);
    }

    /**
     * The progress is cleared here as well, so it ends even after a successful open.
     */
    @Override public void onFinally() {
      view.clearProgress(entry);
    }
  }
}
