/*
 * Changes the tresor password away from the calling thread. withCurrentPassword starts a request
 * and setNewPassword completes it. The request's execute() validates both fields, wraps them in a
 * ChangeTresorPasswordCommand and runs it on the background executor. The Subscriber's callbacks
 * arrive on the scheduler from SchedulerProvider. Each run stores its Subscription in the owning
 * use case's single field, which dispose() unsubscribes.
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

public class ChangeTresorPasswordUseCase {
    /**
     * Shared by all instances. The cast keeps the low 32 bits of the clock and the mask clears the
     * sign bit, so ids start non-negative; for example, low bits 0xFFFFFFFB (-5) become
     * 0x7FFFFFFB. Each run takes the next value, and the logs print it in hex.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    private final TaskExecutor backgroundScheduler;
    private final TresorManager tresorManager;
    private final SchedulerProvider schedulerProvider;
    /**
     * Starts as an empty Subscription rather than null; dispose() sets it to null and the next
     * execute() assigns a new one.
     */
    private Subscription subscription = Subscriptions.empty();

    public ChangeTresorPasswordUseCase(TaskExecutor backgroundScheduler, SchedulerProvider schedulerProvider, TresorManager tresorManager) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.tresorManager = tresorManager;
    }

    /**
     * Requests can only be created here because their constructor is private; setNewPassword must
     * still be called before execute().
     */
    public ChangeTresorPasswordRequest withCurrentPassword(String currentPassword) {
        return new ChangeTresorPasswordRequest().setCurrentPassword(currentPassword);
    }

    /**
     * The field is cleared only when isUnsubscribed() returns false. Each execute() overwrites it, so only the
     * latest run is reached here.
     */
    public void dispose() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public class ChangeTresorPasswordRequest {
        private String currentPassword;

        private String newPassword;

        private ChangeTresorPasswordRequest() {
        }

        /**
         * Runs synchronously, so a missing value throws IllegalStateException from execute()
         * itself and never reaches the Subscriber; only null is rejected, and empty strings pass.
         */
        private void validate() {
            if (currentPassword == null) {
                throw new IllegalStateException("currentPassword is required");
            }
            if (newPassword == null) {
                throw new IllegalStateException("newPassword is required");
            }
        }

        public void execute(Subscriber<Void> callbackChain) {
            validate();
            // The command copies the current field references, so calling a setter after execute()
            // does not alter the run already scheduled.
            ChangeTresorPasswordCommand command = new ChangeTresorPasswordCommand(tresorManager, currentPassword, newPassword);
            // fromCallable emits the null Void result and then completes, or emits an error if the
            // command throws. subscribeOn runs the callable on the background executor, and
            // observeOn moves the callbacks to the provided scheduler.
            subscription = Observable.fromCallable(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int callId = callCounter.getAndIncrement();
                    // Set only after command.execute() returns, so the finally block logs "failed"
                    // exactly when an exception leaves the command; that exception still
                    // propagates.
                    boolean finishedSuccessfully = false;
                    try {
                        Log2.tag("ChangeTresorPasswordUseCase").debug("started %x", callId);
                        command.execute();
                        finishedSuccessfully = true;
                        Log2.tag("ChangeTresorPasswordUseCase").debug("finished %x", callId);
                        return null;
                    } finally {
                        if (!finishedSuccessfully) {
                            Log2.tag("ChangeTresorPasswordUseCase").debug("failed %x", callId);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.from(backgroundScheduler))
                    .onBackpressureBuffer()
                    .observeOn(schedulerProvider.getScheduler())
                    .subscribe(callbackChain);
        }

        public ChangeTresorPasswordRequest setCurrentPassword(String currentPassword) {
            this.currentPassword = currentPassword;
            return this;
        }

        public ChangeTresorPasswordRequest setNewPassword(String newPassword) {
            this.newPassword = newPassword;
            return this;
        }
    }

}
