/*
 * A folder in the RestFS tree that equals another folder exactly when both have equal parents and
 * the same name, so equality compares the whole parent chain recursively.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.model.FolderItem;

class RestFsFolder  extends RestFsItem implements FolderItem {
    public RestFsFolder(RestFsFolder parent, String name) {
        super(parent, name);
    }

    private boolean isSameFolder(RestFsFolder other) {
        return this.getParent().equals(other.getParent())
                && this.getName().equals(other.getName());
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return isSameFolder((RestFsFolder)other);
    }

    @Override
    public int hashCode() {
        // The starting constant differs from RestFsFile's, so a file and a folder with the same
        // parent and name usually hash differently.
        return (-760073898 + getParent().hashCode()) * 31 + getName().hashCode();
    }

    @Override
    public String toString() {
        return String.format("RestFsFolder(%s)", getPath());
    }
}
