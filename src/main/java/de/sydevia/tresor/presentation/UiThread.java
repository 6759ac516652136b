/*
 * Wraps a main-looper Handler as an Executor so that RxJava's observeOn can hand results to the
 * Android main thread.
 */
package de.sydevia.tresor.presentation;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Delivers use case results on the main thread, through a Handler of the main Looper.
 */
public class UiThread implements SchedulerProvider {

    /**
     * Built once per instance and returned by every getScheduler call; each task is posted to the
     * main thread's queue and runs there in posting order.
     */
    private final Scheduler scheduler = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable task) {
            handler.post(task);
        }
    });

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }
}
