package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.status.TaggedValue;

/**
 * Renames a file
 */
class RenameFileOperation {

    private final TresorService fileSystem;
    private final FileItem file;
    private final String newName;

    public RenameFileOperation(final TresorService fileSystem, final FileItem file, final String newName) {
        this.fileSystem = fileSystem;
        this.file = file;
        this.newName = newName;
    }

    /**
     * Looks up the file named newName under the file's parent folder, then moves the file onto
     * it. The result is tagged with the name the file had before the call.
     */
    public TaggedValue<FileItem> execute() throws ItemException, EmptyDirException, UnknownException, FileException {
        final FileItem newTempFile = fileSystem.findFile(file.getParentFolder(), newName);
        final FileItem newFile = fileSystem.moveFile(file, newTempFile);
        return new TaggedValue<>(newFile, file.getName());
    }

}
