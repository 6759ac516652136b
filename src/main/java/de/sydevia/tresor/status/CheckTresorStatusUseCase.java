/*
 * Checks the tresor status off the caller's thread and hands the result to an RxJava Subscriber. A
 * Builder from builder collects the EULA flag, and its execute creates a StatusResolver, runs
 * resolveStatus on the TaskExecutor and delivers the StatusResult or error on the scheduler from
 * the SchedulerProvider. The use case holds one current Subscription: each execute cancels the
 * earlier one, and cancel ends the latest.
 */
package de.sydevia.tresor.status;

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
import de.sydevia.tresor.model.service.EulaStore;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckTresorStatusUseCase {
    private final TaskExecutor scheduler;
    private final SchedulerProvider executionContext;
    private final AuthService session;
    private final EulaStore eulaStore;
    private final TresorManager tresorManager;
    /**
     * Shared by all instances, this counter gives each run an id that ties together its started,
     * finished and failed log lines, which print it in hex. It is seeded from the low 32 bits of
     * the clock with the sign bit masked off, so the first id is non-negative.
     */
    private static final AtomicInteger counter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    /**
     * Replaced on every execute, which cancels the earlier task, so only the most recently started
     * task is kept.
     */
    private Subscription currentTask = Subscriptions.empty();

    public CheckTresorStatusUseCase(final TaskExecutor scheduler, final SchedulerProvider executionContext, final AuthService session, final EulaStore eulaStore, final TresorManager tresorManager) {
        this.scheduler = scheduler;
        this.executionContext = executionContext;
        this.session = session;
        this.eulaStore = eulaStore;
        this.tresorManager = tresorManager;
    }

    /**
     * Cancels the most recently started task.
     */
    public void cancel() {
        currentTask.unsubscribe();
    }

    /**
     * Returns a fresh Builder with the flag already set; a null flag is treated as false later by
     * StatusResolver.
     */
    public Builder builder(Boolean acceptEula) {
        return new Builder().setAcceptEula(acceptEula);
    }

    /**
     * Inner class so execute can reach the use case's services and its current Subscription.
     */
    public class Builder {
        private Boolean acceptEula;

        private Builder() {
        }

        private void validate() {
        }

        /**
         * Runs one status check. The resolver is built here, on the caller's thread, so it
         * captures the flag as it is set at this moment.
         */
        public void execute(Subscriber<StatusResult> callback) {
            validate();

            final StatusResolver resolver = new StatusResolver(session, eulaStore, tresorManager, acceptEula);

            // Cancelling before replacing means a result from an earlier, slower check can no
            // longer reach its subscriber once a newer check has started.
            currentTask.unsubscribe();
            currentTask = Observable.fromCallable(new Callable<StatusResult>() {
                                      // failed stays true unless resolveStatus returns, so the
                                      // finally block logs a failure for any thrown exception,
                                      // which fromCallable then passes to the subscriber's
                                      // onError.
                                      public StatusResult checkStatus() throws ItemException, EmptyDirException, UnknownException, FileException {
                                          int id = counter.getAndIncrement();
                                          boolean failed = true;
                                          try {
                                              Log2.tag("CheckTresorStatusUseCase").debug("started %x", id);
                                              StatusResult result = resolver.resolveStatus();
                                              failed = false;
                                              Log2.tag("CheckTresorStatusUseCase").debug("finished %x", id);
                                              return result;
                                          } finally {
                                              if (failed) {
                                                  Log2.tag("CheckTresorStatusUseCase").debug("failed %x", id);
                                              }
                                          }
                                      }

                                      @Override
                                      public StatusResult call() throws ItemException, EmptyDirException, UnknownException, FileException {
                                          return checkStatus();
                                      }
                                  }
            ).subscribeOn(Schedulers.from(scheduler))
                    .onBackpressureBuffer()
                    .observeOn(executionContext.getScheduler())
                    .subscribe(callback);
        }

        public Builder setAcceptEula(Boolean acceptEula) {
            this.acceptEula = acceptEula;
            return this;
        }
    }
}
