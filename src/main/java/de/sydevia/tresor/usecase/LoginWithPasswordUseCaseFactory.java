/*
 * Dagger Factory producing LoginWithPasswordUseCase instances: the instance form keeps four
 * providers and get() builds a fresh use case from them each time, while the static newInstance
 * and create let callers do the same without holding the factory, or build the factory itself.
 */
package de.sydevia.tresor.usecase;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

public final class LoginWithPasswordUseCaseFactory implements Factory<LoginWithPasswordUseCase> {

    private final Provider<TaskExecutor> threadExecutorProvider;

    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    private final Provider<AuthService> authenticatorProvider;

    private final Provider<TresorManager> tresorManagerProvider;

    public LoginWithPasswordUseCaseFactory(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<AuthService> authenticatorProvider, Provider<TresorManager> tresorManagerProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.tresorManagerProvider = tresorManagerProvider;
    }

    public static LoginWithPasswordUseCase newInstance(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<AuthService> authenticatorProvider, Provider<TresorManager> tresorManagerProvider) {
        // Reads each provider once per call, in the use case's constructor order of executor,
        // scheduler provider, authenticator and tresor manager; whatever a provider returns is
        // passed straight to the constructor.
        return new LoginWithPasswordUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), authenticatorProvider.get(), tresorManagerProvider.get());
    }

    public static LoginWithPasswordUseCaseFactory create(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<AuthService> authenticatorProvider, Provider<TresorManager> tresorManagerProvider) {
        return new LoginWithPasswordUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }

    @Override
    public LoginWithPasswordUseCase get() {
        // No caching here: every get() returns a new LoginWithPasswordUseCase, each with its own
        // subscription, so a cancel() on one does not reach runs started through another.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }
}
