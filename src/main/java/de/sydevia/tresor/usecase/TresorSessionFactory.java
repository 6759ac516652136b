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
public final class TresorSessionFactory implements Factory<UnlockTresorUseCase> {
  private final Provider<TaskExecutor> backgroundSchedulerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<TresorService> systemDataStoreProvider;

  private final Provider<TresorManager> tresorManagerProvider;

  public TresorSessionFactory(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> systemDataStoreProvider,
      Provider<TresorManager> tresorManagerProvider) {  
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
    this.schedulerProvider = schedulerProvider;
    this.systemDataStoreProvider = systemDataStoreProvider;
    this.tresorManagerProvider = tresorManagerProvider;
  }

  /**
   * Builds a new UnlockTresorUseCase on every call. It asks each provider once, in constructor
   * parameter order.
   */
  public static UnlockTresorUseCase createInstance(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> systemDataStoreProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new UnlockTresorUseCase(
 backgroundSchedulerProvider.get(),
 schedulerProvider.get(),
 systemDataStoreProvider.get(),
 tresorManagerProvider.get());  }

  /**
   * Only stores the providers. Nothing is fetched from them until get() is called.
   */
  public static TresorSessionFactory create(
      Provider<TaskExecutor> backgroundSchedulerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<TresorService> systemDataStoreProvider,
      Provider<TresorManager> tresorManagerProvider) {  return new TresorSessionFactory(backgroundSchedulerProvider, schedulerProvider, systemDataStoreProvider, tresorManagerProvider);
  }

  /**
   * There is no caching: each get() returns a fresh instance, so callers that need shared state
   * must keep one instance.
   */
  @Override
  public UnlockTresorUseCase get() {
      return provideInstance();
  }
  
  public UnlockTresorUseCase provideInstance() {
    return createInstance(backgroundSchedulerProvider, schedulerProvider, systemDataStoreProvider, tresorManagerProvider);
  }
}
