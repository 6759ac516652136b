package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.status.CopyDataUseCase;
import de.sydevia.tresor.model.usecase.files.Clipboard;
import de.sydevia.tresor.model.usecase.files.FileStore;
import de.sydevia.tresor.model.usecase.files.FolderStore;
import de.sydevia.tresor.model.usecase.files.KeyStore;
import de.sydevia.tresor.usecase2.MoveFolderUseCase;
import de.sydevia.tresor.usecase2.RenameFileUseCase;
import de.sydevia.tresor.usecase2.RenameFolderUseCase;
import de.sydevia.tresor.model.usecase.files.SettingsStore;
import de.sydevia.tresor.model.usecase.files.VaultProvider;
import de.sydevia.tresor.presentation.b.ErrorMessageResolver;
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
  private final Provider<VaultProvider> vaultProvider;

  private final Provider<FolderStore> folderStoreProvider;

  private final Provider<FileStore> fileStoreProvider;

  private final Provider<KeyStore> keyStoreProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<RenameFileUseCase> cryptoServiceProvider;

  private final Provider<RenameFolderUseCase> syncServiceProvider;

  private final Provider<CopyDataUseCase> transferQueueProvider;

  private final Provider<DecryptedFileCache> navigatorProvider;

  private final Provider<SystemFileFilter> dialogsProvider;

  private final Provider<DotUnderscoreFolderFilter> messagesProvider;

  private final Provider<Clipboard> clipboardProvider;

  private final Provider<MoveFolderUseCase> preferencesProvider;

  private final Provider<FileInfoResolver> uriResolverProvider;

  private final Provider<ErrorMessageResolver> schedulerProvider;

  public BrowserPresenterFactory(
      Provider<VaultProvider> vaultProvider,
      Provider<FolderStore> folderStoreProvider,
      Provider<FileStore> fileStoreProvider,
      Provider<KeyStore> keyStoreProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<RenameFileUseCase> cryptoServiceProvider,
      Provider<RenameFolderUseCase> syncServiceProvider,
      Provider<CopyDataUseCase> transferQueueProvider,
      Provider<DecryptedFileCache> navigatorProvider,
      Provider<SystemFileFilter> dialogsProvider,
      Provider<DotUnderscoreFolderFilter> messagesProvider,
      Provider<Clipboard> clipboardProvider,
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
      Provider<VaultProvider> vaultProvider,
      Provider<FolderStore> folderStoreProvider,
      Provider<FileStore> fileStoreProvider,
      Provider<KeyStore> keyStoreProvider,
      Provider<SettingsStore> settingsStoreProvider,
      Provider<RenameFileUseCase> cryptoServiceProvider,
      Provider<RenameFolderUseCase> syncServiceProvider,
      Provider<CopyDataUseCase> transferQueueProvider,
      Provider<DecryptedFileCache> navigatorProvider,
      Provider<SystemFileFilter> dialogsProvider,
      Provider<DotUnderscoreFolderFilter> messagesProvider,
      Provider<Clipboard> clipboardProvider,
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
      Provider<VaultProvider> arg0,
      Provider<FolderStore> arg1,
      Provider<FileStore> arg2,
      Provider<KeyStore> arg3,
      Provider<SettingsStore> arg4,
      Provider<RenameFileUseCase> arg5,
      Provider<RenameFolderUseCase> arg6,
      Provider<CopyDataUseCase> arg7,
      Provider<DecryptedFileCache> arg8,
      Provider<SystemFileFilter> arg9,
      Provider<DotUnderscoreFolderFilter> arg10,
      Provider<Clipboard> arg11,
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
