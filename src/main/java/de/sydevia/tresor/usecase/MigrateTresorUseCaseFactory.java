/*
 * Dagger Factory that builds a new MigrateTresorUseCase from three providers on each get(); the
 * use case needs only a tresor manager besides the executor and scheduler provider.
 */
package de.sydevia.tresor.usecase;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;

public final class MigrateTresorUseCaseFactory implements Factory<MigrateTresorUseCase> {

    private final Provider<TaskExecutor> threadExecutorProvider;

    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    private final Provider<TresorManager> tresorManagerProvider;

    public MigrateTresorUseCaseFactory(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<TresorManager> tresorManagerProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.tresorManagerProvider = tresorManagerProvider;
    }

    public static MigrateTresorUseCase newInstance(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<TresorManager> tresorManagerProvider) {
        // Calls each provider's get() once per instance, in constructor order: executor, scheduler
        // provider, tresor manager.
        return new MigrateTresorUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), tresorManagerProvider.get());
    }

    public static MigrateTresorUseCaseFactory create(Provider<TaskExecutor> threadExecutorProvider, Provider<SchedulerProvider> postExecutionThreadProvider, Provider<TresorManager> tresorManagerProvider) {
        // Keeps the providers for later; none is read until get() is called.
        return new MigrateTresorUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider);
    }

    @Override
    public MigrateTresorUseCase get() {
        // Every call returns a separate use case with its own subscription, so cancel() on it
        // covers only runs started through that instance.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider);
    }
}
