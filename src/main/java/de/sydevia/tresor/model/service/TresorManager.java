/*
 * The lifecycle of one tresor: initialize it with a password, unlock and lock it, change its
 * password, close it, and ask whether it is initialized, mounted or open. getRequirement reports
 * as a DataRequirement whether setup is needed, not needed, or blocked by a conflicting tresor
 * folder or conflicting system data.
 */
package de.sydevia.tresor.model.service;

import de.sydevia.tresor.model.DataRequirement;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;

public interface TresorManager {

	/**
	 * changePassword and unlock declare plain Exception, so callers must catch more broadly
	 * than for the other methods.
	 */
	void changePassword(String oldPassword, String newPassword) throws Exception;

	boolean isInitialized() throws ItemException, EmptyDirException, UnknownException, FileException;

	void lock();

	boolean isOpen();

	DataRequirement getRequirement();

	void close();

	boolean isMounted() throws ItemException, EmptyDirException, UnknownException, FileException;

	void initialize(String password) throws ItemException, EmptyDirException, UnknownException, FileException;

	void unlock(String password) throws Exception;
}
