/*
 * Creates LoadRootFolderUseCase instances for Dagger. get() asks each of the three providers for a
 * value on every call and passes them to the use case constructor in the order executor,
 * scheduler, service. Each use case therefore holds its own subscription, while the shared
 * dependencies are whatever the providers return.
 */
package de.sydevia.tresor.model.status.service;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import javax.inject.Provider;

/**
 * Dagger factory for LoadRootFolderUseCase. Every get() builds a new use case.
 */
public final class LoadRootFolderUseCaseFactory implements Factory<LoadRootFolderUseCase> {
  private final Provider<TaskExecutor> threadExecutorProvider;
  private final Provider<SchedulerProvider> postExecutionThreadProvider;
  private final Provider<TresorService> tresorServiceProvider;

  public LoadRootFolderUseCaseFactory(
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<TresorService> tresorServiceProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.tresorServiceProvider = tresorServiceProvider;
  }

  /**
   * Static equivalent of the constructor; it reads none of the providers until get() is called.
   */
  public static LoadRootFolderUseCaseFactory create(
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<TresorService> tresorServiceProvider) {
    return new LoadRootFolderUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, tresorServiceProvider);
  }

  /**
   * A new use case on every call means each caller's dispose cancels only that instance's latest
   * run.
   */
  @Override
  public LoadRootFolderUseCase get() {
    return new LoadRootFolderUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), tresorServiceProvider.get());
  }
}
