/*
 * Initializes the tresor with a password away from the calling thread. withPassword creates an
 * inner request whose execute() checks the password and wraps it in an InitializeTresorAction.
 * That action runs on the background executor, and the Subscriber's callbacks arrive on the
 * scheduler from SchedulerProvider. Every request writes its Subscription into the owning use
 * case's one field, which dispose() unsubscribes.
 */
package de.sydevia.tresor.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorManager;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class InitializeTresorUseCase {
    /**
     * The cast keeps the low 32 bits of the current time and the mask clears bit 31, giving a
     * non-negative start; for example, 0x80000010 becomes 0x00000010. The counter is shared by all
     * instances.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    private final TaskExecutor backgroundScheduler;
    private final TresorManager tresorManager;
    private final SchedulerProvider schedulerProvider;
    private Subscription subscription = Subscriptions.empty();

    public InitializeTresorUseCase(TaskExecutor backgroundScheduler, SchedulerProvider schedulerProvider, TresorManager tresorManager) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.tresorManager = tresorManager;
    }

    /**
     * The only way to obtain a request, since its constructor is private.
     */
    public InitializeTresorRequest withPassword(String password) {
        return new InitializeTresorRequest().setPassword(password);
    }

    /**
     * Clears the field only when isUnsubscribed() returns false. A later execute() replaces it.
     */
    public void dispose() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Non-static, so it reaches the use case's tresorManager, schedulers and subscription field.
     */
    public class InitializeTresorRequest {

        private String password;

        private InitializeTresorRequest() {
            // don't allow creating instances directly
        }

        /**
         * Throws IllegalStateException on the caller's thread before anything is scheduled, so a
         * null password never reaches the Subscriber; an empty string is accepted.
         */
        private void validate() {
            if (password == null) {
                throw new IllegalStateException("password is required");
            }
        }

        public void execute(Subscriber<Void> callbackChain) {
            validate();
            final InitializeTresorAction action = new InitializeTresorAction(tresorManager, password);
            subscription = Observable.fromCallable(new Callable<Void>() {
                @Override
                public Void call() throws ItemException, EmptyDirException, UnknownException, FileException {
                    int callId = callCounter.getAndIncrement();
                    // Flipped only after action.execute() returns, so the finally block writes
                    // "failed" exactly when a declared or unchecked exception escapes.
                    // fromCallable then reports that exception through onError.
                    boolean finishedSuccessfully = false;
                    try {
                        Log2.tag("InitializeTresorUseCase").debug("started %x", callId);
                        action.execute();
                        finishedSuccessfully = true;
                        Log2.tag("InitializeTresorUseCase").debug("finished %x", callId);
                        return null;
                    } finally {
                        if (!finishedSuccessfully) {
                            Log2.tag("InitializeTresorUseCase").debug("failed %x", callId);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.from(backgroundScheduler))
                    .onBackpressureBuffer()
                    .observeOn(schedulerProvider.getScheduler())
                    .subscribe(callbackChain);
        }

        public InitializeTresorRequest setPassword(String password) {
            this.password = password;
            return this;
        }
    }
}
