/*
 * A file in the RestFS tree, identified by its parent folder and name. Size and modification time
 * are optional metadata carried along, but equals and hashCode ignore them.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.common.Optional;
import java.util.Date;

class RestFsFile extends RestFsItem implements FileItem {
    private final Optional<Long> size;
    private final Optional<Date> modified;

    public RestFsFile(RestFsFolder parent, String name, Optional<Long> size, Optional<Date> modified) {
        super(parent, name);
        this.size = size;
        this.modified = modified;
    }

    private boolean isSameFile(RestFsFile other) {
        return this.getParent().equals(other.getParent())
                && this.getName().equals(other.getName());
    }

    /**
     * Comparing getClass() rather than using instanceof means a file never equals a folder or a
     * subclass instance with the same parent and name.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return isSameFile((RestFsFile)other);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal files hash equally.
        return (-593553094 + getParent().hashCode()) * 31 + getName().hashCode();
    }

    @Override
    public Optional<Long> getSize() {
        return size;
    }

    @Override
    public Optional<Date> getModified() {
        return modified;
    }

    @Override
    public String toString() {
        return String.format("RestFsFile(%s)", getPath());
    }
}
