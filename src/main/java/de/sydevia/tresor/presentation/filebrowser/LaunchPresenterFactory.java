package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.status.CheckTresorStatusUseCase;
import de.sydevia.tresor.model.status.service.LoadRootFolderUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

/**
 * Dagger Factory for LaunchPresenter. Each get() builds a new presenter, reading every Provider at
 * that moment.
 */
public final class LaunchPresenterFactory implements Factory<LaunchPresenter>{
  private final Provider<CheckTresorStatusUseCase> unlockInteractorProvider;
  private final Provider<LoadRootFolderUseCase> tresorServiceProvider;
  /**
   * Despite its name, this provider supplies the ErrorMessageResolver, which is the third
   * constructor argument.
   */
  private final Provider<ErrorMessageResolver> viewProvider;
  private final Provider<LogoutUseCase> tresorInteractorProvider;
  public LaunchPresenterFactory(Provider<CheckTresorStatusUseCase> unlockInteractorProvider, Provider<LoadRootFolderUseCase> tresorServiceProvider, Provider<ErrorMessageResolver> viewProvider, Provider<LogoutUseCase> tresorInteractorProvider) {
    this.unlockInteractorProvider = unlockInteractorProvider;
    this.tresorServiceProvider = tresorServiceProvider;
    this.viewProvider = viewProvider;
    this.tresorInteractorProvider = tresorInteractorProvider;
  }

  /**
   * The provider order must match the LaunchPresenter constructor: status check, service, error
   * resolver, then logout.
   */
  public static LaunchPresenter newInstance(Provider<CheckTresorStatusUseCase> unlockInteractorProvider, Provider<LoadRootFolderUseCase> tresorServiceProvider, Provider<ErrorMessageResolver> viewProvider, Provider<LogoutUseCase> tresorInteractorProvider) {
    return new LaunchPresenter(unlockInteractorProvider.get(), tresorServiceProvider.get(), viewProvider.get(), tresorInteractorProvider.get());
  }
  public static LaunchPresenterFactory create(Provider<CheckTresorStatusUseCase> unlockInteractorProvider, Provider<LoadRootFolderUseCase> tresorServiceProvider, Provider<ErrorMessageResolver> viewProvider, Provider<LogoutUseCase> tresorInteractorProvider) {
    return new LaunchPresenterFactory(unlockInteractorProvider, tresorServiceProvider, viewProvider, tresorInteractorProvider);
  }
  @Override
  public LaunchPresenter get() {
    return createPresenter();
  }
  public LaunchPresenter createPresenter() {
    return newInstance(unlockInteractorProvider, tresorServiceProvider, viewProvider, tresorInteractorProvider);
  }
}
