/*
 * Passes a null parent and an empty name to RestFsFolder, and overrides getPath, equals and
 * hashCode so that equality depends only on the class and not on the instance.
 */
package de.sydevia.tresor.data.api;

/**
 * The account's root folder: no parent, empty name and path "", so its children have paths like
 * "/name". All root folders are equal.
 */
class RestFsRootFolder extends RestFsFolder {
    public RestFsRootFolder() {
        super(null, "");
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public boolean equals(Object other) {
        return other != null && getClass() == other.getClass();
    }

    @Override
    public int hashCode() {
        // Constant hash, consistent with equals: every root hashes alike.
        return RestFsRootFolder.class.hashCode();
    }
}
