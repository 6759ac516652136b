package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;

class UnlockTresorOperation {
	
	private final TresorService tresorService;
	private final TresorManager tresorManager;
	private final String password;
	
	public UnlockTresorOperation( TresorService tresorService, TresorManager tresorManager, String password ) {
		
		this.tresorService = tresorService;
		this.tresorManager = tresorManager;
		this.password = password;
	}
	
	/**
	 * The manager is unlocked before the tresor is opened. If openTresor throws, the manager stays
	 * unlocked.
	 */
	public FolderItem unlock() throws Exception {
		
		tresorManager.unlock( password );
		return tresorService.openTresor( StorageType.TRESOR );
	}
}
