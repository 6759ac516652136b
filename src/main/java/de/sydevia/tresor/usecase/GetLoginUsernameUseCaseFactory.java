/*
 * Builds GetLoginUsernameUseCase instances for Dagger from providers of the executor, the
 * scheduler provider and the AuthService. The constructor and create() only keep the providers.
 * get() routes through provideUseCase() to createUseCase(), which queries every provider on each
 * call, so each get() yields a new use case.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import javax.inject.Provider;

/**
 * Dagger factory for {@link GetLoginUsernameUseCase}.
 */
public final class GetLoginUsernameUseCaseFactory implements Factory<GetLoginUsernameUseCase> {
  private final Provider<TaskExecutor> backgroundSchedulerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<AuthService> credentialStoreProvider;

  public GetLoginUsernameUseCaseFactory(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthService> credentialStoreProvider) {  
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.credentialStoreProvider = credentialStoreProvider;
  }

  /**
   * Fetches each dependency with get() in the order the use case constructor takes them; whether
   * instances share dependencies depends on the providers' scoping.
   */
  public static GetLoginUsernameUseCase createUseCase(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthService> credentialStoreProvider) {  return new GetLoginUsernameUseCase(
 backgroundSchedulerProvider.get(),
 schedulerProvider.get(),
 credentialStoreProvider.get());  }

  /**
   * Static counterpart of the constructor; no provider is queried here.
   */
  public static GetLoginUsernameUseCaseFactory create(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthService> credentialStoreProvider) {  return new GetLoginUsernameUseCaseFactory(backgroundSchedulerProvider, schedulerProvider, credentialStoreProvider);
  }

  /**
   * Same result as provideUseCase(): a new instance on every call.
   */
  @Override
  public GetLoginUsernameUseCase get() {
      return provideUseCase();
  }
  
  public GetLoginUsernameUseCase provideUseCase() {
    return createUseCase(backgroundSchedulerProvider, schedulerProvider, credentialStoreProvider);
  }
}
