package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;

class UnlockTresorOperation {
	
	private final TresorService tresorProvider;
	private final TresorManager tresorManager;
	private final String password;
	
	public UnlockTresorOperation( TresorService tresorProvider, TresorManager tresorManager, String password ) {
		
		this.tresorProvider = tresorProvider;
		this.tresorManager = tresorManager;
		this.password = password;
	}
	
	/**
	 * The password is set before the tresor is opened. If openTresor throws, the password stays
	 * set on the manager.
	 */
	public FolderItem unlock() throws Exception {
		
		tresorManager.setPassword( password );
		return tresorProvider.openTresor( StorageType.TRESOR );
	}
}
