package de.sydevia.tresor.model.usecase.files;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.status.usecase.MoveResult;

/**
 * The phases a transfer reports progress for.
 */
public enum ProgressKind implements MoveResult {
    UPLOAD, DOWNLOAD, DECRYPTION, ENCRYPTION;

    @Override
    public Optional<FileItem> getMovedItem() {
        return Optional.empty();
    }
}
