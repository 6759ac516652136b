/*
 * Dagger factory that builds CheckTresorStatusUseCase from five Providers. create only stores the
 * providers, and each get or createUseCase call goes through newInstance, which calls get on every
 * provider at that moment and passes the five results to the use case constructor. So each get
 * returns a new use case with its own current Subscription, while the services are whatever the
 * providers hand out at that time.
 */
package de.sydevia.tresor.status;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.EulaStore;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

public final class CheckTresorStatusUseCaseFactory implements Factory<CheckTresorStatusUseCase> {
  private final Provider<TaskExecutor> schedulerProvider;
  private final Provider<SchedulerProvider> executionContextProvider;
  private final Provider<AuthService> sessionProvider;
  private final Provider<EulaStore> eulaStoreProvider;
  private final Provider<TresorManager> tresorManagerProvider;

  /**
   * Keeps the providers rather than their values, so resolution is deferred to each get.
   */
  public CheckTresorStatusUseCaseFactory(
      Provider<TaskExecutor> schedulerProvider,
      Provider<SchedulerProvider> executionContextProvider,
      Provider<AuthService> sessionProvider,
      Provider<EulaStore> eulaStoreProvider,
      Provider<TresorManager> tresorManagerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.executionContextProvider = executionContextProvider;
    this.sessionProvider = sessionProvider;
    this.eulaStoreProvider = eulaStoreProvider;
    this.tresorManagerProvider = tresorManagerProvider;
  }

  /**
   * Static so a use case can be built from providers without a factory instance; the provider
   * values are read in the constructor's parameter order.
   */
  public static CheckTresorStatusUseCase newInstance(
      Provider<TaskExecutor> schedulerProvider,
      Provider<SchedulerProvider> executionContextProvider,
      Provider<AuthService> sessionProvider,
      Provider<EulaStore> eulaStoreProvider,
      Provider<TresorManager> tresorManagerProvider) {
    return new CheckTresorStatusUseCase(
        schedulerProvider.get(),
        executionContextProvider.get(),
        sessionProvider.get(),
        eulaStoreProvider.get(),
        tresorManagerProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get is called.
   */
  public static CheckTresorStatusUseCaseFactory create(
      Provider<TaskExecutor> schedulerProvider,
      Provider<SchedulerProvider> executionContextProvider,
      Provider<AuthService> sessionProvider,
      Provider<EulaStore> eulaStoreProvider,
      Provider<TresorManager> tresorManagerProvider) {
    return new CheckTresorStatusUseCaseFactory(
      schedulerProvider,
      executionContextProvider,
      sessionProvider,
      eulaStoreProvider,
      tresorManagerProvider);
  }

  /**
   * Each call constructs a new use case rather than caching one.
   */
  @Override
  public CheckTresorStatusUseCase get() {
    return createUseCase();
  }

  public CheckTresorStatusUseCase createUseCase() {
    return newInstance(
        schedulerProvider,
        executionContextProvider,
        sessionProvider,
        eulaStoreProvider,
        tresorManagerProvider);
  }
}
