package de.sydevia.tresor.data.cloud;

import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.model.DataRequirement;
import de.sydevia.tresor.model.StorageType;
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
	private final TresorService tresorService;
	private final RequirementPolicy policy;

	public CacheClearingVault(LocalVault vault, TresorService tresorService,
			RequirementPolicy policy) {
		this.vault = vault;
		this.tresorService = tresorService;
		this.policy = policy;
	}

	/**
	 * Removes both storage types from the cache; with CloudRouter behind it, the next call builds
	 * fresh delegates.
	 */
	private void clearCache() {
		tresorService.removeTresor(StorageType.RESTFS);
		tresorService.removeTresor(StorageType.TRESOR);
	}

	private void markVaultEncrypted() throws ItemException, EmptyDirException,
			UnknownException, FileException {
		// The result is ignored; the call is made only when the service has a marker.
		Optional<TresorService.VaultMarker> marker = tresorService.getVaultMarker();
		if (marker.isPresent())
			marker.get().markVaultEncrypted();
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
		return tresorService.isAccessible(vault.getMasterkeyFile());
	}

	@Override
	public void lock() {
		// Only the TRESOR entry is dropped here; RESTFS stays cached.
		tresorService.removeTresor(StorageType.TRESOR);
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
		return tresorService.isAccessible(vault.getVaultFolder());
	}

	@Override
	public void initialize(String password) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		clearCache();
		vault.initialize(password);
	}

	@Override
	public void unlock(String password) throws Exception {
		clearCache();
		vault.unlock(password);
		// Runs only after the vault is unlocked; if unlock throws, it is skipped.
		markVaultEncrypted();
	}
}
