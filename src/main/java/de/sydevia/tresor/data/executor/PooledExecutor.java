/*
 * Hands non-null tasks to a ThreadPoolExecutor with 3 core threads, a maximum of 5, and a
 * 10-second keep-alive for threads above the core count. Because the LinkedBlockingQueue is
 * unbounded, the pool never grows past 3 threads; extra tasks wait in the queue instead.
 */
package de.sydevia.tresor.data.executor;

import de.sydevia.tresor.model.executor.TaskExecutor;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks asynchronously on a thread pool.
 */
public class PooledExecutor implements TaskExecutor {

	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
	private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	private final ThreadFactory threadFactory = new NamedThreadFactory();
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 10L,
			KEEP_ALIVE_UNIT, workQueue, threadFactory);

	@Override
	public void execute(Runnable runnable) {
		// A null task is rejected with IllegalArgumentException, where ThreadPoolExecutor itself
		// would throw NullPointerException.
		if (runnable == null)
			throw new IllegalArgumentException(
					"Runnable to execute cannot be null");

		executor.execute(runnable);
	}

	private static class NamedThreadFactory implements ThreadFactory {

		private int nextId = 0;

		@Override
		public Thread newThread(Runnable runnable) {
			// Post-increment names the first thread android_0, then android_1 and so on in
			// creation order.
			return new Thread(runnable, "android_" + nextId++);
		}
	}
}
