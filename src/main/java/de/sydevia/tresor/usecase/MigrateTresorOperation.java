/*
 * Holds a tresor manager and, when executed, only closes it; it keeps no other state.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.service.TresorManager;

class MigrateTresorOperation {
	
	private final TresorManager tresorManager;
	
	public MigrateTresorOperation( TresorManager tresorManager ) {
		this.tresorManager = tresorManager;
	}
	
	public void execute() {
		
		// Any exception from close propagates to the caller unchanged.
		tresorManager.close();
	}
}
