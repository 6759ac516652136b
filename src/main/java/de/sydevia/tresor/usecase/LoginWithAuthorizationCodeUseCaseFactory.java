package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import javax.a.a_2;

/**
 * Builds a new use case on every get(). Nothing is cached here.
 */
public final class LoginWithAuthorizationCodeUseCaseFactory implements a.a.c_2<LoginWithAuthorizationCodeUseCase> {

    private final a_2<TaskExecutor> threadExecutorProvider;

    private final a_2<SchedulerProvider> postExecutionThreadProvider;

    private final a_2<AuthService> authenticatorProvider;

    private final a_2<TresorManager> tresorManagerProvider;

    public LoginWithAuthorizationCodeUseCaseFactory(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<AuthService> authenticatorProvider, a_2<TresorManager> tresorManagerProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.tresorManagerProvider = tresorManagerProvider;
    }

    public static LoginWithAuthorizationCodeUseCase newInstance(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<AuthService> authenticatorProvider, a_2<TresorManager> tresorManagerProvider) {
        // Calls get() on each of the four providers once per instance, in constructor parameter
        // order.
        return new LoginWithAuthorizationCodeUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), authenticatorProvider.get(), tresorManagerProvider.get());
    }

    /**
     * Only wraps the providers. No provider is asked for a value until get().
     */
    public static LoginWithAuthorizationCodeUseCaseFactory create(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<AuthService> authenticatorProvider, a_2<TresorManager> tresorManagerProvider) {
        return new LoginWithAuthorizationCodeUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }

    @Override
    public LoginWithAuthorizationCodeUseCase get() {
        // Delegates to newInstance, so both paths build the use case the same way.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }
}
