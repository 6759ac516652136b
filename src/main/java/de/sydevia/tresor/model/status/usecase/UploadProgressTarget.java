/*
 * Lets one upload stream carry both transfer phases and finished files: a phase answers with an
 * empty Optional, a finished file with the file itself.
 */
package de.sydevia.tresor.model.status.usecase;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.usecase.ProgressTarget;

/**
 * Progress target of an upload: a transfer phase, or a file that has arrived in the folder.
 */
public interface UploadProgressTarget extends ProgressTarget {

    Optional<FileItem> getUploadedFile();
}
