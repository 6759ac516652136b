package de.sydevia.tresor.model.service;

import de.sydevia.tresor.common.Optional;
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

import java.io.OutputStream;
import java.util.List;

public interface TresorService {

	/**
	 * Most methods declare the same four checked exceptions. ItemException and FileException carry
	 * the affected item.
	 */
	FolderItem openTresor(StorageType storageType) throws ItemException, EmptyDirException, UnknownException, FileException;

	boolean isAccessible(TresorItem item) throws ItemException, EmptyDirException, UnknownException, FileException;

	FolderItem createTresor(StorageType storageType, String name) throws ItemException, EmptyDirException, UnknownException, FileException;

	/**
	 * Unlike the other tresor operations, this declares no checked exceptions.
	 */
	void removeTresor(StorageType storageType);

	List<TresorItem> listItems(FolderItem directory) throws ItemException, EmptyDirException, UnknownException, FileException;

	void deleteItem(TresorItem item) throws ItemException, EmptyDirException, UnknownException, FileException;

	void downloadFile(FileItem file, OutputStream outputStream, ProgressListener<ProgressKind> listener)
			throws ItemException, EmptyDirException, UnknownException, FileException;

	/**
	 * Size is Optional, so a file can be created without a known length.
	 */
	FileItem createFile(FolderItem parent, String fileName, Optional<Long> size) throws ItemException, EmptyDirException, UnknownException, FileException;

	/**
	 * Returns a reference to the subfolder without creating it; openFolder creates it.
	 */
	FolderItem createSubfolder(FolderItem parentFolder, String folderName) throws ItemException, EmptyDirException, UnknownException, FileException;

	FolderItem openFolder(FolderItem directory) throws ItemException, EmptyDirException, UnknownException, FileException;

	/**
	 * The file is a reference as createFile or findFile return; overwrite replaces an existing file.
	 */
	FileItem uploadFile(FileItem file, UploadSource source, ProgressListener<ProgressKind> listener, boolean overwrite, long size)
			throws ItemException, EmptyDirException, UnknownException, FileException;

	FileItem findFile(FolderItem parentFolder, String name) throws ItemException, EmptyDirException, UnknownException, FileException;

	/**
	 * targetFile is the new place of the file, a reference from findFile or createFile.
	 */
	FileItem moveFile(FileItem sourceFile, FileItem targetFile)
			throws ItemException, EmptyDirException, UnknownException, FileException;

	FolderItem moveFolder(FolderItem sourceFolder, FolderItem targetFolder)
			throws ItemException, EmptyDirException, UnknownException, FileException;

	void truncateFile(FileItem file, long length) throws ItemException, EmptyDirException, UnknownException, FileException;

	/**
	 * markVaultEncrypted() sets the vault folder's encryption type and returns true when that
	 * failed; getVaultMarker may return an empty Optional, meaning the service has no marker.
	 */
	interface VaultMarker {
		boolean markVaultEncrypted();
	}

	Optional<VaultMarker> getVaultMarker() throws ItemException, EmptyDirException, UnknownException, FileException;
}
