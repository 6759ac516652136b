/*
 * Builds UnlockPresenter instances for dependency injection from three Providers, one for each
 * constructor argument. Each call to get() resolves every Provider again through newPresenter and
 * returns a new presenter. The static create method builds the factory itself without resolving
 * anything.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;

import javax.inject.Provider;

import de.sydevia.tresor.usecase.GetLoginUsernameUseCase;
import de.sydevia.tresor.usecase.UnlockTresorUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;

public final class UnlockPresenterFactory implements Factory<UnlockPresenter> {
  private final Provider<UnlockTresorUseCase> unlockTresorUseCaseProvider;

  private final Provider<GetLoginUsernameUseCase> getLoginUsernameUseCaseProvider;

  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  /**
   * Only stores the providers, which are read later in get().
   */
  public UnlockPresenterFactory(
      Provider<UnlockTresorUseCase> unlockTresorUseCaseProvider,
      Provider<GetLoginUsernameUseCase> getLoginUsernameUseCaseProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    this.unlockTresorUseCaseProvider = unlockTresorUseCaseProvider;
    this.getLoginUsernameUseCaseProvider = getLoginUsernameUseCaseProvider;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  public static UnlockPresenter newPresenter(
      Provider<UnlockTresorUseCase> unlockTresorUseCaseProvider,
      Provider<GetLoginUsernameUseCase> getLoginUsernameUseCaseProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    // The arguments follow the constructor's order, with the error message resolver last for the
    // superclass.
    return new UnlockPresenter(
        unlockTresorUseCaseProvider.get(),
        getLoginUsernameUseCaseProvider.get(),
        errorMessageResolverProvider.get());
  }

  @Override
  public UnlockPresenter get() {
    return newPresenter(
        unlockTresorUseCaseProvider,
        getLoginUsernameUseCaseProvider,
        errorMessageResolverProvider);
  }

  public static UnlockPresenterFactory create(
      Provider<UnlockTresorUseCase> unlockTresorUseCaseProvider,
      Provider<GetLoginUsernameUseCase> getLoginUsernameUseCaseProvider,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new UnlockPresenterFactory(
        unlockTresorUseCaseProvider,
        getLoginUsernameUseCaseProvider,
        errorMessageResolverProvider);
  }
}
