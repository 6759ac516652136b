/*
 * Locks the tresor manager, then logs the authenticator out; the order is fixed, and an exception
 * from lock() leaves logout() uncalled.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

class LockAndLogoutOperation {
	
	private final TresorManager tresorManager;
	private final AuthService authenticator;
	
	public LockAndLogoutOperation( TresorManager tresorManager, AuthService authenticator ) {
		
		this.tresorManager = tresorManager;
		this.authenticator = authenticator;
	}
	
	public void execute() {
		
		tresorManager.lock();
		authenticator.logout();
	}
}
