/*
 * Immutable value for a file inside the tresor. It pairs the cleartext name, size and modification
 * time shown to users with the ciphertext FileItem that RESTFS transfers actually use. The path
 * and the parent folder both come from the parent Node. For example, under a Node whose path is
 * "docs", a file named "a.txt" has the path "docs/a.txt".
 */
package de.sydevia.tresor.data.cache;

import java.util.Date;
import java.util.Objects;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;

/**
 * A cleartext file of the tresor, with its ciphertext file in the parent's ciphertext folder.
 */
class FileNode implements FileItem
{
    /**
     * Must not be null: getPath, equals and hashCode all use it.
     */
    private final Node parent;
    private final String name;
    /**
     * Cleartext size; empty when unknown or when the ciphertext is shorter than a file header.
     */
    private final Optional<Long> size;
    private final Optional<Date> modified;
    /**
     * The ciphertext file in RESTFS, under the encrypted name; reads, writes, moves and deletes go
     * through it.
     */
    private final FileItem file;

    public FileNode(Node parent, String name, Optional<Long> size, Optional<Date> modified, FileItem file)
    {
        this.parent = parent;
        this.name = name;
        this.size = size;
        this.modified = modified;
        this.file = file;
    }

    public Node getParent()
    {
        return parent;
    }

    public FileItem getFile()
    {
        return file;
    }

    @Override public Optional<Long> getSize()
    {
        return size;
    }

    @Override public Optional<Date> getModified()
    {
        return modified;
    }

    @Override public String getName()
    {
        return name;
    }

    @Override public String getPath()
    {
        return parent.getPath() + "/" + name;
    }

    @Override public StorageType getStorageType()
    {
        // Always TRESOR, whatever the parent reports.
        return StorageType.TRESOR;
    }

    @Override public FolderItem getParentFolder()
    {
        return parent;
    }

    @Override public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Size, modified time and ciphertext file are ignored, so a reference from findFile equals
        // a listed entry of the same name in the same folder.
        return parent.equals(((FileNode) o).parent) && name.equals(((FileNode) o).name);
    }

    @Override public int hashCode()
    {
        return Objects.hash(parent, name);
    }

    @Override public String toString()
    {
        return String.format("FileNode(%s)", getPath());
    }
}
