package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import javax.a.a_2;

/**
 * Builds a new use case on every get(). Nothing is cached here.
 */
public final class LoginWithPasswordUseCaseFactory implements a.a.c_2<LoginWithPasswordUseCase> {

    private final a_2<TaskExecutor> threadExecutorProvider;

    private final a_2<SchedulerProvider> postExecutionThreadProvider;

    private final a_2<AuthService> authenticatorProvider;

    private final a_2<TresorManager> tresorManagerProvider;

    public LoginWithPasswordUseCaseFactory(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<AuthService> authenticatorProvider, a_2<TresorManager> tresorManagerProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.tresorManagerProvider = tresorManagerProvider;
    }

    public static LoginWithPasswordUseCase newInstance(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<AuthService> authenticatorProvider, a_2<TresorManager> tresorManagerProvider) {
        // Calls get() on each provider once per instance, in constructor parameter order.
        return new LoginWithPasswordUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), authenticatorProvider.get(), tresorManagerProvider.get());
    }

    /**
     * Only stores the providers. No values are requested until get().
     */
    public static LoginWithPasswordUseCaseFactory create(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<AuthService> authenticatorProvider, a_2<TresorManager> tresorManagerProvider) {
        return new LoginWithPasswordUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }

    @Override
    public LoginWithPasswordUseCase get() {
        // Delegates to newInstance, so both paths build identical use cases.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }
}
