/*
 * Renames a node by sending a PATCH to the node's own URI with a JSON body that sets the new name
 * under update and then ui:fs. The builder requires node and name. execute lets RenameResponse
 * classify the reply and then closes the HTTP response.
 */
package de.sydevia.tresor.data.api;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class RenameRequest {
    private final RenameRequestBuilder builder;
    private RenameRequest(RenameRequestBuilder builder) {
        this.builder = builder;
    }
    public static RenameRequestBuilder builder() {
        return new RenameRequestBuilder();
    }
    private Request buildRequest() {
        return new Request.Builder()
            .url(buildUrl())
            .patch(buildBody())
            .build();
    }

    private HttpUrl buildUrl() {
        return builder.node.getUrlBuilder().build();
    }

    /**
     * The new name sits two levels deep, under update and then ui:fs.
     */
    private RequestBody buildBody() {
        JsonBody.JsonObjectBody body = JsonBody.newObject();
        body.getObject("update")
            .getObject("ui:fs")
            .put("name", builder.name);
        return body;
    }

    public static class RenameRequestBuilder {
        private String name;
        private NodeUri node;
        private  RenameRequestBuilder() {
        }
        private void validate() {
            if (node == null) {
            throw new IllegalStateException("node" + " is required");
        }
            if (name == null) {
            throw new IllegalStateException("name" + " is required");
        }
        }
        public RenameRequestBuilder name(String name) {this.name = name; return this;}
        public RenameRequestBuilder node(NodeUri node) {this.node = node; return this;}
        public RenameRequest build() {
            validate();
            return new RenameRequest(this);
        }
    }

    public RenameResponse execute(HttpClient client) {
        Response response = client.execute(buildRequest());
        try {
            // The constructor reads what it needs from the body before finally closes the
            // response.
            return new RenameResponse(response);
        } finally {
            response.close();
        }
    }
}
