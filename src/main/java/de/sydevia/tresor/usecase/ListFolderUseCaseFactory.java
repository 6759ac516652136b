/*
 * A Dagger factory that builds a ListFolderUseCase from a task executor, a scheduler provider and
 * a tresor service, each taken from its own provider. The constructor and create() only keep the
 * providers. get() and createInstance() both go through the static provideInstance, which reads
 * all three providers at call time. So nothing is resolved until an instance is asked for.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.model.status.usecase.ListFolderUseCase;
import javax.inject.Provider;

/**
 * Builds a new ListFolderUseCase on every request from three providers.
 */
public final class ListFolderUseCaseFactory implements Factory<ListFolderUseCase> {

  private final Provider<TaskExecutor> taskExecutor;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorService> tresorService;

  /**
   * Stores the providers as given and calls none of them, so a failing binding shows up only on
   * the first get().
   */
  public ListFolderUseCaseFactory(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {

    this.taskExecutor = taskExecutor;
    this.schedulerProvider = schedulerProvider;
    this.tresorService = tresorService;
  }

  @Override
  public ListFolderUseCase get() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Calls get() on each provider every time, so each result is a new use case. Whether its
   * dependencies are shared depends on how those providers are bound.
   */
  public static ListFolderUseCase provideInstance(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // The providers are read in constructor argument order: executor, scheduler provider, then
    // service.
    return new ListFolderUseCase(taskExecutor.get(), schedulerProvider.get(), tresorService.get());
  }

  /**
   * Does the same as the constructor, as a static entry point for wiring code.
   */
  public static ListFolderUseCaseFactory create(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    return new ListFolderUseCaseFactory(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Same result as get().
   */
  public ListFolderUseCase createInstance() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }
}
