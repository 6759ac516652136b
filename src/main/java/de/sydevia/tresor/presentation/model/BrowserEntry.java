/*
 * Wraps a file or folder item for the browser, together with an optional metadata tag. Static
 * factories choose FileEntry or FolderEntry by the item's type. Identity comes from the wrapped
 * item alone, so metadata never affects equals or hashCode. Parent entries are built on demand
 * from the item's parent folder.
 */
package de.sydevia.tresor.presentation.model;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.status.TaggedValue;
import de.sydevia.tresor.presentation.TresorApp;
import de.web.mobile.android.tresor.R;

import java.io.Serializable;

public abstract class BrowserEntry<T extends TresorItem> implements Serializable {
  /**
   * Set only through setMetadata; entries built from a plain item keep it null.
   */
  private String metadata;
  private final T item;

  public BrowserEntry(T item) {
    this.item = item;
  }

  public static BrowserEntry<?> wrap(TaggedValue<?> tagged) {
    // Any value that is not a FileItem is treated as a folder.
    if (tagged.value() instanceof FileItem) {
      return new FileEntry((TaggedValue<FileItem>) tagged);
    }
    return new FolderEntry((TaggedValue<FolderItem>) tagged);
  }

  public static BrowserEntry<?> of(TresorItem item) {
    if (item instanceof FolderItem) {
      return ofFolder((FolderItem) item);
    }
    return ofFile((FileItem) item);
  }

  public static FileEntry ofFile(FileItem file) {
    return new FileEntry(file);
  }

  public static FolderEntry ofFolder(FolderItem folder) {
    return new FolderEntry(folder);
  }

  protected void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof BrowserEntry && this.item.equals(((BrowserEntry) other).item);
  }

  public String getName() {
    return this.item.getName();
  }

  public String getPath() {
    // Prefixes the localized root folder name, read through the application context, to the item's
    // own path.
    return TresorApp.getAppContext().getString(R.string.root_folder_name) + this.item.getPath();
  }

  @Override
  public int hashCode() {
    return this.item.hashCode();
  }

  public abstract boolean isFolder();

  public String getMetadata() {
    return this.metadata;
  }

  public abstract FolderEntry getRoot();

  public FolderEntry getParent() {
    // Builds a new FolderEntry on each call, without metadata.
    return ofFolder(this.item.getParentFolder());
  }

  public boolean hasParent() {
    return this.item.getParentFolder() != null;
  }

  public T getItem() {
    return this.item;
  }
}
