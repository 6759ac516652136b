/*
 * Dagger Factory that builds a new LoginWithAuthorizationCodeUseCase on every get(), pulling one
 * value from each of the four providers per instance; it caches nothing, so any sharing comes from
 * the providers themselves.
 */
package de.sydevia.tresor.usecase;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

public final class LoginWithAuthorizationCodeUseCaseFactory implements Factory<LoginWithAuthorizationCodeUseCase> {

    private final Provider<TaskExecutor> threadExecutorProvider;

    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    private final Provider<AuthService> authenticatorProvider;

    private final Provider<TresorManager> tresorManagerProvider;

    public LoginWithAuthorizationCodeUseCaseFactory(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<AuthService> authenticatorProvider, Provider<TresorManager> tresorManagerProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.authenticatorProvider = authenticatorProvider;
        this.tresorManagerProvider = tresorManagerProvider;
    }

    public static LoginWithAuthorizationCodeUseCase newInstance(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<AuthService> authenticatorProvider, Provider<TresorManager> tresorManagerProvider) {
        // Calls get() on each provider once, in constructor-argument order: executor,
        // post-execution scheduler provider, authenticator, tresor manager. Static so callers
        // holding providers can build an instance without a factory.
        return new LoginWithAuthorizationCodeUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), authenticatorProvider.get(), tresorManagerProvider.get());
    }

    /**
     * Only wraps the providers; no provider is read until get() is called.
     */
    public static LoginWithAuthorizationCodeUseCaseFactory create(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<AuthService> authenticatorProvider, Provider<TresorManager> tresorManagerProvider) {
        return new LoginWithAuthorizationCodeUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }

    @Override
    public LoginWithAuthorizationCodeUseCase get() {
        // Delegates to newInstance, so two get() calls yield two distinct use cases, each with its
        // own subscription field but sharing the static call counter.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, authenticatorProvider, tresorManagerProvider);
    }
}
