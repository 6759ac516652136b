/*
 * Holds the parsed children of one folder, plus the builder that assembles them page by page. The
 * builder takes one HTTP response per accept call and checks its status and ETag. It then appends
 * the page's file and container entries and marks itself complete when a page is short. A changed
 * ETag wipes everything gathered so far so the caller can start again, and build copies the
 * gathered entries into a FolderListing.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.TresorException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import okhttp3.Response;

class FolderListing {
    /**
     * One child entry, read from a ui:fs JSON object: modificationMillis becomes a Date, a missing
     * size becomes an empty Optional, and resourceURI is resolved against the parent folder URI.
     */
    public static class FolderEntry {
        private final String name;
        private final Date modificationDate;
        private final Optional<Long> size;
        private final boolean container;
        private final NodeUri uri;
        private FolderEntry(NodeUri parent, JsonHelper.JsonObjectWrapper json) {
            this.name = json.getString("name");
            this.modificationDate = new Date(json.getLong("modificationMillis"));
            this.size = Optional.ofNullable(json.getLong("size"));
            this.container = "container".equals(json.getString("resourceType"));
            this.uri = parent.resolve(json.getString("resourceURI"));
        }

        /**
         * Children with any resourceType other than container or file are skipped by parsePage.
         */
        public static boolean isEntry(JsonHelper.JsonObjectWrapper fsObject) {
            String type = fsObject.getString("resourceType");
            return "container".equals(type) || "file".equals(type);
        }

        public String getName() {
            return name;
        }

        public Optional<Long> getSize() {
            return size;
        }

        public Date getModificationDate() {
            return modificationDate;
        }

        public boolean isContainer() {
            return container;
        }

        public NodeUri getUri() {
            return uri;
        }
    }

    private final List<FolderEntry> entries = new ArrayList<>();

    /**
     * The entries are copied into this object's own list, so later changes to the builder's list
     * do not alter a built listing.
     */
    private FolderListing(List<FolderEntry> entries) {
        this.entries.addAll(entries);
    }

    public static FolderListingBuilder builder(NodeUri folderUri) {
        return new FolderListingBuilder(folderUri);
    }

    public List<FolderEntry> getEntries() {
        return entries;
    }

    public static class FolderListingBuilder {
        /**
         * A distinct String instance, compared by reference, that marks "no ETag recorded yet". It
         * cannot be confused with a missing header, which is stored as null.
         */
        private static final String EMPTY_ETAG = new String();
        private String etag = EMPTY_ETAG;
        private boolean changed = false;
        private boolean completed = false;
        private List<FolderEntry> entries = new ArrayList<>();
        private final NodeUri folderUri;

        private FolderListingBuilder(NodeUri folderUri) {
            this.folderUri = folderUri;
        }

        /**
         * Returns the raw child count, skipped entries included, so completeness depends on what
         * the server sent and not on how many entries were kept. For example, 2000 children of
         * which 3 have another type still count as a full page.
         */
        private int parsePage(NodeUri parent, Response response) {
            try {
                JsonHelper.JsonArrayWrapper children = JsonHelper.parseObject(response.body().string())
                        .getObject("ui:fs")
                        .getArray("children");
                for(int i = 0; i < children.length(); i++) {
                    JsonHelper.JsonObjectWrapper object = children.getObject(i).getObject("ui:fs");
                    if(FolderEntry.isEntry(object)) {
                        entries.add(new FolderEntry(parent, object));
                    }
                }
                return children.length();
            } catch (IOException ex) {
                throw new TresorException(ex);
            }
        }

        private void handleResponse(Response response) {
            this.changed = etagChanged(response);
            if(this.changed) {
                entries.clear();
                etag = EMPTY_ETAG;
            } else {
                // A short page ends the listing; 2000 matches the page length FolderListRequest
                // asks for.
                completed = parsePage(folderUri, response) < 2000;
            }
        }

        // The first call only remembers the ETag; later calls report whether it differs from the remembered one.
        private boolean etagChanged(Response response) {
            String newEtag = response.header("ETag");
            if (etag == EMPTY_ETAG) {
                etag = newEtag;
                return false;
            }
            // A null remembered ETag counts as unchanged only while the server keeps sending none.
            return etag == null
                    ? newEtag != null
                    : !etag.equals(newEtag);
        }

        private void checkNotCompleted() {
            if(this.completed) {
                throw new IllegalStateException("Response completedFile");
            }
        }

        /**
         * Clears changed before the status check, so a thrown non-200 leaves no stale flag.
         */
        public FolderListingBuilder accept(Response response) {
            // Feeding a response after the last page throws IllegalStateException.
            checkNotCompleted();
            this.changed = false;
            if (response.code() != HttpURLConnection.HTTP_OK) {
                throw new TresorException("Unexpected response: " + response);
            }
            handleResponse(response);
            return this;
        }

        public boolean complete() {
            return completed;
        }

        public boolean isChanged() {
            return changed;
        }

        public FolderListing build() {
            return new FolderListing(entries);
        }
    }
}
