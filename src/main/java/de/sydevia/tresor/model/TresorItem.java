/*
 * The serializable view shared by files and folders: name, path, storage type and parent folder.
 */
package de.sydevia.tresor.model;

import java.io.Serializable;

public interface TresorItem extends Serializable {

	String getName();

	String getPath();

	StorageType getStorageType();

	FolderItem getParentFolder();
}
