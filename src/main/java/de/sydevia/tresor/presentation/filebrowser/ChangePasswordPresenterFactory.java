/*
 * Builds ChangePasswordPresenter instances for dependency injection from three providers. The
 * factory only holds the providers, and nothing is resolved until get() or
 * proxyChangePasswordPresenter is called. Each call asks every provider again, so whether
 * presenters share a use case or validator depends on how those providers are scoped. create and
 * the public constructor give equivalent factories.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.ChangeTresorPasswordUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;

import javax.inject.Provider;

/**
 * Each get() builds a new presenter. The providers are resolved in constructor order: use case,
 * password validator, error resolver.
 */
public final class ChangePasswordPresenterFactory implements Factory<ChangePasswordPresenter> {
  /**
   * Held unresolved so that each presenter takes whatever use case the provider returns at build
   * time.
   */
  private final Provider<ChangeTresorPasswordUseCase> changeTresorPasswordUseCaseProvider;

  private final Provider<PasswordValidator> passwordValidatorProvider;

  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  public ChangePasswordPresenterFactory(
      Provider<ChangeTresorPasswordUseCase> changeTresorPasswordUseCaseProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    this.changeTresorPasswordUseCaseProvider = changeTresorPasswordUseCaseProvider;
    this.passwordValidatorProvider = passwordValidatorProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    return new ChangePasswordPresenter(
        changeTresorPasswordUseCaseProvider.get(), passwordValidatorProvider.get(), errorMessageResolverProvider.get());
  }

  public static ChangePasswordPresenterFactory create(
      Provider<ChangeTresorPasswordUseCase> changeTresorPasswordUseCaseProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new ChangePasswordPresenterFactory(
        changeTresorPasswordUseCaseProvider, passwordValidatorProvider, errorMessageResolverProvider);
  }

  /**
   * Builds a presenter without a factory instance, resolving each provider once, in the same order
   * as get().
   */
  public static ChangePasswordPresenter proxyChangePasswordPresenter(
      Provider<ChangeTresorPasswordUseCase> changeTresorPasswordUseCaseProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new ChangePasswordPresenter(changeTresorPasswordUseCaseProvider.get(), passwordValidatorProvider.get(), errorMessageResolverProvider.get());
  }
}
