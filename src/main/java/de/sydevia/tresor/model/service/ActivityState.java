package de.sydevia.tresor.model.service;

/**
 * stop() declares no checked exceptions; isRunning() reports the current state.
 */
public interface ActivityState {

	boolean isRunning();

	void stop();
}
