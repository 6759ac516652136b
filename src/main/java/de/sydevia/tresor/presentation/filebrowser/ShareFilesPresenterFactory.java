/*
 * Builds ShareFilesPresenter instances for dependency injection from eight Providers, one for each
 * constructor argument. Every call to get() pulls a fresh value from each Provider and constructs
 * a new presenter, so nothing is cached here. The static create and newPresenter methods let other
 * code build the factory or a presenter without an instance, and get() sends its work through
 * newPresenter so both paths build a presenter the same way.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;

import javax.inject.Provider;

import de.sydevia.tresor.status.CheckTresorStatusUseCase;
import de.sydevia.tresor.model.status.service.LoadRootFolderUseCase;
import de.sydevia.tresor.model.status.usecase.ListFolderUseCase;
import de.sydevia.tresor.model.status.usecase.UploadUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.common.share.SharedTextWriter;

/**
 * Implements the Dagger Factory interface, so the object graph can call get() whenever a presenter
 * is needed.
 */
public final class ShareFilesPresenterFactory implements Factory<ShareFilesPresenter> {
  /**
   * Each field holds the Provider for one constructor argument, kept unresolved until get() runs.
   */
  private final Provider<CheckTresorStatusUseCase> checkStatusUseCaseProvider;

  private final Provider<ListFolderUseCase> listFolderItemsUseCaseProvider;

  private final Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider;

  private final Provider<UploadUseCase> shareFilesUseCaseProvider;

  private final Provider<FileInfoResolver> fileInfoResolverProvider;

  private final Provider<SharedTextWriter> sharedTextWriterProvider;

  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  private final Provider<DecryptedFileCache> decryptedFileCacheProvider;

  /**
   * Only stores the providers; no dependency is resolved when the factory is created.
   */
  public ShareFilesPresenterFactory(
      Provider<CheckTresorStatusUseCase> checkStatusUseCaseProvider,
      Provider<ListFolderUseCase> listFolderItemsUseCaseProvider,
      Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider,
      Provider<UploadUseCase> shareFilesUseCaseProvider,
      Provider<FileInfoResolver> fileInfoResolverProvider,
      Provider<SharedTextWriter> sharedTextWriterProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider,
      Provider<DecryptedFileCache> decryptedFileCacheProvider) {
    this.checkStatusUseCaseProvider = checkStatusUseCaseProvider;
    this.listFolderItemsUseCaseProvider = listFolderItemsUseCaseProvider;
    this.loadRootFolderUseCaseProvider = loadRootFolderUseCaseProvider;
    this.shareFilesUseCaseProvider = shareFilesUseCaseProvider;
    this.fileInfoResolverProvider = fileInfoResolverProvider;
    this.sharedTextWriterProvider = sharedTextWriterProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
    this.decryptedFileCacheProvider = decryptedFileCacheProvider;
  }

  /**
   * Resolves each Provider once and passes the values in the constructor's order; the error
   * message resolver goes seventh, because that is where the constructor expects it before handing
   * it to the superclass.
   */
  public static ShareFilesPresenter newPresenter(
      Provider<CheckTresorStatusUseCase> checkStatusUseCaseProvider,
      Provider<ListFolderUseCase> listFolderItemsUseCaseProvider,
      Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider,
      Provider<UploadUseCase> shareFilesUseCaseProvider,
      Provider<FileInfoResolver> fileInfoResolverProvider,
      Provider<SharedTextWriter> sharedTextWriterProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider,
      Provider<DecryptedFileCache> decryptedFileCacheProvider) {
    return new ShareFilesPresenter(
        checkStatusUseCaseProvider.get(),
        listFolderItemsUseCaseProvider.get(),
        loadRootFolderUseCaseProvider.get(),
        shareFilesUseCaseProvider.get(),
        fileInfoResolverProvider.get(),
        sharedTextWriterProvider.get(),
        errorMessageResolverProvider.get(),
        decryptedFileCacheProvider.get());
  }

  @Override
  public ShareFilesPresenter get() {
    // A new presenter is built on every call, with whatever each Provider returns at that moment.
    return newPresenter(
        checkStatusUseCaseProvider,
        listFolderItemsUseCaseProvider,
        loadRootFolderUseCaseProvider,
        shareFilesUseCaseProvider,
        fileInfoResolverProvider,
        sharedTextWriterProvider,
        errorMessageResolverProvider,
        decryptedFileCacheProvider);
  }

  /**
   * Static entry point with the same argument order as the constructor; it just wraps the
   * providers in a new factory.
   */
  public static ShareFilesPresenterFactory create(
      Provider<CheckTresorStatusUseCase> checkStatusUseCaseProvider,
      Provider<ListFolderUseCase> listFolderItemsUseCaseProvider,
      Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider,
      Provider<UploadUseCase> shareFilesUseCaseProvider,
      Provider<FileInfoResolver> fileInfoResolverProvider,
      Provider<SharedTextWriter> sharedTextWriterProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider,
      Provider<DecryptedFileCache> decryptedFileCacheProvider) {
    return new ShareFilesPresenterFactory(
        checkStatusUseCaseProvider,
        listFolderItemsUseCaseProvider,
        loadRootFolderUseCaseProvider,
        shareFilesUseCaseProvider,
        fileInfoResolverProvider,
        sharedTextWriterProvider,
        errorMessageResolverProvider,
        decryptedFileCacheProvider);
  }
}
