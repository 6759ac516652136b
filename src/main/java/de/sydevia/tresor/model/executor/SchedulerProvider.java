package de.sydevia.tresor.model.executor;

import rx.Scheduler;


public interface SchedulerProvider {

	/**
	 * Schedulers.from(Executor) is one way to build a Scheduler.
	 */
	Scheduler getScheduler();
}
