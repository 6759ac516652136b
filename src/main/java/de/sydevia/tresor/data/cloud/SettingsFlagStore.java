/*
 * Keeps the EULA acceptance flag in the EulaEntity row with id 1. isEulaAccepted reads the flag,
 * and acceptEula sets it to true and merges the row back.
 */
package de.sydevia.tresor.data.cloud;

import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.data.db.entities.EulaEntity;
import de.sydevia.tresor.model.service.EulaStore;

/**
 * Internal storages for flags.
 * 
 */
class SettingsFlagStore implements EulaStore {

	private final DataAccess db;

	public SettingsFlagStore(DataAccess db) {
		this.db = db;
	}

	@Override
	public boolean isEulaAccepted() {
		// Both methods rely on the row with id 1 already existing.
		EulaEntity eula = db.find(EulaEntity.class, 1L);
		return eula.getAccepted();
	}

	@Override
	public void acceptEula() {
		EulaEntity eula = db.find(EulaEntity.class, 1L);
		eula.setAccepted(true);
		db.merge(eula);
	}
}
