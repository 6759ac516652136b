/*
 * Dagger factory for CopyDataUseCase: create keeps the two Providers, and each get or
 * createUseCase goes through newInstance, which reads both providers at that moment and builds a
 * new use case, so no instance or running copy is shared between calls.
 */
package de.sydevia.tresor.status;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;

public final class CopyDataUseCaseFactory implements Factory<CopyDataUseCase> {
  private final Provider<TaskExecutor> schedulerProvider;
  private final Provider<SchedulerProvider> executionContextProvider;

  public CopyDataUseCaseFactory(
      Provider<TaskExecutor> schedulerProvider,
      Provider<SchedulerProvider> executionContextProvider) {
    this.schedulerProvider = schedulerProvider;
    this.executionContextProvider = executionContextProvider;
  }

  /**
   * Static entry point that builds a use case straight from providers, in the constructor's
   * argument order.
   */
  public static CopyDataUseCase newInstance(
      Provider<TaskExecutor> schedulerProvider,
      Provider<SchedulerProvider> executionContextProvider) {
    return new CopyDataUseCase(
        schedulerProvider.get(),
        executionContextProvider.get());
  }

  public static CopyDataUseCaseFactory create(
      Provider<TaskExecutor> schedulerProvider,
      Provider<SchedulerProvider> executionContextProvider) {
    return new CopyDataUseCaseFactory(schedulerProvider, executionContextProvider);
  }

  @Override
  public CopyDataUseCase get() {
    return createUseCase();
  }

  public CopyDataUseCase createUseCase() {
    return newInstance(schedulerProvider, executionContextProvider);
  }
}
