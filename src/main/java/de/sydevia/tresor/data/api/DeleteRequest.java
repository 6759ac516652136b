/*
 * Deletes a node in two HTTP steps: first a move into the account's trash, then a DELETE on the
 * node's own URI. The builder requires only the URI. execute fixes the order of the two steps and
 * closes the DELETE response once DeleteResponse has checked its status.
 */
package de.sydevia.tresor.data.api;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

class DeleteRequest {
    private final DeleteRequestBuilder builder;
    public static DeleteRequestBuilder builder() {
        return new DeleteRequestBuilder();
    }
    public static class DeleteRequestBuilder {
        private NodeUri uri;
        private  DeleteRequestBuilder() {
        }
        private void validate() {
            if (uri == null) {
            throw new IllegalStateException("uri" + " is required");
        }
        }
        public DeleteRequestBuilder uri(NodeUri uri) {this.uri = uri; return this;}
        public DeleteRequest build() {
            validate();
            return new DeleteRequest(this);
        }
    }
    private DeleteRequest(DeleteRequestBuilder builder) {
        this.builder = builder;
    }
    private Request buildRequest() {
        return new Request.Builder()
            .url(buildUrl())
            .delete()
            .build();
    }

    /**
     * The URL is the node URI as given, with no extra path or query.
     */
    private HttpUrl buildUrl() {
        return builder.uri.getUrlBuilder().build();
    }
    // Moves the node into the trash first, then deletes it.
    public DeleteResponse execute(HttpClient client) {
        // OverwriteOption.NONE adds no conflictResolution parameter. MoveResponse throws on any
        // status other than 200 or a reported 409, and that stops execute before the DELETE is
        // sent.
        MoveRequest.builder()
                .source(builder.uri)
                .target(client.accountConfig().getTrashUri())
                .overwriteOption(MoveRequest.OverwriteOption.NONE)
                .build()
                .execute(client);

        Response response = client.execute(buildRequest());
        try {
            // A failed DELETE throws TresorException from DeleteResponse, so the caller keeps the
            // item.
            return new DeleteResponse(response);
        } finally {
            response.close();
        }
    }
}
