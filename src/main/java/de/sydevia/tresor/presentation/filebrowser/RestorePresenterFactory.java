package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.InitializeTresorUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

/**
 * Dagger Factory for RestorePresenter. Each get() builds a new presenter, reading every Provider
 * at that moment.
 */
public final class RestorePresenterFactory implements Factory<RestorePresenter>{
  private final Provider<LogoutUseCase> tresorInteractorProvider;
  private final Provider<InitializeTresorUseCase> systemDataInteractorProvider;
  private final Provider<PasswordValidator> passwordValidatorProvider;
  /**
   * Despite its name, this provider supplies the ErrorMessageResolver, which is the last
   * constructor argument.
   */
  private final Provider<ErrorMessageResolver> viewProvider;
  public RestorePresenterFactory(Provider<LogoutUseCase> tresorInteractorProvider, Provider<InitializeTresorUseCase> systemDataInteractorProvider, Provider<PasswordValidator> passwordValidatorProvider, Provider<ErrorMessageResolver> viewProvider) {
    this.tresorInteractorProvider = tresorInteractorProvider;
    this.systemDataInteractorProvider = systemDataInteractorProvider;
    this.passwordValidatorProvider = passwordValidatorProvider;
    this.viewProvider = viewProvider;
  }

  /**
   * The provider order must match the RestorePresenter constructor: logout, initialize, password validator,
   * then error resolver.
   */
  public static RestorePresenter newInstance(Provider<LogoutUseCase> tresorInteractorProvider, Provider<InitializeTresorUseCase> systemDataInteractorProvider, Provider<PasswordValidator> passwordValidatorProvider, Provider<ErrorMessageResolver> viewProvider) {
    return new RestorePresenter(tresorInteractorProvider.get(), systemDataInteractorProvider.get(), passwordValidatorProvider.get(), viewProvider.get());
  }
  public static RestorePresenterFactory create(Provider<LogoutUseCase> tresorInteractorProvider, Provider<InitializeTresorUseCase> systemDataInteractorProvider, Provider<PasswordValidator> passwordValidatorProvider, Provider<ErrorMessageResolver> viewProvider) {
    return new RestorePresenterFactory(tresorInteractorProvider, systemDataInteractorProvider, passwordValidatorProvider, viewProvider);
  }
  @Override
  public RestorePresenter get() {
    return createPresenter();
  }
  /**
   * Returns a fresh instance on every call, with no caching.
   */
  public RestorePresenter createPresenter() {
    return newInstance(tresorInteractorProvider, systemDataInteractorProvider, passwordValidatorProvider, viewProvider);
  }
}
