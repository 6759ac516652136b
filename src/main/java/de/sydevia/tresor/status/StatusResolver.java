/*
 * Works out a StatusResult from the EULA store, the auth service and the tresor manager. The
 * status use case builds one per run and calls resolveStatus on a worker thread; the optional EULA
 * acceptance is a write made before any check is read.
 */
package de.sydevia.tresor.status;

import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.EulaStore;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

class StatusResolver {
    private final AuthService session;
    private final EulaStore eulaStore;
    private final TresorManager tresorManager;
    private final boolean acceptEula;

    public StatusResolver(final AuthService session, final EulaStore eulaStore, final TresorManager tresorManager, final Boolean acceptEula) {
        this.session = session;
        this.eulaStore = eulaStore;
        this.tresorManager = tresorManager;
        // A null Boolean counts as false, so only an explicit TRUE records acceptance.
        this.acceptEula = Boolean.TRUE.equals(acceptEula);
    }

    /**
     * Checks run in a fixed priority: EULA, then authentication, then tresor state. The first
     * check that fails decides the result. Exceptions from the tresor manager propagate unchanged.
     */
    public StatusResult resolveStatus() throws ItemException, EmptyDirException, UnknownException, FileException {
        // Accepting first lets the following isEulaAccepted check pass within the same run.
        if (acceptEula) {
            eulaStore.acceptEula();
        }

        if (!eulaStore.isEulaAccepted()) {
            return StatusResult.of(StatusCode.EULA_NOT_ACCEPTED);
        }

        if (!session.isAuthenticated()) {
            return StatusResult.of(StatusCode.USER_NOT_AUTHENTICATED);
        }

        // Each requirement maps to a code; for example NOT_REQUIRED with an uninitialized but
        // mounted tresor gives CONFLICTING_TRESOR_FOLDER, and NOT_REQUIRED with an initialized,
        // open tresor gives TRESOR_UNLOCKED.
        switch (tresorManager.getRequirement()) {
            case REQUIRED:
                return StatusResult.of(StatusCode.TRESOR_NEEDS_MIGRATION);
            case NOT_REQUIRED:
                if (!tresorManager.isInitialized()) {
                    if (tresorManager.isMounted()) {
                        return StatusResult.of(StatusCode.CONFLICTING_TRESOR_FOLDER);
                    }
                    return StatusResult.of(StatusCode.TRESOR_NOT_INITIALIZED);
                } else if (!tresorManager.isOpen()) {
                    return StatusResult.of(StatusCode.TRESOR_INITIALIZED);
                } else {
                    return StatusResult.of(StatusCode.TRESOR_UNLOCKED);
                }
            // Here the tresor counts as usable despite the pending requirement; the detail tells
            // callers that both systemdata files exist, and only the open state picks between the
            // two codes.
            case REQUIRED_BUT_CONFLICTING_SYSTEMDATA_EXISTS:
                if (!tresorManager.isOpen()) {
                    return new StatusResult(StatusCode.TRESOR_INITIALIZED, StatusDetail.NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS);
                } else {
                    return new StatusResult(StatusCode.TRESOR_UNLOCKED, StatusDetail.NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS);
                }
            case REQUIRED_BUT_CONFLICTING_TRESORFOLDER_EXISTS:
                return StatusResult.of(StatusCode.CONFLICTING_TRESOR_FOLDER);
            // Reached only by a requirement constant not listed above.
            default:
                throw new IllegalStateException("Unhandled enum constant");
        }
    }
}
