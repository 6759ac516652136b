/*
 * Copies an InputStream into an OutputStream on the TaskExecutor and signals the end on the
 * scheduler from the SchedulerProvider. builder sets the source, setTarget the target, and execute
 * checks both, wraps them in a StreamCopier and subscribes the given Subscriber. The Void result
 * carries no data, so success is seen through onCompleted and a failure through onError. The
 * latest Subscription is kept so dispose can cancel the running copy.
 */
package de.sydevia.tresor.status;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class CopyDataUseCase {
    private final TaskExecutor scheduler;
    private final SchedulerProvider executionContext;
    /**
     * Shared id counter for the log lines, seeded from the clock with the sign bit cleared so ids
     * start non-negative.
     */
    private static final AtomicInteger counter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    private Subscription currentTask = Subscriptions.empty();

    public CopyDataUseCase(final TaskExecutor scheduler, final SchedulerProvider executionContext) {
        this.scheduler = scheduler;
        this.executionContext = executionContext;
    }

    public Builder builder(InputStream source) {
        return new Builder().setSource(source);
    }

    /**
     * After the first call the field is set to null, so a repeated call is skipped by the null check.
     */
    public void dispose() {
        // Both checks guard the call: the field is null after an earlier dispose, and a copy that
        // has already finished needs no unsubscribe.
        if (currentTask != null && !currentTask.isUnsubscribed()) {
            currentTask.unsubscribe();
            currentTask = null;
        }
    }


    public class Builder {
        private InputStream source;
        private OutputStream target;

        private Builder() {
        }

        /**
         * Fails on the caller's thread with IllegalStateException, before any task is scheduled,
         * if either stream is missing.
         */
        private void validate() {
            if (source == null) {
                throw new IllegalStateException("source is required");
            }
            if (target == null) {
                throw new IllegalStateException("target is required");
            }
        }

        /**
         * An earlier copy is not cancelled here; the field simply switches to the new
         * Subscription, so dispose reaches only the copy started last.
         */
        public void execute(Subscriber<Void> callback) {
            validate();

            final StreamCopier streamCopier = new StreamCopier(source, target);

            currentTask = Observable.fromCallable(new Callable<Void>() {
                                      // failed is cleared only after execute returns, so any
                                      // exception from the copier, such as a TresorException
                                      // wrapping an IOException, is logged as failed and then
                                      // reaches onError.
                                      public Void copyData() {
                                          int id = counter.getAndIncrement();
                                          boolean failed = true;
                                          try {
                                              Log2.tag("CopyDataUseCase").debug("started %x", id);
                                              streamCopier.execute();
                                              failed = false;
                                              Log2.tag("CopyDataUseCase").debug("finished %x", id);
                                              return null;
                                          } finally {
                                              if (failed) {
                                                  Log2.tag("CopyDataUseCase").debug("failed %x", id);
                                              }
                                          }
                                      }

                                      @Override
                                      public Void call() {
                                          return copyData();
                                      }
                                  }
            ).subscribeOn(Schedulers.from(scheduler))
                    .onBackpressureBuffer()
                    .observeOn(executionContext.getScheduler())
                    .subscribe(callback);
        }

        public Builder setSource(InputStream source) {
            this.source = source;
            return this;
        }

        public Builder setTarget(OutputStream target) {
            this.target = target;
            return this;
        }
    }
}
