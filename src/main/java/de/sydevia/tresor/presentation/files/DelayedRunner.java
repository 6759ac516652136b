/*
 * Wraps a Runnable so that it can be scheduled to run later through an Android Handler.
 */
package de.sydevia.tresor.presentation.files;

import android.os.Handler;

public class DelayedRunner {

    public static DelayedTask create(Runnable action) {
        return new DelayedTask(action);
    }

    public static class DelayedTask {

        private final Runnable task;

        private DelayedTask(Runnable task) {
            this.task = task;
        }

        public void post(long delayMs) {
            // Handler() binds to the calling thread's Looper, so post has to be called from a
            // thread that has one, and the task runs on that thread.
            new Handler().postDelayed(task, delayMs);
        }
    }
}
