/*
 * A Dagger factory that holds four providers and turns them into an UnlockTresorUseCase. get()
 * goes through provideInstance, which hands the stored providers to the static createInstance,
 * where each provider is read. create() stands in for the constructor and resolves nothing.
 * Because nothing is cached, two get() calls give two separate use cases, and which dependencies
 * they share depends only on the providers.
 */
package de.sydevia.tresor.usecase;

import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;
import javax.inject.Provider;

/**
 * Dagger factory for {@link UnlockTresorUseCase}.
 */
public final class UnlockTresorUseCaseFactory implements Factory<UnlockTresorUseCase> {
  /**
   * Supplies the TaskExecutor that becomes the use case's first constructor argument.
   */
  private final Provider<TaskExecutor> backgroundSchedulerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorService> tresorServiceProvider;

  /**
   * Read only inside createInstance, once for each use case built, after the other three
   * providers.
   */
  private final Provider<TresorManager> tresorManagerProvider;

  /**
   * Keeps the providers without calling them; a failing binding shows up only on the first get().
   */
  public UnlockTresorUseCaseFactory(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorServiceProvider,
      Provider<TresorManager> tresorManagerProvider) {  
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.tresorServiceProvider = tresorServiceProvider;
    this.tresorManagerProvider = tresorManagerProvider;
  }

  /**
   * Builds a new UnlockTresorUseCase on every call. It asks each provider once, in constructor
   * parameter order.
   */
  public static UnlockTresorUseCase createInstance(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorServiceProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new UnlockTresorUseCase(
 backgroundSchedulerProvider.get(),
 schedulerProvider.get(),
 tresorServiceProvider.get(),
 tresorManagerProvider.get());  }

  /**
   * Only stores the providers. Nothing is fetched from them until get() is called.
   */
  public static UnlockTresorUseCaseFactory create(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> tresorServiceProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new UnlockTresorUseCaseFactory(backgroundSchedulerProvider, schedulerProvider, tresorServiceProvider, tresorManagerProvider);
  }

  /**
   * There is no caching: each get() returns a fresh instance, so callers that need shared state
   * must keep one instance.
   */
  @Override
  public UnlockTresorUseCase get() {
      return provideInstance();
  }
  
  /**
   * The instance form of createInstance, using the four stored providers; get() returns exactly
   * this.
   */
  public UnlockTresorUseCase provideInstance() {
    return createInstance(backgroundSchedulerProvider, schedulerProvider, tresorServiceProvider, tresorManagerProvider);
  }
}
