/*
 * Dagger Factory that creates a new LogoutUseCase on each get(), pulling the executor, scheduler
 * provider, tresor manager and authenticator from its providers.
 */
package de.sydevia.tresor.usecase;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

public final class LogoutUseCaseFactory implements Factory<LogoutUseCase> {

    private final Provider<TaskExecutor> threadExecutorProvider;

    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    private final Provider<TresorManager> tresorManagerProvider;

    private final Provider<AuthService> authenticatorProvider;

    /**
     * Provider order follows LogoutUseCase's constructor, which takes the tresor manager before
     * the authenticator, the reverse of the login factories.
     */
    public LogoutUseCaseFactory(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<TresorManager> tresorManagerProvider, Provider<AuthService> authenticatorProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.tresorManagerProvider = tresorManagerProvider;
        this.authenticatorProvider = authenticatorProvider;
    }

    public static LogoutUseCase newInstance(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<TresorManager> tresorManagerProvider, Provider<AuthService> authenticatorProvider) {
        // Each provider's get() is called once per use case, so a provider that builds new objects
        // gives every LogoutUseCase its own collaborators.
        return new LogoutUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), tresorManagerProvider.get(), authenticatorProvider.get());
    }

    public static LogoutUseCaseFactory create(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<TresorManager> tresorManagerProvider, Provider<AuthService> authenticatorProvider) {
        // Stores the providers without calling them; nothing is built until get().
        return new LogoutUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider, authenticatorProvider);
    }

    @Override
    public LogoutUseCase get() {
        // Returns a distinct LogoutUseCase each time, so cancel() on one leaves runs started
        // through others untouched.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider, authenticatorProvider);
    }
}
