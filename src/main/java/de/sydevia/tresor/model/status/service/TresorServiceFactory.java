package de.sydevia.tresor.model.status.service;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import javax.inject.Provider;

/**
 * Dagger factory for TresorService. Every get() builds a new use case.
 */
public final class TresorServiceFactory implements Factory<TresorService> {
  private final Provider<TaskExecutor> threadExecutorProvider;
  private final Provider<SchedulerProvider> postExecutionThreadProvider;
  private final Provider<de.sydevia.tresor.model.service.TresorService> tresorServiceProvider;

  public TresorServiceFactory(
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<de.sydevia.tresor.model.service.TresorService> tresorServiceProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.tresorServiceProvider = tresorServiceProvider;
  }

  public static TresorServiceFactory create(
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<de.sydevia.tresor.model.service.TresorService> tresorServiceProvider) {
    return new TresorServiceFactory(threadExecutorProvider, postExecutionThreadProvider, tresorServiceProvider);
  }

  @Override
  public TresorService get() {
    return new TresorService(threadExecutorProvider.get(), postExecutionThreadProvider.get(), tresorServiceProvider.get());
  }
}
