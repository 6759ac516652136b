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
public final class BrowserPresenterFactory implements Factory<FileBrowserPresenter> {
  private final Provider<ListFolderUseCase> vaultProvider;

  private final Provider<CreateFolderUseCase> folderStoreProvider;

  private final Provider<DownloadNodeUseCase> fileStoreProvider;

  private final Provider<DeleteNodeUseCase> keyStoreProvider;

  private final Provider<UploadUseCase> settingsStoreProvider;

  private final Provider<RenameFileUseCase> cryptoServiceProvider;

  private final Provider<RenameFolderUseCase> syncServiceProvider;

  private final Provider<CopyDataUseCase> transferQueueProvider;

  private final Provider<DecryptedFileCache> navigatorProvider;

  private final Provider<SystemFileFilter> dialogsProvider;

  private final Provider<DotUnderscoreFolderFilter> messagesProvider;

  private final Provider<MoveFileUseCase> clipboardProvider;

  private final Provider<MoveFolderUseCase> preferencesProvider;

  private final Provider<FileInfoResolver> uriResolverProvider;

  private final Provider<ErrorMessageResolver> schedulerProvider;

  public BrowserPresenterFactory(
      Provider<ListFolderUseCase> vaultProvider,
      Provider<CreateFolderUseCase> folderStoreProvider,
      Provider<DownloadNodeUseCase> fileStoreProvider,
      Provider<DeleteNodeUseCase> keyStoreProvider,
      Provider<UploadUseCase> settingsStoreProvider,
      Provider<RenameFileUseCase> cryptoServiceProvider,
      Provider<RenameFolderUseCase> syncServiceProvider,
      Provider<CopyDataUseCase> transferQueueProvider,
      Provider<DecryptedFileCache> navigatorProvider,
      Provider<SystemFileFilter> dialogsProvider,
      Provider<DotUnderscoreFolderFilter> messagesProvider,
      Provider<MoveFileUseCase> clipboardProvider,
      Provider<MoveFolderUseCase> preferencesProvider,
      Provider<FileInfoResolver> uriResolverProvider,
      Provider<ErrorMessageResolver> schedulerProvider) {
    // Only the providers are stored. None is resolved before get().
    this.vaultProvider = vaultProvider;
    this.folderStoreProvider = folderStoreProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.keyStoreProvider = keyStoreProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.transferQueueProvider = transferQueueProvider;
    this.navigatorProvider = navigatorProvider;
    this.dialogsProvider = dialogsProvider;
    this.messagesProvider = messagesProvider;
    this.clipboardProvider = clipboardProvider;
    this.preferencesProvider = preferencesProvider;
    this.uriResolverProvider = uriResolverProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FileBrowserPresenter get() {
    return new FileBrowserPresenter(
        vaultProvider.get(),
        folderStoreProvider.get(),
        fileStoreProvider.get(),
        keyStoreProvider.get(),
        settingsStoreProvider.get(),
        cryptoServiceProvider.get(),
        syncServiceProvider.get(),
        transferQueueProvider.get(),
        navigatorProvider.get(),
        dialogsProvider.get(),
        messagesProvider.get(),
        clipboardProvider.get(),
        preferencesProvider.get(),
        uriResolverProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Static creation method in the usual Dagger factory form. It takes the same argument order as
   * the constructor.
   */
  public static BrowserPresenterFactory create(
      Provider<ListFolderUseCase> vaultProvider,
      Provider<CreateFolderUseCase> folderStoreProvider,
      Provider<DownloadNodeUseCase> fileStoreProvider,
      Provider<DeleteNodeUseCase> keyStoreProvider,
      Provider<UploadUseCase> settingsStoreProvider,
      Provider<RenameFileUseCase> cryptoServiceProvider,
      Provider<RenameFolderUseCase> syncServiceProvider,
      Provider<CopyDataUseCase> transferQueueProvider,
      Provider<DecryptedFileCache> navigatorProvider,
      Provider<SystemFileFilter> dialogsProvider,
      Provider<DotUnderscoreFolderFilter> messagesProvider,
      Provider<MoveFileUseCase> clipboardProvider,
      Provider<MoveFolderUseCase> preferencesProvider,
      Provider<FileInfoResolver> uriResolverProvider,
      Provider<ErrorMessageResolver> schedulerProvider) {

    return new BrowserPresenterFactory(
        vaultProvider,
        folderStoreProvider,
        fileStoreProvider,
        keyStoreProvider,
        settingsStoreProvider,
        cryptoServiceProvider,
        syncServiceProvider,
        transferQueueProvider,
        navigatorProvider,
        dialogsProvider,
        messagesProvider,
        clipboardProvider,
        preferencesProvider,
        uriResolverProvider,
        schedulerProvider);
  }

  /**
   * Builds a presenter without a factory instance. The arguments are resolved immediately, arg0
   * through arg14, in the same order as get().
   */
  public static FileBrowserPresenter proxyCreate(
      Provider<ListFolderUseCase> arg0,
      Provider<CreateFolderUseCase> arg1,
      Provider<DownloadNodeUseCase> arg2,
      Provider<DeleteNodeUseCase> arg3,
      Provider<UploadUseCase> arg4,
      Provider<RenameFileUseCase> arg5,
      Provider<RenameFolderUseCase> arg6,
      Provider<CopyDataUseCase> arg7,
      Provider<DecryptedFileCache> arg8,
      Provider<SystemFileFilter> arg9,
      Provider<DotUnderscoreFolderFilter> arg10,
      Provider<MoveFileUseCase> arg11,
      Provider<MoveFolderUseCase> arg12,
      Provider<FileInfoResolver> arg13,
      Provider<ErrorMessageResolver> arg14) {
    return new FileBrowserPresenter(
        arg0.get(),
        arg1.get(),
        arg2.get(),
        arg3.get(),
        arg4.get(),
        arg5.get(),
        arg6.get(),
        arg7.get(),
        arg8.get(),
        arg9.get(),
        arg10.get(),
        arg11.get(),
        arg12.get(),
        arg13.get(),
        arg14.get());
  }
}
