/*
 * Supplies SettingsPresenter objects for dependency injection through the dagger Factory
 * interface, holding providers for the username and logout use cases and the error resolver. Both
 * get and provide defer to the static newInstance, which resolves each provider once and passes
 * the values to the constructor. create wraps three providers in a new factory.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.GetLoginUsernameUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<SettingsPresenter> {
  /**
   * Stored unresolved, so no dependency is fetched until a presenter is built.
   */
  private final Provider<GetLoginUsernameUseCase> getLoginUsernameUseCase;

  private final Provider<LogoutUseCase> logoutUseCase;

  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  public SettingsPresenterFactory(
      Provider<GetLoginUsernameUseCase> getLoginUsernameUseCase,
      Provider<LogoutUseCase> logoutUseCase,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    this.getLoginUsernameUseCase = getLoginUsernameUseCase;
    this.logoutUseCase = logoutUseCase;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  @Override 
  public SettingsPresenter get() {
    return newInstance(getLoginUsernameUseCase, logoutUseCase, errorMessageResolverProvider);
  }

  /**
   * Builds a new presenter on every call, resolving in the order username use case, logout use
   * case, error resolver.
   */
  public static SettingsPresenter newInstance(Provider<GetLoginUsernameUseCase> getLoginUsernameUseCase, Provider<LogoutUseCase> logoutUseCase, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new SettingsPresenter(getLoginUsernameUseCase.get(), logoutUseCase.get(), errorMessageResolverProvider.get());
  }

  public static SettingsPresenterFactory create(Provider<GetLoginUsernameUseCase> getLoginUsernameUseCase, Provider<LogoutUseCase> logoutUseCase, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new SettingsPresenterFactory(getLoginUsernameUseCase, logoutUseCase, errorMessageResolverProvider);
  }

  /**
   * Same as get.
   */
  public SettingsPresenter provide() {
    return newInstance(getLoginUsernameUseCase, logoutUseCase, errorMessageResolverProvider);
  }
}
