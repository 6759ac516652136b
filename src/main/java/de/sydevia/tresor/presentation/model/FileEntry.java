/*
 * Browser entry for a file, adding the size and modification date read from the item when the
 * entry is built.
 */
package de.sydevia.tresor.presentation.model;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.status.TaggedValue;
import de.sydevia.tresor.common.Optional;

import java.util.Date;

public class FileEntry extends BrowserEntry<FileItem> {
    private Optional<Long> size;
    private Optional<Date> modified;

    public FileEntry(FileItem file) {
        super(file);
        size = file.getSize();
        modified = file.getModified();
    }

    public FileEntry(TaggedValue<FileItem> tagged) {
        this(tagged.value());
        // The tag becomes this entry's metadata once the item constructor has run.
        setMetadata(tagged.getTag());
    }

    public Optional<Long> getSize() {
        return size;
    }

    public Optional<Date> getModified() {
        return modified;
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    @Override
    public FolderEntry getRoot() {
        // Steps up to the parent folder entry and lets its getRoot walk the rest of the chain.
        return getParent().getRoot();
    }
}
