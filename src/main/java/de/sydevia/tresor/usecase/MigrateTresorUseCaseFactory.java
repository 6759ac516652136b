package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import javax.a.a_2;

/**
 * Builds a new use case on every get(). Nothing is cached.
 */
public final class MigrateTresorUseCaseFactory implements a.a.c_2<MigrateTresorUseCase> {

    private final a_2<TaskExecutor> threadExecutorProvider;

    private final a_2<SchedulerProvider> postExecutionThreadProvider;

    private final a_2<TresorManager> tresorManagerProvider;

    public MigrateTresorUseCaseFactory(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<TresorManager> tresorManagerProvider) {


        this.threadExecutorProvider = threadExecutorProvider;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        this.tresorManagerProvider = tresorManagerProvider;
    }

    public static MigrateTresorUseCase newInstance(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<TresorManager> tresorManagerProvider) {
        // Calls get() on each of the three providers once per instance, in constructor order.
        return new MigrateTresorUseCase(threadExecutorProvider.get(), postExecutionThreadProvider.get(), tresorManagerProvider.get());
    }

    /**
     * Only stores the providers. No values are requested until get().
     */
    public static MigrateTresorUseCaseFactory create(a_2<TaskExecutor> threadExecutorProvider, a_2<SchedulerProvider> postExecutionThreadProvider, a_2<TresorManager> tresorManagerProvider) {
        return new MigrateTresorUseCaseFactory(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider);
    }

    @Override
    public MigrateTresorUseCase get() {
        // Delegates to newInstance, so both paths build the use case the same way.
        return newInstance(threadExecutorProvider, postExecutionThreadProvider, tresorManagerProvider);
    }
}
