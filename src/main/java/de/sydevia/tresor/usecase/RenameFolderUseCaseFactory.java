/*
 * Supplies RenameFolderUseCase instances for dependency injection. The constructor just keeps the
 * three providers; every path to a use case goes through provideInstance, which resolves them
 * again for that call. Because nothing is cached, two requests give two independent use cases,
 * each tracking only its own latest execute for dispose.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import javax.inject.Provider;

/**
 * Builds a new RenameFolderUseCase on every request.
 */
public final class RenameFolderUseCaseFactory implements Factory<RenameFolderUseCase> {

  /**
   * Not resolved here; its get() runs once for every use case built.
   */
  private final Provider<TaskExecutor> taskExecutor;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorService> tresorService;

  public RenameFolderUseCaseFactory(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {

    this.taskExecutor = taskExecutor;
    this.schedulerProvider = schedulerProvider;
    this.tresorService = tresorService;
  }

  @Override
  public RenameFolderUseCase get() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Each call invokes get() on all three providers and constructs a separate use case.
   */
  public static RenameFolderUseCase provideInstance(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // Resolution order is executor, scheduler, service; if one throws, no use case is created and
    // the exception reaches the caller.
    return new RenameFolderUseCase(taskExecutor.get(), schedulerProvider.get(), tresorService.get());
  }

  public static RenameFolderUseCaseFactory create(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // Equivalent to the public constructor and leaves all providers unresolved.
    return new RenameFolderUseCaseFactory(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Same result as get().
   */
  public RenameFolderUseCase createRenameFolderUseCase() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }
}
