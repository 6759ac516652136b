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
  private final Provider<ChangeTresorPasswordUseCase> accountRepoProvider;

  private final Provider<PasswordValidator> passwordValidatorProvider;

  private final Provider<ErrorMessageResolver> schedulerProvider;

  public ChangePasswordPresenterFactory(
      Provider<ChangeTresorPasswordUseCase> accountRepoProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ErrorMessageResolver> schedulerProvider) {
    // Only the providers are stored. Nothing is resolved before get().
    this.accountRepoProvider = accountRepoProvider;
    this.passwordValidatorProvider = passwordValidatorProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    return new ChangePasswordPresenter(
        accountRepoProvider.get(), passwordValidatorProvider.get(), schedulerProvider.get());
  }

  public static ChangePasswordPresenterFactory create(
      Provider<ChangeTresorPasswordUseCase> accountRepoProvider,
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ErrorMessageResolver> schedulerProvider) {
    return new ChangePasswordPresenterFactory(
        accountRepoProvider, passwordValidatorProvider, schedulerProvider);
  }

  /**
   * Builds a presenter without a factory instance, resolving the three providers immediately in
   * constructor order.
   */
  public static ChangePasswordPresenter proxyChangePasswordPresenter(
      Provider<ChangeTresorPasswordUseCase> arg0,
      Provider<PasswordValidator> arg1,
      Provider<ErrorMessageResolver> arg2) {
    return new ChangePasswordPresenter(arg0.get(), arg1.get(), arg2.get());
  }
}
