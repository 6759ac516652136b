package de.sydevia.tresor.status;

/**
 * Set only together with TRESOR_INITIALIZED or TRESOR_UNLOCKED.
 */
public enum StatusDetail {
    /**
     * Indicates that a systemdata file exists even though the tresor must be migrated.
     */
    NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS,
}
