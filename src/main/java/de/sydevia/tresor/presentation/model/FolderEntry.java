/*
 * Browser entry for a folder that can find the top folder of its chain and report whether its name
 * is empty.
 */
package de.sydevia.tresor.presentation.model;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.status.TaggedValue;

public class FolderEntry extends BrowserEntry<FolderItem> {
    public FolderEntry(FolderItem folder) {
        super(folder);
    }

    public FolderEntry(TaggedValue<FolderItem> tagged) {
        this(tagged.value());
        setMetadata(tagged.getTag());
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    @Override
    public FolderEntry getRoot() {
        if (!hasParent()) {
            return this;
        }
        FolderItem item = getItem();
        // Follows parent links to the top: item c under b under a ends at a. The result is a new
        // entry without metadata.
        while (item.getParentFolder() != null) {
            item = item.getParentFolder();
        }
        return ofFolder(item);
    }

    public boolean isNameEmpty() {
        return getName().isEmpty();
    }
}
