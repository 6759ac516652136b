/*
 * Locks the tresor on the background executor and reports completion to a Subscriber on the
 * scheduler from SchedulerProvider. execute() creates a LockTresorAction, wraps it in fromCallable
 * and stores the Subscription in a field, replacing any earlier one. Each run logs with an id from
 * a counter shared across instances.
 */
package de.sydevia.tresor.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class LockTresorUseCase {
    /**
     * Starts at the clock's low 32 bits with the sign bit cleared, so the first id is
     * non-negative.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    private final TaskExecutor backgroundScheduler;
    private final TresorManager tresorManager;
    private final SchedulerProvider schedulerProvider;
    private Subscription subscription = Subscriptions.empty();

    public LockTresorUseCase(TaskExecutor backgroundScheduler,
                             SchedulerProvider schedulerProvider, TresorManager tresorManager) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.tresorManager = tresorManager;
    }

    /**
     * Emits a null Void followed by completion, or an error if lock() throws.
     */
    public void execute(Subscriber<Void> callbackChain) {
        final LockTresorAction action = new LockTresorAction(tresorManager);
        subscription = Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                int callId = callCounter.getAndIncrement();
                Log2.tag("LockTresorUseCase").debug("started %x", callId);
                // The finally block logs "finished" whether lock() returns or throws, so a failure
                // shows up only as onError on the Subscriber and not in these debug lines.
                try {
                    action.execute();
                    return null;
                }
                finally {
                    Log2.tag("LockTresorUseCase").debug("finished %x", callId);
                }
            }
        })
        .subscribeOn(Schedulers.from(backgroundScheduler))
        .observeOn(schedulerProvider.getScheduler())
        .subscribe(callbackChain);
    }
}
