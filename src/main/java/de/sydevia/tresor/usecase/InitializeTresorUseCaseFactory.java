/*
 * Builds InitializeTresorUseCase instances for Dagger from three providers. The constructor and
 * create() only store the providers. get() goes through provideUseCase() to createUseCase(), which
 * asks each provider for a value every time, so every get() returns a new use case.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import javax.inject.Provider;

/**
 * Dagger factory for {@link InitializeTresorUseCase}.
 */
public final class InitializeTresorUseCaseFactory implements Factory<InitializeTresorUseCase> {
  private final Provider<TaskExecutor> backgroundSchedulerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorManager> tresorManagerProvider;

  public InitializeTresorUseCaseFactory(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.tresorManagerProvider = tresorManagerProvider;
  }

  /**
   * Queries the providers in the order the use case constructor takes them; whether instances
   * share dependencies depends on how those providers are scoped.
   */
  public static InitializeTresorUseCase createUseCase(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new InitializeTresorUseCase(
 backgroundSchedulerProvider.get(),
 schedulerProvider.get(),
 tresorManagerProvider.get());  }

  /**
   * Static equivalent of the constructor; no provider is touched.
   */
  public static InitializeTresorUseCaseFactory create(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new InitializeTresorUseCaseFactory(backgroundSchedulerProvider, schedulerProvider, tresorManagerProvider);
  }

  /**
   * Delegates to provideUseCase(), so both return a fresh instance per call.
   */
  @Override
  public InitializeTresorUseCase get() {
      return provideUseCase();
  }
  
  public InitializeTresorUseCase provideUseCase() {
    return createUseCase(backgroundSchedulerProvider, schedulerProvider, tresorManagerProvider);
  }
}
