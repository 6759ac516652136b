package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import javax.a.a_2;

/**
 * Builds a new use case on every get(). Nothing is cached.
 */
public final class LogoutUseCaseFactory implements a.a.c_2<LogoutUseCase> {

    private final a_2<TaskExecutor> threadExecutorProvider;

    private final a_2<SchedulerProvider> postExecutionThreadProvider;

    private final a_2<TresorManager> tresorManagerProvider;

    private final a_2<AuthService> authenticatorProvider;

    /**
     * The tresor manager comes before the authenticator, matching the LogoutUseCase constructor.
     */
    public LogoutUseCaseFactory(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<TresorManager> tresorManagerProvider, a_2<AuthService> authenticatorProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.tresorManagerProvider = tresorManagerProvider;
        this.authenticatorProvider = authenticatorProvider;
    }

    public static LogoutUseCase newInstance(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<TresorManager> tresorManagerProvider, a_2<AuthService> authenticatorProvider) {
        // Calls get() on each provider once per instance, in constructor parameter order.
        return new LogoutUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), tresorManagerProvider.get(), authenticatorProvider.get());
    }

    public static LogoutUseCaseFactory create(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<TresorManager> tresorManagerProvider, a_2<AuthService> authenticatorProvider) {
        // Only stores the providers. No values are requested until get().
        return new LogoutUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider, authenticatorProvider);
    }

    @Override
    public LogoutUseCase get() {
        // Delegates to newInstance, so both paths build the same way.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider, authenticatorProvider);
    }
}
