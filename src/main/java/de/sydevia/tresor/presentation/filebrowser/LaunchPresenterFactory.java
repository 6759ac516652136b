/*
 * Builds LaunchPresenter instances for Dagger by pulling each constructor dependency from its
 * Provider. get delegates to createPresenter, which passes the stored providers to the static
 * newInstance. create is a static shortcut for the constructor. The class holds no state beyond
 * its four final providers.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.status.CheckTresorStatusUseCase;
import de.sydevia.tresor.model.status.service.LoadRootFolderUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the injector calls get whenever it needs a LaunchPresenter.
 */
public final class LaunchPresenterFactory implements Factory<LaunchPresenter>{
  private final Provider<CheckTresorStatusUseCase> checkTresorStatusUseCaseProvider;
  private final Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider;
  /**
   * Supplies the ErrorMessageResolver, which is the third constructor argument.
   */
  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;
  private final Provider<LogoutUseCase> logoutUseCaseProvider;
  /**
   * Only stores the providers; no dependency is fetched until a presenter is built.
   */
  public LaunchPresenterFactory(Provider<CheckTresorStatusUseCase> checkTresorStatusUseCaseProvider, Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider, Provider<LogoutUseCase> logoutUseCaseProvider) {
    this.checkTresorStatusUseCaseProvider = checkTresorStatusUseCaseProvider;
    this.loadRootFolderUseCaseProvider = loadRootFolderUseCaseProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
  }

  /**
   * The provider order must match the LaunchPresenter constructor: status check, root folder loader, error
   * resolver, then logout.
   */
  public static LaunchPresenter newInstance(Provider<CheckTresorStatusUseCase> checkTresorStatusUseCaseProvider, Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider, Provider<LogoutUseCase> logoutUseCaseProvider) {
    // Each call invokes every provider's get once, so whether presenters share dependencies
    // depends on how those providers are scoped.
    return new LaunchPresenter(checkTresorStatusUseCaseProvider.get(), loadRootFolderUseCaseProvider.get(), errorMessageResolverProvider.get(), logoutUseCaseProvider.get());
  }
  public static LaunchPresenterFactory create(Provider<CheckTresorStatusUseCase> checkTresorStatusUseCaseProvider, Provider<LoadRootFolderUseCase> loadRootFolderUseCaseProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider, Provider<LogoutUseCase> logoutUseCaseProvider) {
    return new LaunchPresenterFactory(checkTresorStatusUseCaseProvider, loadRootFolderUseCaseProvider, errorMessageResolverProvider, logoutUseCaseProvider);
  }
  @Override
  public LaunchPresenter get() {
    return createPresenter();
  }
  public LaunchPresenter createPresenter() {
    return newInstance(checkTresorStatusUseCaseProvider, loadRootFolderUseCaseProvider, errorMessageResolverProvider, logoutUseCaseProvider);
  }
}
