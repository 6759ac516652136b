/*
 * Supplies RenameFileUseCase instances for dependency injection. The stored providers are resolved
 * only inside provideInstance, which get and createRenameFileUseCase both call. Each request
 * therefore yields a separate use case with its own subscription field, so disposing one rename
 * leaves the others running.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import javax.inject.Provider;

/**
 * Builds a new RenameFileUseCase on every request.
 */
public final class RenameFileUseCaseFactory implements Factory<RenameFileUseCase> {

  private final Provider<TaskExecutor> taskExecutor;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Asked for a service on each construction; whether repeated calls return the same service is up
   * to this provider.
   */
  private final Provider<TresorService> tresorService;

  public RenameFileUseCaseFactory(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {

    this.taskExecutor = taskExecutor;
    this.schedulerProvider = schedulerProvider;
    this.tresorService = tresorService;
  }

  @Override
  public RenameFileUseCase get() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Each call invokes get() on all three providers and constructs a separate use case.
   */
  public static RenameFileUseCase provideInstance(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // The executor provider is asked first, then the scheduler, then the service; an exception
    // from any of them propagates to the caller of get.
    return new RenameFileUseCase(taskExecutor.get(), schedulerProvider.get(), tresorService.get());
  }

  public static RenameFileUseCaseFactory create(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // Only stores the providers, so creating the factory does not touch them.
    return new RenameFileUseCaseFactory(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Same result as get().
   */
  public RenameFileUseCase createRenameFileUseCase() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }
}
