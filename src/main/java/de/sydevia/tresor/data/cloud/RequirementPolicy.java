package de.sydevia.tresor.data.cloud;

import de.sydevia.tresor.model.DataRequirement;

/**
 * Provides the data requirement for this app.
 */
class RequirementPolicy {
	
	public RequirementPolicy() {}
	
	public DataRequirement getRequirement() {
		// Always NOT_REQUIRED; reset has no state to clear.
		return DataRequirement.NOT_REQUIRED;
	}

	public void reset() {}
}
