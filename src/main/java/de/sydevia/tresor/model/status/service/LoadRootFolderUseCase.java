/*
 * Runs TresorService.openTresor for one storage type and delivers the resulting FolderItem to a
 * subscriber. Callers get a Builder from loadRootFolder, may change the type, then call execute.
 * Each execute stores its Subscription in the shared subscription field, which dispose
 * unsubscribes. Every call takes a hexadecimal id from a static counter, so its started, finished
 * and failed log lines can be matched.
 */
package de.sydevia.tresor.model.status.service;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Opens the root folder of a storage type on the executor's thread and delivers it on the
 * post-execution scheduler.
 */
public class LoadRootFolderUseCase {
    /**
     * Seeded from the clock with the sign bit cleared, so the first id lies between 0 and
     * Integer.MAX_VALUE; getAndIncrement keeps ids distinct across threads.
     */
    private static final AtomicInteger callCounter = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
    private final TaskExecutor threadExecutor;
    private final SchedulerProvider postExecutionThread;
    private final TresorService tresorService;
    private Subscription subscription = Subscriptions.empty();

    public LoadRootFolderUseCase(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, TresorService tresorService) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.tresorService = tresorService;
    }

    public Builder loadRootFolder(StorageType storageType) {
        return new Builder().setStorageType(storageType);
    }

    /**
     * Only the latest execute's subscription is held, so only that run is cancelled; the field is
     * set to null afterwards, and a later execute sets it again.
     */
    public void dispose() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public class Builder {
        private StorageType storageType;

        private Builder() {
        }

        private void validate() {
            if (storageType == null) {
                throw new IllegalStateException("storageType is required");
            }
        }

        public void execute(Subscriber<FolderItem> observer) {
            validate();
            // Copying the type here means a later setStorageType on this builder does not change a
            // run that is already scheduled.
            final StorageType type = storageType;
            subscription = Observable.fromCallable(new Callable<FolderItem>() {
                @Override
                public FolderItem call() throws Exception {
                    int callId = callCounter.getAndIncrement();
                    // Set to false only after openTresor returns, so the finally block logs failed
                    // exactly when an exception escapes; that exception then reaches the
                    // subscriber's onError.
                    boolean failed = true;
                    try {
                        Log2.tag("LoadRootFolderUseCase").debug("started %x", callId);
                        FolderItem result = tresorService.openTresor(type);
                        failed = false;
                        Log2.tag("LoadRootFolderUseCase").debug("finished %x", callId);
                        return result;
                    } finally {
                        if (failed) {
                            Log2.tag("LoadRootFolderUseCase").debug("failed %x", callId);
                        }
                    }
                }
            })
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .onBackpressureBuffer()
                    .observeOn(postExecutionThread.getScheduler())
                    .subscribe(observer);
        }

        public Builder setStorageType(StorageType storageType) {
            this.storageType = storageType;
            return this;
        }
    }
}
