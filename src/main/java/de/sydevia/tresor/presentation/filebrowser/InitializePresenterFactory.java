/*
 * Builds InitializePresenter in the Dagger factory form. get() goes through createPresenter() to
 * the static newInstance(), which asks each of the four providers once, in constructor order, and
 * builds a presenter from the results. create() only stores the providers. ActivityComponent wraps
 * this factory in DoubleCheck, so get() runs once per component and the activity and fragment
 * share the result.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.InitializeTresorUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

/**
 * Dagger Factory for InitializePresenter. Each get() builds a new presenter, reading every Provider
 * at that moment.
 */
public final class InitializePresenterFactory implements Factory<InitializePresenter>{
  private final Provider<LogoutUseCase> logoutUseCaseProvider;
  private final Provider<InitializeTresorUseCase> initializeTresorUseCaseProvider;
  /**
   * In ActivityComponent this is PasswordValidatorFactory.getInstance(), so each presenter built
   * here receives its own new validator.
   */
  private final Provider<PasswordValidator> passwordValidatorProvider;
  /**
   * Supplies the ErrorMessageResolver, which is the last constructor argument.
   */
  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;
  /**
   * Nothing is checked or resolved here. A null provider only fails when createPresenter() runs.
   */
  public InitializePresenterFactory(Provider<LogoutUseCase> logoutUseCaseProvider, Provider<InitializeTresorUseCase> initializeTresorUseCaseProvider, Provider<PasswordValidator> passwordValidatorProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.initializeTresorUseCaseProvider = initializeTresorUseCaseProvider;
    this.passwordValidatorProvider = passwordValidatorProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  /**
   * The provider order must match the InitializePresenter constructor: logout, initialize, password validator,
   * then error resolver.
   */
  public static InitializePresenter newInstance(Provider<LogoutUseCase> logoutUseCaseProvider, Provider<InitializeTresorUseCase> initializeTresorUseCaseProvider, Provider<PasswordValidator> passwordValidatorProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    // Arguments are evaluated left to right, so the logout provider is read first. An exception
    // from any provider stops the call before the presenter is built.
    return new InitializePresenter(logoutUseCaseProvider.get(), initializeTresorUseCaseProvider.get(), passwordValidatorProvider.get(), errorMessageResolverProvider.get());
  }
  public static InitializePresenterFactory create(Provider<LogoutUseCase> logoutUseCaseProvider, Provider<InitializeTresorUseCase> initializeTresorUseCaseProvider, Provider<PasswordValidator> passwordValidatorProvider, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new InitializePresenterFactory(logoutUseCaseProvider, initializeTresorUseCaseProvider, passwordValidatorProvider, errorMessageResolverProvider);
  }
  @Override
  public InitializePresenter get() {
    // All creation goes through createPresenter(), so get() and a direct call behave the same.
    return createPresenter();
  }
  /**
   * Returns a fresh instance on every call, with no caching.
   */
  public InitializePresenter createPresenter() {
    return newInstance(logoutUseCaseProvider, initializeTresorUseCaseProvider, passwordValidatorProvider, errorMessageResolverProvider);
  }
}
