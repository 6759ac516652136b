/*
 * Names the phases a transfer reports progress for; each constant also serves as an
 * UploadProgressTarget, so upload phase progress and finished-file events share one type.
 */
package de.sydevia.tresor.model.usecase.files;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.status.usecase.UploadProgressTarget;

/**
 * The phases a transfer reports progress for.
 */
public enum ProgressKind implements UploadProgressTarget {
    UPLOAD, DOWNLOAD, DECRYPTION, ENCRYPTION;

    @Override
    public Optional<FileItem> getUploadedFile() {
        // A phase never carries a file, so this is always empty.
        return Optional.empty();
    }
}
