/*
 * Builds LockTresorUseCase instances for Dagger from three providers. The constructor and create()
 * only keep the providers. get() runs through provideUseCase() to createUseCase(), which queries
 * every provider on each call, so each get() produces a new use case.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import javax.inject.Provider;

/**
 * Dagger factory for {@link LockTresorUseCase}.
 */
public final class LockTresorUseCaseFactory implements Factory<LockTresorUseCase> {
  private final Provider<TaskExecutor> backgroundSchedulerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorManager> tresorManagerProvider;

  public LockTresorUseCaseFactory(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.tresorManagerProvider = tresorManagerProvider;
  }

  /**
   * Calls get() on each provider in constructor order; whether instances share dependencies
   * depends on the providers' scoping.
   */
  public static LockTresorUseCase createUseCase(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new LockTresorUseCase(
 backgroundSchedulerProvider.get(),
 schedulerProvider.get(),
 tresorManagerProvider.get());  }

  /**
   * Static counterpart of the constructor; it queries no provider.
   */
  public static LockTresorUseCaseFactory create(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new LockTresorUseCaseFactory(backgroundSchedulerProvider, schedulerProvider, tresorManagerProvider);
  }

  /**
   * Same result as provideUseCase(): a fresh instance per call.
   */
  @Override
  public LockTresorUseCase get() {
      return provideUseCase();
  }
  
  public LockTresorUseCase provideUseCase() {
    return createUseCase(backgroundSchedulerProvider, schedulerProvider, tresorManagerProvider);
  }
}
