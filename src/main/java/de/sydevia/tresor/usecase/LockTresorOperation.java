package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.service.TresorManager;

class LockTresorOperation {
	
	private final TresorManager tresorManager;
	
	public LockTresorOperation( TresorManager tresorManager ) {
		this.tresorManager = tresorManager;
	}
	
	public void execute() {
		
		// Any exception from close propagates to the caller unchanged.
		tresorManager.close();
	}
}
