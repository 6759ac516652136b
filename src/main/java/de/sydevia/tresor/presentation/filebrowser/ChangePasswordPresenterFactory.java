package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.ChangeTresorPasswordUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;

import javax.inject.Provider;

/**
 * Each get() builds a new presenter. The providers are resolved in constructor order: use case,
 * navigator, error resolver.
 */
public final class ChangePasswordPresenterFactory implements Factory<ChangePasswordPresenter> {
  private final Provider<ChangeTresorPasswordUseCase> accountRepoProvider;

  private final Provider<Navigator> passwordUpdaterProvider;

  private final Provider<ErrorMessageResolver> schedulerProvider;

  public ChangePasswordPresenterFactory(
      Provider<ChangeTresorPasswordUseCase> accountRepoProvider,
      Provider<Navigator> passwordUpdaterProvider,
      Provider<ErrorMessageResolver> schedulerProvider) {
    // Only the providers are stored. Nothing is resolved before get().
    this.accountRepoProvider = accountRepoProvider;
    this.passwordUpdaterProvider = passwordUpdaterProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    return new ChangePasswordPresenter(
        accountRepoProvider.get(), passwordUpdaterProvider.get(), schedulerProvider.get());
  }

  public static ChangePasswordPresenterFactory create(
      Provider<ChangeTresorPasswordUseCase> accountRepoProvider,
      Provider<Navigator> passwordUpdaterProvider,
      Provider<ErrorMessageResolver> schedulerProvider) {
    return new ChangePasswordPresenterFactory(
        accountRepoProvider, passwordUpdaterProvider, schedulerProvider);
  }

  /**
   * Builds a presenter without a factory instance, resolving the three providers immediately in
   * constructor order.
   */
  public static ChangePasswordPresenter proxyChangePasswordPresenter(
      Provider<ChangeTresorPasswordUseCase> arg0,
      Provider<Navigator> arg1,
      Provider<ErrorMessageResolver> arg2) {
    return new ChangePasswordPresenter(arg0.get(), arg1.get(), arg2.get());
  }
}
