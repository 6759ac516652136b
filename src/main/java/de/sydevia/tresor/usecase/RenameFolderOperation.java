package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.status.TaggedValue;

/**
 * Renames a folder
 */
class RenameFolderOperation {

    private final TresorService fileSystem;
    private final FolderItem folder;
    private final String newName;

    public RenameFolderOperation(final TresorService fileSystem, final FolderItem folder, final String newName) {
        this.fileSystem = fileSystem;
        this.folder = folder;
        this.newName = newName;
    }

    /**
     * Takes the reference of a subfolder named newName under the folder's parent folder, then moves
     * the folder there. The move needs the reference the first step returns. The result is tagged
     * with the folder's name from before the call.
     */
    public TaggedValue<FolderItem> execute() throws ItemException, EmptyDirException, UnknownException, FileException {
        final FolderItem newTempFolder = fileSystem.createSubfolder(folder.getParentFolder(), newName);
        final FolderItem newFolder = fileSystem.moveFolder(folder, newTempFolder);
        return new TaggedValue<>(newFolder, folder.getName());
    }

}
