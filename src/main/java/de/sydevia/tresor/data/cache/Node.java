/*
 * Immutable reference to a folder inside the tresor, created by TresorStore. The directory id is
 * resolved lazily through TresorStore's cache when this Node does not carry one. Equality uses
 * only the parent and the name, so a Node that knows its id equals the same folder listed without
 * one.
 */
package de.sydevia.tresor.data.cache;

import java.util.Objects;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;

/**
 * A cleartext folder of the tresor. The directory id names its ciphertext folder; it is null until
 * read from the folder's directory file, the ciphertext file in the parent's ciphertext folder.
 */
class Node implements FolderItem
{
    private final Node parent;
    private final String name;
    /**
     * Null for listed or merely referenced folders; openFolder and moveFolder set it, which lets
     * resolve skip downloading the directory file.
     */
    private final String dirId;
    /**
     * The directory file in RESTFS whose UTF-8 content is the directory id.
     */
    private final FileItem file;

    public Node(Node parent, String name, String dirId, FileItem file)
    {
        this.parent = parent;
        this.name = name;
        this.dirId = dirId;
        this.file = file;
    }

    public Node getParent()
    {
        return parent;
    }

    public String getDirId()
    {
        return dirId;
    }

    public FileItem getFile()
    {
        return file;
    }

    @Override public String getName()
    {
        return name;
    }

    @Override public String getPath()
    {
        // A Node without a parent has its name as its path; with a parent at path "a", a child
        // named "b" has the path "a/b".
        return parent == null ? name : parent.getPath() + "/" + name;
    }

    @Override public StorageType getStorageType()
    {
        // Recurses up the parent chain, so the answer comes from the top node's own
        // getStorageType.
        return parent.getStorageType();
    }

    @Override public FolderItem getParentFolder()
    {
        return parent;
    }

    @Override public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Objects.equals tolerates a null parent at the top of the chain.
        return Objects.equals(parent, ((Node) o).parent) && name.equals(((Node) o).name);
    }

    @Override public int hashCode()
    {
        return Objects.hash(parent, name);
    }

    @Override public String toString()
    {
        return String.format("Node(%s)", getPath());
    }
}
