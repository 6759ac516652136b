/*
 * Wires every activity and fragment of one screen to its dependencies. The constructor creates the
 * two component-wide resolvers, then initialize() builds one provider per presenter, each a Dagger
 * factory wrapped in DoubleCheck and fed from the ApplicationComponent's providers. The inject
 * methods then push the presenter and helpers into each screen through static injector classes.
 * The presenter providers cache their first result, so an activity and its fragment injected from
 * the same component share one presenter. Each presenter receives use cases taken from factories
 * when it is first built.
 */
package de.sydevia.tresor.presentation.injection;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import de.sydevia.tresor.common.share.SharedTextWriterFactory;
import de.sydevia.tresor.model.status.service.LoadRootFolderUseCaseFactory;
import de.sydevia.tresor.model.status.usecase.CreateFolderUseCase;
import de.sydevia.tresor.model.status.usecase.DeleteNodeUseCase;
import de.sydevia.tresor.model.status.usecase.DownloadNodeUseCase;
import de.sydevia.tresor.model.status.usecase.MoveFileUseCase;
import de.sydevia.tresor.model.status.usecase.UploadUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenter;
import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.FileBrowserPresenter;
import de.sydevia.tresor.presentation.filebrowser.LaunchPresenter;
import de.sydevia.tresor.presentation.filebrowser.LaunchPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.LoginPresenter;
import de.sydevia.tresor.presentation.filebrowser.LoginPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;
import de.sydevia.tresor.presentation.filebrowser.MigrationPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.PasswordValidatorFactory;
import de.sydevia.tresor.presentation.filebrowser.InitializePresenter;
import de.sydevia.tresor.presentation.filebrowser.InitializePresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.SettingsPresenter;
import de.sydevia.tresor.presentation.filebrowser.SettingsPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenter;
import de.sydevia.tresor.presentation.filebrowser.ShareFilesPresenterFactory;
import de.sydevia.tresor.presentation.filebrowser.UnlockPresenter;
import de.sydevia.tresor.presentation.filebrowser.UnlockPresenterFactory;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.presentation.files.FileInfoResolverFactory;
import de.sydevia.tresor.presentation.files.DotUnderscoreFolderFilterFactory;
import de.sydevia.tresor.presentation.files.SystemFileFilterFactory;
import de.sydevia.tresor.presentation.ui.activity.ActivityDependencyInjector;
import de.sydevia.tresor.presentation.ui.activity.BaseActivity;
import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.BrowseFilesInjector;
import de.sydevia.tresor.presentation.ui.activity.ChangePasswordActivity;
import de.sydevia.tresor.presentation.ui.activity.ChangePasswordInjector;
import de.sydevia.tresor.presentation.ui.activity.InitializeActivity;
import de.sydevia.tresor.presentation.ui.activity.InitializeInjector;
import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.presentation.ui.activity.LaunchInjector;
import de.sydevia.tresor.presentation.ui.activity.LoginActivity;
import de.sydevia.tresor.presentation.ui.activity.LoginInjector;
import de.sydevia.tresor.presentation.ui.activity.MigrationActivity;
import de.sydevia.tresor.presentation.ui.activity.MigrationInjector;
import de.sydevia.tresor.presentation.ui.activity.SettingsActivity;
import de.sydevia.tresor.presentation.ui.activity.SettingsInjector;
import de.sydevia.tresor.presentation.ui.activity.ShareFilesActivity;
import de.sydevia.tresor.presentation.ui.activity.ShareFilesInjector;
import de.sydevia.tresor.presentation.ui.activity.UnlockActivity;
import de.sydevia.tresor.presentation.ui.activity.UnlockInjector;
import de.sydevia.tresor.presentation.ui.adapter.BrowseFilesAdapter;
import de.sydevia.tresor.presentation.ui.adapter.SharedFilesAdapter;
import de.sydevia.tresor.presentation.ui.fragment.BaseFragment;
import de.sydevia.tresor.presentation.ui.fragment.BrowseFilesFragment;
import de.sydevia.tresor.presentation.ui.fragment.BrowseFilesFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.ChangePasswordFragment;
import de.sydevia.tresor.presentation.ui.fragment.ChangePasswordFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.BaseFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.InitializeFragment;
import de.sydevia.tresor.presentation.ui.fragment.InitializeFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.LoginFragment;
import de.sydevia.tresor.presentation.ui.fragment.LoginFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.MigrationFragment;
import de.sydevia.tresor.presentation.ui.fragment.MigrationFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.ShareFilesFragment;
import de.sydevia.tresor.presentation.ui.fragment.ShareFilesFragmentInjector;
import de.sydevia.tresor.presentation.ui.fragment.UnlockFragment;
import de.sydevia.tresor.presentation.ui.fragment.UnlockFragmentInjector;
import de.sydevia.tresor.status.CheckTresorStatusUseCaseFactory;
import de.sydevia.tresor.status.CopyDataUseCaseFactory;
import de.sydevia.tresor.usecase.ChangeTresorPasswordUseCaseFactory;
import de.sydevia.tresor.usecase.GetLoginUsernameUseCaseFactory;
import de.sydevia.tresor.usecase.InitializeTresorUseCaseFactory;
import de.sydevia.tresor.usecase.LockTresorUseCaseFactory;
import de.sydevia.tresor.usecase.LoginWithAuthorizationCodeUseCaseFactory;
import de.sydevia.tresor.usecase.LoginWithPasswordUseCaseFactory;
import de.sydevia.tresor.usecase.LogoutUseCaseFactory;
import de.sydevia.tresor.usecase.MigrateTresorUseCaseFactory;
import de.sydevia.tresor.usecase.UnlockTresorUseCaseFactory;
import de.sydevia.tresor.usecase.MoveFolderUseCaseFactory;
import de.sydevia.tresor.usecase.RenameFileUseCaseFactory;
import de.sydevia.tresor.usecase.RenameFolderUseCaseFactory;
import de.sydevia.tresor.usecase.ListFolderUseCaseFactory;
import javax.inject.Provider;

/**
 * The UiInjector of one activity. The presenter providers are scoped to this component, so an
 * activity and its fragment get the same presenter instance; use cases are new per presenter.
 */
public final class ActivityComponent implements UiInjector {
  /**
   * Source of the application-wide providers: executor, UI thread, services, context,
   * configuration and file cache. Its fields are read directly while wiring, and again inside the
   * lambdas at get() time.
   */
  private final ApplicationComponent app;
  /**
   * InstanceFactory wraps a single ErrorMessageResolver, so every presenter, activity and fragment
   * of this component receives the same object.
   */
  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;
  /**
   * DoubleCheck builds the FileInfoResolver on the first get() and then returns that same instance
   * to the file browser, the share-files presenter and BrowseFilesActivity.
   */
  private final Provider<FileInfoResolver> fileInfoResolverProvider;

  /**
   * Not final because initialize() assigns them. The constructor calls initialize(), so they are
   * set before any inject method can run.
   */
  private Provider<LaunchPresenter> launchPresenterProvider;
  private Provider<LoginPresenter> loginPresenterProvider;
  private Provider<InitializePresenter> initializePresenterProvider;
  private Provider<UnlockPresenter> unlockPresenterProvider;
  private Provider<ChangePasswordPresenter> changePasswordPresenterProvider;
  private Provider<SettingsPresenter> settingsPresenterProvider;
  private Provider<MigrationPresenter> migrationPresenterProvider;
  private Provider<ShareFilesPresenter> shareFilesPresenterProvider;
  private Provider<FileBrowserPresenter> fileBrowserPresenterProvider;

  /**
   * Runs once per component. The app component is kept for the life of this object and is read
   * again whenever a lambda provider is called.
   */
  public ActivityComponent(ApplicationComponent app) {
    this.app = app;
    this.errorMessageResolverProvider = InstanceFactory.create(new ErrorMessageResolver());
    this.fileInfoResolverProvider = DoubleCheck.provider(FileInfoResolverFactory.create(app.contextProvider));
    // Must come after the two resolver fields are set. The factories built in initialize() capture
    // those provider fields by value, so calling it earlier would hand them null.
    initialize();
  }

  private void initialize() {
    // This one factory object goes to the launch, login, initialize, settings and migration
    // presenter factories. Each of them calls get() on it when its presenter is built.
    LogoutUseCaseFactory logoutUseCase = LogoutUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorManagerProvider, app.authServiceProvider);
    // Shared by the launch and share-files presenters, each of which asks it once when built.
    CheckTresorStatusUseCaseFactory checkStatusUseCase = CheckTresorStatusUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.authServiceProvider, app.eulaStoreProvider, app.tresorManagerProvider);
    LoadRootFolderUseCaseFactory rootFolderUseCase = LoadRootFolderUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorServiceProvider);
    // Shared by the unlock and settings presenters.
    GetLoginUsernameUseCaseFactory usernameUseCase = GetLoginUsernameUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.authServiceProvider);
    // Shared by the share-files and file-browser presenters.
    ListFolderUseCaseFactory listFolderUseCase = ListFolderUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorServiceProvider);
    // Written as a lambda, so every get() constructs a new UploadUseCase and reads the app
    // providers at that moment. The share-files and file-browser presenters each get their own
    // instance from it.
    Provider<UploadUseCase> uploadUseCase = () -> new UploadUseCase(app.executorProvider.get(), app.uiThreadProvider.get(), app.tresorServiceProvider.get(), app.contextProvider.get());

    // DoubleCheck runs LaunchPresenterFactory.get() only on the first request and returns the
    // cached presenter after that, for the life of this component. Every presenter below is
    // wrapped the same way.
    this.launchPresenterProvider = DoubleCheck.provider(LaunchPresenterFactory.create(
        checkStatusUseCase, rootFolderUseCase, errorMessageResolverProvider, logoutUseCase));
    this.loginPresenterProvider = DoubleCheck.provider(LoginPresenterFactory.create(
        LoginWithPasswordUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.authServiceProvider, app.tresorManagerProvider),
        LoginWithAuthorizationCodeUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.authServiceProvider, app.tresorManagerProvider),
        logoutUseCase, app.configurationProvider, errorMessageResolverProvider));
    // PasswordValidatorFactory.getInstance() is also given to the change-password presenter. Its
    // get() makes a new validator, so the two presenters do not share one.
    this.initializePresenterProvider = DoubleCheck.provider(InitializePresenterFactory.create(
        logoutUseCase,
        InitializeTresorUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorManagerProvider),
        PasswordValidatorFactory.getInstance(), errorMessageResolverProvider));
    this.unlockPresenterProvider = DoubleCheck.provider(UnlockPresenterFactory.create(
        UnlockTresorUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorServiceProvider, app.tresorManagerProvider),
        usernameUseCase, errorMessageResolverProvider));
    this.changePasswordPresenterProvider = DoubleCheck.provider(ChangePasswordPresenterFactory.create(
        ChangeTresorPasswordUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorManagerProvider),
        PasswordValidatorFactory.getInstance(), errorMessageResolverProvider));
    this.settingsPresenterProvider = DoubleCheck.provider(SettingsPresenterFactory.create(
        usernameUseCase, logoutUseCase, errorMessageResolverProvider));
    this.migrationPresenterProvider = DoubleCheck.provider(MigrationPresenterFactory.create(
        logoutUseCase,
        MigrateTresorUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorManagerProvider),
        errorMessageResolverProvider));
    // Shares the status, list folder, root folder and upload providers with the other presenters,
    // plus the application file cache.
    this.shareFilesPresenterProvider = DoubleCheck.provider(ShareFilesPresenterFactory.create(
        checkStatusUseCase, listFolderUseCase, rootFolderUseCase, uploadUseCase, fileInfoResolverProvider,
        SharedTextWriterFactory.create(app.contextProvider), errorMessageResolverProvider, app.fileCacheProvider));
    // The arguments follow FileBrowserPresenterFactory's positional order. The lambdas for create
    // folder, download, delete and move file build new use cases on each call. Because DoubleCheck
    // caches the presenter, they run once per component.
    this.fileBrowserPresenterProvider = DoubleCheck.provider(FileBrowserPresenterFactory.create(
        listFolderUseCase,
        () -> new CreateFolderUseCase(app.executorProvider.get(), app.uiThreadProvider.get(), app.tresorServiceProvider.get()),
        () -> new DownloadNodeUseCase(app.executorProvider.get(), app.uiThreadProvider.get(), app.tresorServiceProvider.get()),
        () -> new DeleteNodeUseCase(app.executorProvider.get(), app.uiThreadProvider.get(), app.tresorServiceProvider.get()),
        uploadUseCase,
        RenameFileUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorServiceProvider),
        RenameFolderUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorServiceProvider),
        CopyDataUseCaseFactory.create(app.executorProvider, app.uiThreadProvider),
        app.fileCacheProvider,
        SystemFileFilterFactory.getInstance(),
        DotUnderscoreFolderFilterFactory.getInstance(),
        () -> new MoveFileUseCase(app.executorProvider.get(), app.uiThreadProvider.get(), app.tresorServiceProvider.get()),
        MoveFolderUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorServiceProvider),
        fileInfoResolverProvider, errorMessageResolverProvider));
  }

  /** What every screen gets: lock and logout use cases and the error resolver. */
  private void injectBase(BaseActivity activity) {
    // A new factory is created on each call and asked once. The lock and logout use cases here
    // come from their own factories, not from the logout factory passed to the presenters.
    ActivityDependencyInjector.setLockTresorUseCase(activity, LockTresorUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorManagerProvider).get());
    ActivityDependencyInjector.setLogoutUseCase(activity, LogoutUseCaseFactory.create(app.executorProvider, app.uiThreadProvider, app.tresorManagerProvider, app.authServiceProvider).get());
    // The same resolver instance that the presenters receive.
    ActivityDependencyInjector.setErrorHandler(activity, errorMessageResolverProvider.get());
  }

  private void injectBase(BaseFragment<?> fragment) {
    // Fragments only receive the shared error resolver. Lock and logout stay on the activity.
    BaseFragmentInjector.injectErrorMessageResolver(fragment, errorMessageResolverProvider.get());
  }

  @Override
  public void inject(BrowseFilesActivity activity) {
    injectBase(activity);
    // The same cached presenter also goes to BrowseFilesFragment, so the activity and the fragment
    // drive one presenter.
    BrowseFilesInjector.injectPresenter(activity, fileBrowserPresenterProvider.get());
    BrowseFilesInjector.injectFileInfoResolver(activity, fileInfoResolverProvider.get());
    // Taken from the same provider that was passed to the presenter as its decrypted file cache.
    BrowseFilesInjector.injectDecryptedFileCache(activity, app.fileCacheProvider.get());
  }

  @Override
  public void inject(InitializeActivity activity) {
    injectBase(activity);
    // Gets the same presenter instance as InitializeFragment.
    InitializeInjector.injectPresenter(activity, initializePresenterProvider.get());
  }

  @Override
  public void inject(LoginActivity activity) {
    injectBase(activity);
    LoginInjector.injectPresenter(activity, loginPresenterProvider.get());
  }

  @Override
  public void inject(ChangePasswordActivity activity) {
    injectBase(activity);
    ChangePasswordInjector.injectPresenter(activity, changePasswordPresenterProvider.get());
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectBase(activity);
    SettingsInjector.injectPresenter(activity, settingsPresenterProvider.get());
  }

  @Override
  public void inject(LaunchActivity activity) {
    injectBase(activity);
    LaunchInjector.injectPresenter(activity, launchPresenterProvider.get());
  }

  @Override
  public void inject(MigrationActivity activity) {
    injectBase(activity);
    MigrationInjector.injectPresenter(activity, migrationPresenterProvider.get());
  }

  @Override
  public void inject(ShareFilesActivity activity) {
    injectBase(activity);
    // Shares its presenter with ShareFilesFragment through the cached provider.
    ShareFilesInjector.injectPresenter(activity, shareFilesPresenterProvider.get());
  }

  @Override
  public void inject(UnlockActivity activity) {
    injectBase(activity);
    UnlockInjector.injectPresenter(activity, unlockPresenterProvider.get());
  }

  @Override
  public void inject(BrowseFilesFragment fragment) {
    // injectBase runs before the presenter and adapter are set, the same order as every other
    // inject method.
    injectBase(fragment);
    BrowseFilesFragmentInjector.setPresenter(fragment, fileBrowserPresenterProvider.get());
    // A new adapter is built on each injection, using fragment.getActivity(). The fragment must
    // already be attached, otherwise getActivity() returns null.
    BrowseFilesFragmentInjector.setAdapter(fragment, new BrowseFilesAdapter(fragment.getActivity()));
  }

  @Override
  public void inject(InitializeFragment fragment) {
    injectBase(fragment);
    InitializeFragmentInjector.setPresenter(fragment, initializePresenterProvider.get());
  }

  @Override
  public void inject(LoginFragment fragment) {
    injectBase(fragment);
    LoginFragmentInjector.setPresenter(fragment, loginPresenterProvider.get());
  }

  @Override
  public void inject(ChangePasswordFragment fragment) {
    injectBase(fragment);
    ChangePasswordFragmentInjector.setPresenter(fragment, changePasswordPresenterProvider.get());
  }

  @Override
  public void inject(MigrationFragment fragment) {
    injectBase(fragment);
    MigrationFragmentInjector.setPresenter(fragment, migrationPresenterProvider.get());
  }

  @Override
  public void inject(ShareFilesFragment fragment) {
    injectBase(fragment);
    ShareFilesFragmentInjector.setPresenter(fragment, shareFilesPresenterProvider.get());
    // A new adapter per fragment. Unlike the browse adapter, it takes no activity.
    ShareFilesFragmentInjector.setAdapter(fragment, new SharedFilesAdapter());
  }

  @Override
  public void inject(UnlockFragment fragment) {
    injectBase(fragment);
    // Shares its presenter with UnlockActivity through the cached provider.
    UnlockFragmentInjector.setPresenter(fragment, unlockPresenterProvider.get());
  }
}
