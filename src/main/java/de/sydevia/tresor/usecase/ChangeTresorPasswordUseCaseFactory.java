/*
 * Builds ChangeTresorPasswordUseCase instances for Dagger from three providers. The constructor
 * and create() only store the providers. get() goes through provideUseCase() to createUseCase(),
 * which asks every provider for a value on each call, so each get() returns a new use case.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import javax.inject.Provider;

/**
 * Dagger factory for {@link ChangeTresorPasswordUseCase}.
 */
public final class ChangeTresorPasswordUseCaseFactory implements Factory<ChangeTresorPasswordUseCase> {
  private final Provider<TaskExecutor> backgroundSchedulerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorManager> tresorManagerProvider;

  public ChangeTresorPasswordUseCaseFactory(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.tresorManagerProvider = tresorManagerProvider;
  }

  /**
   * Calls get() on each provider in the order the use case constructor expects. Whether separate
   * use cases share dependencies depends on how those providers are scoped.
   */
  public static ChangeTresorPasswordUseCase createUseCase(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new ChangeTresorPasswordUseCase(
 backgroundSchedulerProvider.get(),
 schedulerProvider.get(),
 tresorManagerProvider.get());  }

  /**
   * Static equivalent of the constructor; it does not query any provider.
   */
  public static ChangeTresorPasswordUseCaseFactory create(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new ChangeTresorPasswordUseCaseFactory(backgroundSchedulerProvider, schedulerProvider, tresorManagerProvider);
  }

  /**
   * Delegates to provideUseCase(), so both methods yield a fresh instance per call.
   */
  @Override
  public ChangeTresorPasswordUseCase get() {
      return provideUseCase();
  }
  
  public ChangeTresorPasswordUseCase provideUseCase() {
    return createUseCase(backgroundSchedulerProvider, schedulerProvider, tresorManagerProvider);
  }
}
