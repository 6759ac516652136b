/*
 * Logs in once with a username, an authorization code and a code verifier, then turns the tresor's
 * state into a StatusResult. The constructor only keeps the two services and the three inputs;
 * execute does all the work. A refused login ends in InvalidInputException before the tresor
 * manager is used. After that, the migration requirement decides the result first. Only when no
 * migration is required are the initialized and mounted flags checked.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.status.StatusCode;
import de.sydevia.tresor.status.StatusDetail;
import de.sydevia.tresor.status.StatusResult;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.InvalidInputException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

/**
 * Logs in with the given authorization code and reports the resulting state of the tresor.
 */
class LoginWithAuthorizationCodeOperation {
    /**
     * The login is done through this AuthService, whatever its field name says.
     */
    private final AuthService credentialStore;
    private final TresorManager tresorManager;

    /**
     * The three inputs go to login unchanged, and none is checked here.
     */
    private final String username;
    private final String authorizationCode;
    private final String codeVerifier;

    public LoginWithAuthorizationCodeOperation(AuthService credentialStore, TresorManager tresorManager, String username,
                                               String authorizationCode, String codeVerifier) {
        super();
        this.credentialStore = credentialStore;
        this.tresorManager = tresorManager;

        this.username = username;
        this.authorizationCode = authorizationCode;
        this.codeVerifier = codeVerifier;
    }

    public StatusResult execute()
            throws InvalidInputException, ItemException, EmptyDirException, UnknownException, FileException {
        // On rejected credentials the tresor state is never queried.
        if (!credentialStore.login(username, authorizationCode, codeVerifier)) {
            throw new InvalidInputException("Invalid credentials");
        }

        // getRequirement is read once, and every case returns or throws, so each call to execute
        // asks for it exactly once.
        switch (tresorManager.getRequirement()) {
            case REQUIRED:
                return StatusResult.of(StatusCode.TRESOR_NEEDS_MIGRATION);
            // A conflicting system data file is still reported as initialized, with the conflict
            // carried in the detail.
            case REQUIRED_BUT_CONFLICTING_SYSTEMDATA_EXISTS:
                return new StatusResult(StatusCode.TRESOR_INITIALIZED, StatusDetail.NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS);
            case REQUIRED_BUT_CONFLICTING_TRESORFOLDER_EXISTS:
                return StatusResult.of(StatusCode.CONFLICTING_TRESOR_FOLDER);
            case NOT_REQUIRED:
                // Initialization is checked before mounting, so an initialized tresor never
                // reports a conflicting folder.
                if (tresorManager.isInitialized()) {
                    return StatusResult.of(StatusCode.TRESOR_INITIALIZED);
                }
                else if (tresorManager.isMounted()) {
                    // A tresor that is mounted but not initialized gets the same code as the
                    // conflicting-folder requirement above.
                    return StatusResult.of(StatusCode.CONFLICTING_TRESOR_FOLDER);
                }
                else {
                    return StatusResult.of(StatusCode.TRESOR_NOT_INITIALIZED);
                }
            // Reached only by a requirement constant not handled above.
            default:
                // IllegalStateException is unchecked, so it is not among the declared exceptions
                // and reaches the caller as is.
                throw new IllegalStateException("Unknown enum constant");
        }
    }
}
