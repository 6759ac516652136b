package de.sydevia.tresor.status;

public enum StatusCode {
    /**
     * The user has not accepted the end user license agreement.
     */
    EULA_NOT_ACCEPTED,
    /**
     * Indicates that the user is not authenticated.
     */
    USER_NOT_AUTHENTICATED,
    /**
     * Returned when an uninitialized tresor is mounted, or when a migration is blocked by an
     * existing tresor folder.
     */
    CONFLICTING_TRESOR_FOLDER,
    TRESOR_NOT_INITIALIZED,
    /**
     * Returned whenever migration is required, before any initialized or open check.
     */
    TRESOR_NEEDS_MIGRATION,
    TRESOR_INITIALIZED,
    TRESOR_UNLOCKED,
}
