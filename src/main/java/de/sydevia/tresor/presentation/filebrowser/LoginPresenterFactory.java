/*
 * Supplies LoginPresenter objects for dependency injection through the dagger Factory interface.
 * The factory holds five providers and resolves none of them until a presenter is asked for. get
 * and provide both route through the static newInstance, which calls get on each provider once and
 * passes the results to the presenter constructor in a fixed order. The static create only wraps
 * the given providers in a new factory.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.LoginWithAuthorizationCodeUseCase;
import de.sydevia.tresor.usecase.LoginWithPasswordUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.AppConfiguration;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  /**
   * Each field keeps the provider itself rather than its value, so resolution is put off until
   * each newInstance call.
   */
  private final Provider<LoginWithPasswordUseCase> loginWithPasswordUseCase;

  private final Provider<LoginWithAuthorizationCodeUseCase> loginWithAuthorizationCodeUseCase;

  private final Provider<LogoutUseCase> logoutUseCase;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  /**
   * Stores the providers only and resolves nothing, so building the factory does not need any of
   * the dependencies to be ready yet.
   */
  public LoginPresenterFactory(
      Provider<LoginWithPasswordUseCase> loginWithPasswordUseCase,
      Provider<LoginWithAuthorizationCodeUseCase> loginWithAuthorizationCodeUseCase,
      Provider<LogoutUseCase> logoutUseCase,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    this.loginWithPasswordUseCase = loginWithPasswordUseCase;
    this.loginWithAuthorizationCodeUseCase = loginWithAuthorizationCodeUseCase;
    this.logoutUseCase = logoutUseCase;
    this.appConfigurationProvider = appConfigurationProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  @Override 
  public LoginPresenter get() {
    // Each call constructs a new LoginPresenter, so two calls yield two distinct presenters.
    return newInstance(loginWithPasswordUseCase, loginWithAuthorizationCodeUseCase, logoutUseCase, appConfigurationProvider, errorMessageResolverProvider);
  }

  /**
   * Usable without a factory instance. Providers are resolved in parameter order, password login
   * first and the error resolver last, which matches the constructor call below.
   */
  public static LoginPresenter newInstance(Provider<LoginWithPasswordUseCase> loginWithPasswordUseCase, Provider<LoginWithAuthorizationCodeUseCase> loginWithAuthorizationCodeUseCase, Provider<LogoutUseCase> logoutUseCase, Provider<AppConfiguration> appConfigurationProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new LoginPresenter(loginWithPasswordUseCase.get(), loginWithAuthorizationCodeUseCase.get(), logoutUseCase.get(), appConfigurationProvider.get(), errorMessageResolverProvider.get());
  }

  public static LoginPresenterFactory create(Provider<LoginWithPasswordUseCase> loginWithPasswordUseCase, Provider<LoginWithAuthorizationCodeUseCase> loginWithAuthorizationCodeUseCase, Provider<LogoutUseCase> logoutUseCase, Provider<AppConfiguration> appConfigurationProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new LoginPresenterFactory(loginWithPasswordUseCase, loginWithAuthorizationCodeUseCase, logoutUseCase, appConfigurationProvider, errorMessageResolverProvider);
  }

  /**
   * Same result as get: a new presenter built through newInstance.
   */
  public LoginPresenter provide() {
    return newInstance(loginWithPasswordUseCase, loginWithAuthorizationCodeUseCase, logoutUseCase, appConfigurationProvider, errorMessageResolverProvider);
  }
}
