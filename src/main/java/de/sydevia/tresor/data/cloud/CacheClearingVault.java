package de.sydevia.tresor.data.cloud;

import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.model.DataRequirement;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.common.Optional;

/**
 * Clears the volatile cloud cache and delegates requests to the wrapped storage.
 * 
 */
class CacheClearingVault implements TresorManager {

	private final LocalVault vault;
	private final TresorService cache;
	private final RequirementPolicy policy;

	public CacheClearingVault(LocalVault vault, TresorService cache,
			RequirementPolicy policy) {
		this.vault = vault;
		this.cache = cache;
		this.policy = policy;
	}

	/**
	 * Removes both storage types from cache; with CloudRouter behind it, the next call builds
	 * fresh delegates.
	 */
	private void clearCache() {
		cache.removeTresor(StorageType.RESTFS);
		cache.removeTresor(StorageType.TRESOR);
	}

	private void flushCache() throws ItemException, EmptyDirException,
			UnknownException, FileException {
		// The isCanceled result is ignored; the call is made only when a check is present.
		Optional<TresorService.CancelCheck> checker = cache.observeCancelCheck();
		if (checker.isPresent())
			checker.get().isCanceled();
	}

	@Override
	public void changePassword(String oldPassword, String newPassword) throws Exception {
		clearCache();
		vault.changePassword(oldPassword, newPassword);
	}

	@Override
	public boolean isInitialized() throws ItemException, EmptyDirException,
			UnknownException, FileException {
		clearCache();
		return cache.isAccessible(vault.getRootItem());
	}

	@Override
	public void lock() {
		// Only the TRESOR entry is dropped here; RESTFS stays cached.
		cache.removeTresor(StorageType.TRESOR);
		vault.lock();
	}

	@Override
	public boolean isOpen() {
		// Reads the vault directly, without clearing the cache.
		return vault.isOpen();
	}

	@Override
	public DataRequirement getRequirement() {
		clearCache();
		return policy.getRequirement();
	}

	@Override
	public void close() {
		clearCache();
		policy.reset();
	}

	@Override
	public boolean isMounted() throws ItemException, EmptyDirException,
			UnknownException, FileException {
		clearCache();
		// getItem() must return a TresorItem, or the cast throws ClassCastException.
		return cache.isAccessible((TresorItem) vault.getItem());
	}

	@Override
	public void initialize(String password) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		clearCache();
		vault.unlockWithPassword(password);
	}

	@Override
	public void unlock(String password) throws Exception {
		clearCache();
		vault.setPassword(password);
		// Runs only after the new password is set; if setPassword throws, it is skipped.
		flushCache();
	}
}
