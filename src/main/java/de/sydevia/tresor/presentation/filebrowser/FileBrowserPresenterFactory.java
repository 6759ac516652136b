/*
 * Builds a FileBrowserPresenter from fifteen injected providers in the Dagger factory form. The
 * constructor and create() only hold the providers. get() and proxyCreate() each call every
 * provider once, first to last, and pass the results straight into a new presenter. Nothing is
 * cached here, so whether two presenters share a collaborator depends only on what each provider
 * returns. ActivityComponent wraps this factory in DoubleCheck, so get() runs once per component,
 * and BrowseFilesActivity and BrowseFilesFragment then share that one presenter.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.status.CopyDataUseCase;
import de.sydevia.tresor.model.status.usecase.MoveFileUseCase;
import de.sydevia.tresor.model.status.usecase.DownloadNodeUseCase;
import de.sydevia.tresor.model.status.usecase.CreateFolderUseCase;
import de.sydevia.tresor.model.status.usecase.DeleteNodeUseCase;
import de.sydevia.tresor.usecase.MoveFolderUseCase;
import de.sydevia.tresor.usecase.RenameFileUseCase;
import de.sydevia.tresor.usecase.RenameFolderUseCase;
import de.sydevia.tresor.model.status.usecase.UploadUseCase;
import de.sydevia.tresor.model.status.usecase.ListFolderUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.DotUnderscoreFolderFilter;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.presentation.files.SystemFileFilter;

import javax.inject.Provider;

/**
 * The order of the providers must match FileBrowserPresenter's constructor parameters. They are
 * matched by position only, not by name.
 */
public final class FileBrowserPresenterFactory implements Factory<FileBrowserPresenter> {
  /**
   * First constructor argument. In ActivityComponent this is the same ListFolderUseCaseFactory
   * that the share-files presenter also receives.
   */
  private final Provider<ListFolderUseCase> listFolderUseCaseProvider;

  private final Provider<CreateFolderUseCase> createFolderUseCaseProvider;

  private final Provider<DownloadNodeUseCase> downloadNodeUseCaseProvider;

  private final Provider<DeleteNodeUseCase> deleteNodeUseCaseProvider;

  /**
   * Fifth argument. ActivityComponent passes a lambda that builds a new UploadUseCase on each
   * get(). The share-files presenter is given that same provider object.
   */
  private final Provider<UploadUseCase> uploadUseCaseProvider;

  private final Provider<RenameFileUseCase> renameFileUseCaseProvider;

  private final Provider<RenameFolderUseCase> renameFolderUseCaseProvider;

  private final Provider<CopyDataUseCase> copyDataUseCaseProvider;

  /**
   * Ninth argument. ActivityComponent passes app.fileCacheProvider here and also injects that
   * provider's value into BrowseFilesActivity, so the activity and the presenter get whatever that
   * one provider returns.
   */
  private final Provider<DecryptedFileCache> decryptedFileCacheProvider;

  private final Provider<SystemFileFilter> systemFileFilterProvider;

  /**
   * Supplies the DotUnderscoreFolderFilter for the eleventh slot, right after the
   * SystemFileFilter. ActivityComponent passes DotUnderscoreFolderFilterFactory.getInstance(),
   * whose get() returns a new filter each time.
   */
  private final Provider<DotUnderscoreFolderFilter> folderFilterProvider;

  /**
   * The two move providers take the twelfth and thirteenth slots, after the filters and not next
   * to the rename providers. The order cannot be worked out by grouping them by purpose.
   */
  private final Provider<MoveFileUseCase> moveFileUseCaseProvider;

  private final Provider<MoveFolderUseCase> moveFolderUseCaseProvider;

  private final Provider<FileInfoResolver> fileInfoResolverProvider;

  /**
   * Last argument. ActivityComponent passes a provider wrapping one ErrorMessageResolver, so every
   * presenter of a component receives the same resolver.
   */
  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  /**
   * No argument is checked for null. A null provider is stored as it is and only fails with a
   * NullPointerException when get() calls it.
   */
  public FileBrowserPresenterFactory(
      Provider<ListFolderUseCase> listFolderUseCaseProvider,
      Provider<CreateFolderUseCase> createFolderUseCaseProvider,
      Provider<DownloadNodeUseCase> downloadNodeUseCaseProvider,
      Provider<DeleteNodeUseCase> deleteNodeUseCaseProvider,
      Provider<UploadUseCase> uploadUseCaseProvider,
      Provider<RenameFileUseCase> renameFileUseCaseProvider,
      Provider<RenameFolderUseCase> renameFolderUseCaseProvider,
      Provider<CopyDataUseCase> copyDataUseCaseProvider,
      Provider<DecryptedFileCache> decryptedFileCacheProvider,
      Provider<SystemFileFilter> systemFileFilterProvider,
      Provider<DotUnderscoreFolderFilter> folderFilterProvider,
      Provider<MoveFileUseCase> moveFileUseCaseProvider,
      Provider<MoveFolderUseCase> moveFolderUseCaseProvider,
      Provider<FileInfoResolver> fileInfoResolverProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    // Only the providers are stored. None is resolved before get().
    this.listFolderUseCaseProvider = listFolderUseCaseProvider;
    this.createFolderUseCaseProvider = createFolderUseCaseProvider;
    this.downloadNodeUseCaseProvider = downloadNodeUseCaseProvider;
    this.deleteNodeUseCaseProvider = deleteNodeUseCaseProvider;
    this.uploadUseCaseProvider = uploadUseCaseProvider;
    this.renameFileUseCaseProvider = renameFileUseCaseProvider;
    this.renameFolderUseCaseProvider = renameFolderUseCaseProvider;
    this.copyDataUseCaseProvider = copyDataUseCaseProvider;
    this.decryptedFileCacheProvider = decryptedFileCacheProvider;
    this.systemFileFilterProvider = systemFileFilterProvider;
    this.folderFilterProvider = folderFilterProvider;
    this.moveFileUseCaseProvider = moveFileUseCaseProvider;
    this.moveFolderUseCaseProvider = moveFolderUseCaseProvider;
    this.fileInfoResolverProvider = fileInfoResolverProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  @Override
  public FileBrowserPresenter get() {
    // Java evaluates the arguments left to right, so the providers are called in field order. If
    // one throws, the later ones are not called and no presenter is built. Every call creates a
    // new presenter and asks every provider again.
    return new FileBrowserPresenter(
        listFolderUseCaseProvider.get(),
        createFolderUseCaseProvider.get(),
        downloadNodeUseCaseProvider.get(),
        deleteNodeUseCaseProvider.get(),
        uploadUseCaseProvider.get(),
        renameFileUseCaseProvider.get(),
        renameFolderUseCaseProvider.get(),
        copyDataUseCaseProvider.get(),
        decryptedFileCacheProvider.get(),
        systemFileFilterProvider.get(),
        folderFilterProvider.get(),
        moveFileUseCaseProvider.get(),
        moveFolderUseCaseProvider.get(),
        fileInfoResolverProvider.get(),
        errorMessageResolverProvider.get());
  }

  /**
   * Static creation method in the usual Dagger factory form. It takes the same argument order as
   * the constructor.
   */
  public static FileBrowserPresenterFactory create(
      Provider<ListFolderUseCase> listFolderUseCaseProvider,
      Provider<CreateFolderUseCase> createFolderUseCaseProvider,
      Provider<DownloadNodeUseCase> downloadNodeUseCaseProvider,
      Provider<DeleteNodeUseCase> deleteNodeUseCaseProvider,
      Provider<UploadUseCase> uploadUseCaseProvider,
      Provider<RenameFileUseCase> renameFileUseCaseProvider,
      Provider<RenameFolderUseCase> renameFolderUseCaseProvider,
      Provider<CopyDataUseCase> copyDataUseCaseProvider,
      Provider<DecryptedFileCache> decryptedFileCacheProvider,
      Provider<SystemFileFilter> systemFileFilterProvider,
      Provider<DotUnderscoreFolderFilter> folderFilterProvider,
      Provider<MoveFileUseCase> moveFileUseCaseProvider,
      Provider<MoveFolderUseCase> moveFolderUseCaseProvider,
      Provider<FileInfoResolver> fileInfoResolverProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {

    // Only forwards to the constructor, so the same positional rule applies and nothing is
    // resolved yet.
    return new FileBrowserPresenterFactory(
        listFolderUseCaseProvider,
        createFolderUseCaseProvider,
        downloadNodeUseCaseProvider,
        deleteNodeUseCaseProvider,
        uploadUseCaseProvider,
        renameFileUseCaseProvider,
        renameFolderUseCaseProvider,
        copyDataUseCaseProvider,
        decryptedFileCacheProvider,
        systemFileFilterProvider,
        folderFilterProvider,
        moveFileUseCaseProvider,
        moveFolderUseCaseProvider,
        fileInfoResolverProvider,
        errorMessageResolverProvider);
  }

  /**
   * Builds a presenter without a factory instance. The arguments are resolved immediately, first
   * to last, in the same order as get().
   */
  public static FileBrowserPresenter proxyCreate(
      Provider<ListFolderUseCase> listFolderUseCaseProvider,
      Provider<CreateFolderUseCase> createFolderUseCaseProvider,
      Provider<DownloadNodeUseCase> downloadNodeUseCaseProvider,
      Provider<DeleteNodeUseCase> deleteNodeUseCaseProvider,
      Provider<UploadUseCase> uploadUseCaseProvider,
      Provider<RenameFileUseCase> renameFileUseCaseProvider,
      Provider<RenameFolderUseCase> renameFolderUseCaseProvider,
      Provider<CopyDataUseCase> copyDataUseCaseProvider,
      Provider<DecryptedFileCache> decryptedFileCacheProvider,
      Provider<SystemFileFilter> systemFileFilterProvider,
      Provider<DotUnderscoreFolderFilter> folderFilterProvider,
      Provider<MoveFileUseCase> moveFileUseCaseProvider,
      Provider<MoveFolderUseCase> moveFolderUseCaseProvider,
      Provider<FileInfoResolver> fileInfoResolverProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    // Same argument list as the get() call, but it reads the supplied providers instead of stored
    // fields. It builds a fresh presenter on each call and uses no factory state.
    return new FileBrowserPresenter(
        listFolderUseCaseProvider.get(),
        createFolderUseCaseProvider.get(),
        downloadNodeUseCaseProvider.get(),
        deleteNodeUseCaseProvider.get(),
        uploadUseCaseProvider.get(),
        renameFileUseCaseProvider.get(),
        renameFolderUseCaseProvider.get(),
        copyDataUseCaseProvider.get(),
        decryptedFileCacheProvider.get(),
        systemFileFilterProvider.get(),
        folderFilterProvider.get(),
        moveFileUseCaseProvider.get(),
        moveFolderUseCaseProvider.get(),
        fileInfoResolverProvider.get(),
        errorMessageResolverProvider.get());
  }
}
