/*
 * Moves a node by POSTing its path, made relative to the target's children/move endpoint, as a
 * one-element JSON array. The overwrite option decides whether a conflictResolution query
 * parameter is sent. The same relative path goes to MoveResponse so it can find the per-item
 * result in the reply. The builder requires source, target and overwrite option.
 */
package de.sydevia.tresor.data.api;

import java.util.Locale;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class MoveRequest {
    private final MoveRequestBuilder builder;
    /**
     * The endpoint is derived from the target folder each time, so the URL, the body and the
     * response lookup all use the same base.
     */
    private NodeUri moveEndpoint() {
        return builder.target.child("children/move");
    }
    private MoveRequest(MoveRequestBuilder builder) {
        this.builder = builder;
    }

    public static MoveRequestBuilder builder() {
        return new MoveRequestBuilder();
    }

    /**
     * NONE sends no conflictResolution, while OVERWRITE and RENAME send their lower-cased names,
     * overwrite and rename.
     */
    public static enum OverwriteOption {
        NONE,
        OVERWRITE,
        RENAME
    }

    public MoveResponse execute(HttpClient client) {
        Response response = client.execute(buildRequest());
        try {
            // The key passed on is the string form of the same relative path that is put in the
            // body.
            return new MoveResponse(
                    response,
                    builder.source.relativePath(moveEndpoint()).toString(),
                    builder.overwriteOption);
        } finally {
            response.close();
        }
    }

    private Request buildRequest() {
        return new Request.Builder()
                .url(buildUrl())
                .post(buildBody())
                .build();
    }

    private HttpUrl buildUrl() {
        HttpUrl.Builder urlBuilder = moveEndpoint().getUrlBuilder();
        if (builder.overwriteOption != OverwriteOption.NONE) {
            // Locale.ROOT keeps the lowercasing independent of the device language.
            urlBuilder.addQueryParameter("conflictResolution", builder.overwriteOption.name().toLowerCase(Locale.ROOT));
        }

        return urlBuilder.build();
    }

    private RequestBody buildBody() {
        return JsonBody.newArray()
                .put(0, builder.source.relativePath(moveEndpoint()));
    }

    public static class MoveRequestBuilder {
        private OverwriteOption overwriteOption;
        private NodeUri source;
        private NodeUri target;
        private  MoveRequestBuilder() {
        }
        private void validate() {
            if (source == null) {
            throw new IllegalStateException("source" + " is required");
        }
            if (target == null) {
                throw new IllegalStateException("target" + " is required");
            }
            if (overwriteOption == null) {
                throw new IllegalStateException("overwriteOption" + " is required");
            }
        }
        public MoveRequestBuilder overwriteOption(OverwriteOption overwriteOption) {this.overwriteOption = overwriteOption; return this;}
        public MoveRequestBuilder source(NodeUri source) {this.source = source; return this;}
        public MoveRequestBuilder target(NodeUri target) {this.target = target; return this;}
        public MoveRequest build() {
            validate();
            return new MoveRequest(this);
        }
    }
}
