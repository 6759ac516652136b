/*
 * Lists the four states that TresorManager.getRequirement reports: data is required, required but
 * blocked by a conflict, or not required.
 */
package de.sydevia.tresor.model;

public enum DataRequirement {
	REQUIRED,
	REQUIRED_BUT_CONFLICTING_TRESORFOLDER_EXISTS,
	REQUIRED_BUT_CONFLICTING_SYSTEMDATA_EXISTS,
	NOT_REQUIRED
}
