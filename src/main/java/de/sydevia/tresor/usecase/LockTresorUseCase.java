package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class LockTresorUseCase {
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & 0x7fffffff);
    private final TaskExecutor backgroundScheduler;
    private final TresorManager tresorManager;
    private final SchedulerProvider schedulerProvider;
    private d.k subscription = d.h.d_2.CI();

    public LockTresorUseCase(TaskExecutor backgroundScheduler,
                             SchedulerProvider schedulerProvider, TresorManager tresorManager) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.tresorManager = tresorManager;
    }

    public void execute(d.j<Void> callbackChain) {
        final LockTresorAction action = new LockTresorAction(tresorManager);
        // Each call overwrites the subscription field.
        subscription = d.d_2.a(new Callable<Void>() {
            @Override
            public Void call() {
                int callId = callCounter.getAndIncrement();
                e.a.a_2.cz("LockTresorUseCase").f("started %x", callId);
                try {
                    action.execute();
                    return null;
                }
                finally {
                    e.a.a_2.cz("LockTresorUseCase").f("finished %x", callId);
                }
            }
        })
        .b(d.g.a_2.a(backgroundScheduler))
        .a(schedulerProvider.getScheduler())
        .d(callbackChain);
    }
}
