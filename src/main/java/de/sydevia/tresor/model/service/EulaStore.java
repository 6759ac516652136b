/*
 * Contract for reading and recording whether the EULA was accepted.
 */
package de.sydevia.tresor.model.service;

/**
 * acceptEula() declares no checked exceptions; isEulaAccepted() reports the current state.
 */
public interface EulaStore {

	boolean isEulaAccepted();

	void acceptEula();
}
