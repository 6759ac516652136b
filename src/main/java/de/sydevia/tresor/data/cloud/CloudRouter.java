/*
 * Routes each TresorService call to a delegate for one storage type. Items carry their
 * StorageType, delegateFor reads it, and cachedDelegate either returns the cached delegate or
 * builds one from the first CloudBackend that supports the type. Most operations call
 * networkChecker.requireConnection first; createTresor, removeTresor and getVaultMarker do not.
 * removeTresor evicts a cached delegate, and CacheClearingVault uses this to force fresh delegates
 * before its own operations.
 */
package de.sydevia.tresor.data.cloud;

import de.sydevia.tresor.data.cache.CloudBackends;
import de.sydevia.tresor.data.transfer.NetworkChecker;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.status.ProgressListener;
import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.usecase.UploadSource;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.common.Optional;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Delegates the cloud functions to specific implementations
 * 
 */
class CloudRouter implements TresorService {

	/**
	 * At most one delegate per storage type. cachedDelegate adds entries and removeTresor removes
	 * them. Because this is a WeakHashMap, an entry can also vanish once its key is no longer
	 * strongly referenced elsewhere. The next call then builds a new delegate.
	 */
	private final Map<StorageType, TresorService> delegates = new WeakHashMap<StorageType, TresorService>();
	private final NetworkChecker networkChecker;
	/**
	 * Iterated in order by createDelegate, so the position of a backend decides which one handles
	 * a type that several backends support.
	 */
	private final CloudBackends backends;

	public CloudRouter(CloudBackends backends, NetworkChecker networkChecker) {
		this.backends = backends;
		this.networkChecker = networkChecker;
	}

	private TresorService delegateFor(TresorItem item) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		return cachedDelegate(item.getStorageType());
	}

	/**
	 * The first call for RESTFS builds and stores a delegate, and later calls return that same
	 * object until removeTresor(RESTFS) drops it.
	 */
	private TresorService cachedDelegate(StorageType type) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		// If createDelegate throws, nothing is stored and the next call tries again.
		if (!delegates.containsKey(type))
			delegates.put(type, createDelegate(type));

		return delegates.get(type);
	}

	/**
	 * Returns the first backend in iteration order whose supports(type) is true. If two backends
	 * both accept TRESOR, the earlier one always wins. When no backend matches, an unchecked
	 * IllegalStateException is thrown instead of one of the declared checked exceptions.
	 */
	private TresorService createDelegate(StorageType type) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		for (CloudBackend backend : backends)
			if (backend.supports(type))
				return backend.createDelegate(type);

		throw new IllegalStateException("Unsupported cloud " + type);
	}

	@Override
	public FileItem moveFile(FileItem sourceFile, FileItem targetFile)
			throws ItemException, EmptyDirException, UnknownException,
			FileException {
		// Runs before the delegate lookup, so a failing check leaves the delegate cache untouched.
		networkChecker.requireConnection();
		// Moving across storage types is refused; the shared storage type picks the delegate.
		if (!sourceFile.getStorageType().equals(targetFile.getStorageType()))
			throw new IllegalArgumentException(
					"Cloud of parameters must match");

		return delegateFor(sourceFile).moveFile(sourceFile, targetFile);
	}

	@Override
	public FileItem uploadFile(FileItem file, UploadSource content,
			ProgressListener<ProgressKind> listener, boolean overwrite,
			long contentLength) throws ItemException, EmptyDirException,
			UnknownException, FileException {
		networkChecker.requireConnection();
		return delegateFor(file).uploadFile(file, content, listener,
				overwrite, contentLength);
	}

	@Override
	public FileItem createFile(FolderItem parent, String itemName,
			Optional<Long> contentLength) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		return delegateFor(parent).createFile(parent, itemName, contentLength);
	}

	/**
	 * Picks the delegate from the type argument, not from an item, and makes no network check
	 * before the call.
	 */
	@Override
	public FolderItem createTresor(StorageType cloud, String name)
			throws ItemException, EmptyDirException, UnknownException,
			FileException {
		return cachedDelegate(cloud).createTresor(cloud, name);
	}

	@Override
	public FolderItem moveFolder(FolderItem sourceFolder, FolderItem targetFolder)
			throws ItemException, EmptyDirException, UnknownException,
			FileException {
		networkChecker.requireConnection();
		// The same rule as moveFile applies: a folder can't be moved to another storage type, and
		// the shared type selects the delegate.
		if (!sourceFolder.getStorageType().equals(targetFolder.getStorageType()))
			throw new IllegalArgumentException(
					"Cloud of parameters must match");

		return delegateFor(sourceFolder).moveFolder(sourceFolder, targetFolder);
	}

	@Override
	public List<TresorItem> listItems(FolderItem parent) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		return delegateFor(parent).listItems(parent);
	}

	@Override
	public void truncateFile(FileItem file, long length) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		delegateFor(file).truncateFile(file, length);
	}

	@Override
	public void downloadFile(FileItem item, OutputStream out,
			ProgressListener<ProgressKind> listener) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		delegateFor(item).downloadFile(item, out, listener);
	}

	@Override
	public boolean isAccessible(TresorItem item) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		return delegateFor(item).isAccessible(item);
	}

	@Override
	public FolderItem openFolder(FolderItem item) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		return delegateFor(item).openFolder(item);
	}

	@Override
	public void removeTresor(StorageType cloud) {
		// Dropping the cached delegate makes the next call for this type build a new one through
		// createDelegate; nothing happens when none is cached.
		TresorService delegate = delegates.remove(cloud);
		// The evicted delegate then receives the same removeTresor call for this type.
		if (delegate != null)
			delegate.removeTresor(cloud);
	}

	@Override
	public void deleteItem(TresorItem item) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		delegateFor(item).deleteItem(item);
	}

	/**
	 * Unlike createTresor, this path checks the connection before the delegate is built or reused.
	 */
	@Override
	public FolderItem openTresor(StorageType cloud) throws ItemException,
			EmptyDirException, UnknownException, FileException {
		networkChecker.requireConnection();
		return cachedDelegate(cloud).openTresor(cloud);
	}

	@Override
	public FolderItem createSubfolder(FolderItem parent, String subFolderName)
			throws ItemException, EmptyDirException, UnknownException,
			FileException {
		networkChecker.requireConnection();
		return delegateFor(parent).createSubfolder(parent, subFolderName);
	}

	@Override
	public FileItem findFile(FolderItem parent, String subFileName)
			throws ItemException, EmptyDirException, UnknownException,
			FileException {
		networkChecker.requireConnection();
		return delegateFor(parent).findFile(parent, subFileName);
	}

	/**
	 * Always asks the RESTFS delegate and builds it if needed, whatever storage type the caller
	 * uses. CacheClearingVault.unlock reads the marker from here. No connection check is made.
	 */
	@Override
	public Optional<VaultMarker> getVaultMarker() throws ItemException,
			EmptyDirException, UnknownException, FileException {
		return cachedDelegate(StorageType.RESTFS).getVaultMarker();
	}

}
