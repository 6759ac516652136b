/*
 * Reads the stored login username on the background executor and delivers it to a Subscriber on
 * the scheduler from SchedulerProvider. execute() builds a LoginUsernameReader over the
 * AuthService and wraps its read in fromCallable. It keeps the resulting Subscription in a field
 * that dispose() unsubscribes, and each new execute() replaces that field. Debug lines for every
 * run carry ids from a counter shared across instances.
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
import de.sydevia.tresor.model.service.AuthService;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class GetLoginUsernameUseCase {
    /**
     * Takes the low 32 bits of the clock with the sign bit masked off, so ids start non-negative.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    private final TaskExecutor backgroundScheduler;
    private final AuthService credentialStore;

    private final SchedulerProvider schedulerProvider;
    private Subscription subscription = Subscriptions.empty();

    public GetLoginUsernameUseCase(TaskExecutor backgroundScheduler, SchedulerProvider schedulerProvider,
                                   AuthService credentialStore) {
        this.backgroundScheduler = backgroundScheduler;
        this.schedulerProvider = schedulerProvider;
        this.credentialStore = credentialStore;
    }

    public void execute(Subscriber<String> callbackChain) {
        // A new reader is created per run and captured by the callable below.
        LoginUsernameReader usernameReader = new LoginUsernameReader(credentialStore);
        subscription = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                int callId = callCounter.getAndIncrement();
                Log2.tag("GetLoginUsernameUseCase").debug("started %x", callId);
                String username;
                // Logs "failed" and rethrows the same error. readUsername declares no checked
                // exceptions, so the precise rethrow compiles without a throws clause, and
                // fromCallable delivers the error to onError.
                try {
                    username = usernameReader.readUsername();
                } catch (Throwable error) {
                    Log2.tag("GetLoginUsernameUseCase").debug("failed %x", callId);
                    throw error;
                }
                Log2.tag("GetLoginUsernameUseCase").debug("finished %x", callId);
                return username;
            }
        })
        .subscribeOn(Schedulers.from(backgroundScheduler))
        .observeOn(schedulerProvider.getScheduler())
        .subscribe(callbackChain);
    }

    public void dispose() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
