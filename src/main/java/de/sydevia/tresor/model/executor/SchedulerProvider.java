package de.sydevia.tresor.model.executor;

import d.g_2;

public interface SchedulerProvider {

	/**
	 * d.g.a_2.a(Executor) is one way to build a g_2.
	 */
	g_2 getScheduler();
}
