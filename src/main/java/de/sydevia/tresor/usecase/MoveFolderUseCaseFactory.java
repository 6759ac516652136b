/*
 * Supplies MoveFolderUseCase instances for dependency injection. The three providers are stored as
 * given, and get, createMoveFolderUseCase and the static provideInstance all end in one
 * constructor call that resolves each provider at that moment. Nothing is cached, so every use
 * case keeps its own subscription, and dispose on one instance never reaches another.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import javax.inject.Provider;

/**
 * Builds a new MoveFolderUseCase on every request.
 */
public final class MoveFolderUseCaseFactory implements Factory<MoveFolderUseCase> {

  /**
   * Read lazily: get() is called on it once per built use case, never in the constructor.
   */
  private final Provider<TaskExecutor> taskExecutor;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorService> tresorService;

  public MoveFolderUseCaseFactory(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {

    this.taskExecutor = taskExecutor;
    this.schedulerProvider = schedulerProvider;
    this.tresorService = tresorService;
  }

  @Override
  public MoveFolderUseCase get() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Each call invokes get() on all three providers and constructs a separate use case.
   */
  public static MoveFolderUseCase provideInstance(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // Providers are resolved left to right, so a provider that throws stops construction before
    // the later ones are asked.
    return new MoveFolderUseCase(taskExecutor.get(), schedulerProvider.get(), tresorService.get());
  }

  public static MoveFolderUseCaseFactory create(
      Provider<TaskExecutor> taskExecutor,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorService) {
    // Resolves no provider; the providers are first used when a use case is requested.
    return new MoveFolderUseCaseFactory(taskExecutor, schedulerProvider, tresorService);
  }

  /**
   * Same result as get().
   */
  public MoveFolderUseCase createMoveFolderUseCase() {
    return provideInstance(taskExecutor, schedulerProvider, tresorService);
  }
}
