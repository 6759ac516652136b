package de.sydevia.tresor.status;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;

/**
 * Each get() builds a new CopyDataUseCase from freshly resolved providers.
 */
public final class CopyDataUseCaseFactory implements a.a.c_2<CopyDataUseCase> {
  private final javax.a.a_2<TaskExecutor> schedulerProvider;
  private final javax.a.a_2<SchedulerProvider> executionContextProvider;

  public CopyDataUseCaseFactory(
      javax.a.a_2<TaskExecutor> schedulerProvider,
      javax.a.a_2<SchedulerProvider> executionContextProvider) {
    this.schedulerProvider = schedulerProvider;
    this.executionContextProvider = executionContextProvider;
  }

  /**
   * Resolves each provider once, per instance.
   */
  public static CopyDataUseCase newInstance(
      javax.a.a_2<TaskExecutor> schedulerProvider,
      javax.a.a_2<SchedulerProvider> executionContextProvider) {
    return new CopyDataUseCase(
        schedulerProvider.get(),
        executionContextProvider.get());
  }

  /**
   * Stores the providers without resolving them.
   */
  public static CopyDataUseCaseFactory create(
      javax.a.a_2<TaskExecutor> schedulerProvider,
      javax.a.a_2<SchedulerProvider> executionContextProvider) {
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
