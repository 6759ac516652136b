/*
 * Creates a folder by POSTing a one-element JSON array to the parent's children endpoint; the
 * array's object names the new path and marks it as a container. The builder checks that parent
 * and name are set. execute sends the request, turns the reply into a CreateFolderResponse and
 * closes the HTTP response whatever the outcome.
 */
package de.sydevia.tresor.data.api;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class CreateFolderRequest {
    private final CreateFolderRequestBuilder builder;
    private CreateFolderRequest(CreateFolderRequestBuilder builder) {
        this.builder = builder;
    }
    private Request buildRequest() {
        return new Request.Builder()
            .url(buildUrl())
            .post(buildBody())
            .build();
    }

    private HttpUrl buildUrl() {
        return childrenUri().getUrlBuilder().build();
    }

    /**
     * The request URL and the resolution of the response's Location both use this same children
     * URI, so the two stay in step.
     */
    private NodeUri childrenUri() {
        return builder.parent.child("children");
    }

    private RequestBody buildBody() {
        JsonBody.JsonArrayBody body = JsonBody.newArray();
        body.getObject(0).put("path", builder.name);
        body.getObject(0).put("resourceType", "container");
        return body;
    }

    public static CreateFolderRequestBuilder builder() {
        return new CreateFolderRequestBuilder();
    }

    public static class CreateFolderRequestBuilder {
        private NodeUri parent;
        private String name;
        private  CreateFolderRequestBuilder() {
        }
        private void validate() {
            if (parent == null) {
            throw new IllegalStateException("parent" + " is required");
        }
            if (name == null) {
            throw new IllegalStateException("name" + " is required");
        }
        }
        public CreateFolderRequestBuilder name(String name) {this.name = name; return this;}
        public CreateFolderRequestBuilder parent(NodeUri parent) {this.parent = parent; return this;}
        public CreateFolderRequest build() {
            validate();
            return new CreateFolderRequest(this);
        }
    }

    public CreateFolderResponse execute(HttpClient client) {
        Response response = client.execute(buildRequest());
        try {
            // The constructor reads the body before it returns, which is why the response can be
            // closed in finally afterwards.
            return new CreateFolderResponse(response, builder.name, childrenUri());
        } finally {
            response.close();
        }
    }
}
