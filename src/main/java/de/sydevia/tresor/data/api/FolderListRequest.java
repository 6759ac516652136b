/*
 * Lists a folder's children by paging through GET requests of 2000 entries each. Every response
 * goes to a FolderListingBuilder, which parses it, tracks the folder's ETag and decides when the
 * listing is complete. Each page's response is closed right after the builder has consumed it.
 */
package de.sydevia.tresor.data.api;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

class FolderListRequest {
    private final FolderListRequestBuilder builder;
    private FolderListRequest(FolderListRequestBuilder builder) {
        this.builder = builder;
    }
    private FolderListing.FolderListingBuilder fetchPage(HttpClient client, FolderListing.FolderListingBuilder listing, int page) {
        Response response = client.execute(buildRequest(page));
        try {
            listing.accept(response);
            return listing;
        } finally {
            response.close();
        }
    }

    private Request buildRequest(int page) {
        return new Request.Builder()
                .url(buildUrl(page))
                .get()
                .build();
    }

    /**
     * The page index maps to offset page * 2000 with a fixed length of 2000, so page 0 asks for
     * offset 0 and page 2 for offset 4000.
     */
    private HttpUrl buildUrl(int page) {
        return builder.folderUri.getUrlBuilder()
                .addQueryParameter("offset", Integer.toString(page * 2000))
                .addQueryParameter("length", Integer.toString(2000))
                .build();
    }

    public static FolderListRequestBuilder builder() {
        return new FolderListRequestBuilder();
    }

    public static class FolderListRequestBuilder {
        private NodeUri folderUri;
        private  FolderListRequestBuilder() {
        }
        private void validate() {
            if (folderUri == null) {
            throw new IllegalStateException("folderUri" + " is required");
        }
        }
        public FolderListRequestBuilder folderUri(NodeUri folderUri) {this.folderUri = folderUri; return this;}
        public FolderListRequest build() {
            validate();
            return new FolderListRequest(this);
        }
    }

    /**
     * Fetches pages until one returns fewer than 2000 children. When the folder's ETag changed
     * between pages (isChanged), the builder has already dropped its entries and ETag, so the
     * loop starts over at page 0.
     */
    public FolderListing execute(HttpClient client) {
        FolderListing.FolderListingBuilder listing = FolderListing.builder(builder.folderUri);
        restart:
        while(true) {
            // The for loop ends when the builder reports complete, which happens on a page with
            // fewer than 2000 children; an empty folder finishes after page 0.
            for (int page = 0; !listing.complete(); page++) {
                if (fetchPage(client, listing, page).isChanged()) {
                   // The page that showed the change is not parsed, so nothing from it reaches the
                   // result.
                   continue restart;
                }
            }
            break;
        }
        return listing.build();
    }
}
