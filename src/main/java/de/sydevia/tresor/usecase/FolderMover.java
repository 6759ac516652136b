package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorService;

/**
 * Moves a folder into a new parent folder
 */
public class FolderMover {

    private final TresorService fileSystem;
    private final FolderItem source;
    private final FolderItem parent;

    public FolderMover(final TresorService fileSystem, final FolderItem sourceFolder, final FolderItem parentFolder) {
        this.fileSystem = fileSystem;
        this.source = sourceFolder;
        this.parent = parentFolder;
    }

    /**
     * Takes the reference of a subfolder named after the source inside the parent first
     * (createSubfolder creates nothing), then moves the source there. The second step needs the
     * reference the first one returns.
     */
    public FolderItem moveFolder() throws ItemException, EmptyDirException, UnknownException, FileException {
        final FolderItem newSubfolder = fileSystem.createSubfolder(parent, source.getName());
        return fileSystem.moveFolder(
                source,
                newSubfolder);
    }

}
