/*
 * Base for RestFS files and folders: holds the parent folder and the name, and builds the
 * slash-separated path by walking up through the parents.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.TresorItem;

class RestFsItem implements TresorItem {
    private final RestFsFolder parent;
    private final String name;
    private volatile String cachedPath;

    public RestFsItem(RestFsFolder parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        // The path is computed once and cached; parent and name are final, so the cached value
        // stays correct, and two threads computing it at once get the same string. For example,
        // parent path /docs and name a.txt give /docs/a.txt.
        if(cachedPath == null) {
            cachedPath = parent.getPath() + "/" + name;
        }
        return cachedPath;
    }

    @Override
    public StorageType getStorageType() {
        return StorageType.RESTFS;
    }

    public RestFsFolder getParent() {
        return parent;
    }

    @Override
    public FolderItem getParentFolder() {
        return getParent();
    }
}
