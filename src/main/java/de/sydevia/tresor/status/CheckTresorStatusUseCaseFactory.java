package de.sydevia.tresor.status;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.ActivityState;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

/**
 * Each get() builds a new CheckTresorStatusUseCase and resolves all five providers again; nothing
 * is cached.
 */
public final class CheckTresorStatusUseCaseFactory implements a.a.c_2<CheckTresorStatusUseCase> {
  private final javax.a.a_2<TaskExecutor> schedulerProvider;
  private final javax.a.a_2<SchedulerProvider> executionContextProvider;
  private final javax.a.a_2<AuthService> sessionProvider;
  private final javax.a.a_2<ActivityState> eulaStoreProvider;
  private final javax.a.a_2<TresorManager> tresorStoreProvider;

  public CheckTresorStatusUseCaseFactory(
      javax.a.a_2<TaskExecutor> schedulerProvider,
      javax.a.a_2<SchedulerProvider> executionContextProvider,
      javax.a.a_2<AuthService> sessionProvider,
      javax.a.a_2<ActivityState> eulaStoreProvider,
      javax.a.a_2<TresorManager> tresorStoreProvider) {
    this.schedulerProvider = schedulerProvider;
    this.executionContextProvider = executionContextProvider;
    this.sessionProvider = sessionProvider;
    this.eulaStoreProvider = eulaStoreProvider;
    this.tresorStoreProvider = tresorStoreProvider;
  }

  /**
   * Calls get() on each provider exactly once, in constructor-argument order.
   */
  public static CheckTresorStatusUseCase newInstance(
      javax.a.a_2<TaskExecutor> schedulerProvider,
      javax.a.a_2<SchedulerProvider> executionContextProvider,
      javax.a.a_2<AuthService> sessionProvider,
      javax.a.a_2<ActivityState> eulaStoreProvider,
      javax.a.a_2<TresorManager> tresorStoreProvider) {
    return new CheckTresorStatusUseCase(
        schedulerProvider.get(),
        executionContextProvider.get(),
        sessionProvider.get(),
        eulaStoreProvider.get(),
        tresorStoreProvider.get());
  }

  /**
   * Only stores the providers. Nothing is resolved until get() or createUseCase() is called.
   */
  public static CheckTresorStatusUseCaseFactory create(
      javax.a.a_2<TaskExecutor> schedulerProvider,
      javax.a.a_2<SchedulerProvider> executionContextProvider,
      javax.a.a_2<AuthService> sessionProvider,
      javax.a.a_2<ActivityState> eulaStoreProvider,
      javax.a.a_2<TresorManager> tresorStoreProvider) {
    return new CheckTresorStatusUseCaseFactory(
      schedulerProvider,
      executionContextProvider,
      sessionProvider,
      eulaStoreProvider,
      tresorStoreProvider);
  }

  @Override
  public CheckTresorStatusUseCase get() {
    return createUseCase();
  }

  /**
   * Same as get(), so both paths yield a new instance every time.
   */
  public CheckTresorStatusUseCase createUseCase() {
    return newInstance(
        schedulerProvider,
        executionContextProvider,
        sessionProvider,
        eulaStoreProvider,
        tresorStoreProvider);
  }
}
