package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;
import java.io.IOException;
import java.net.HttpURLConnection;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

class DownloadRequest {
    private final DownloadRequestBuilder builder;
    public static class DownloadRequestBuilder {
        private NodeUri fileUri;
        private DownloadRequestBuilder(){
        }
        private void validate() {
            if (fileUri == null) {
                throw new IllegalStateException("fileUri" + " is required");
            }
        }
        public DownloadRequestBuilder fileUri(NodeUri fileUri) {this.fileUri = fileUri; return this;}
        public DownloadRequest build() {
            validate();
            return new DownloadRequest(this);
        }
    }
    private DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Calling this already sends the option request over the network, before the download request
     * itself exists.
     */
    private Request buildRequest(HttpClient client) {
        return new Request.Builder()
                .url(resolveDownloadUrl(client))
                .header("Accept", "*/*")
                .get()
                .build();
    }

    private HttpUrl resolveDownloadUrl(HttpClient client) {
        Response response = client.execute(buildOptionRequest());
        try {
            if (response.code() != HttpURLConnection.HTTP_OK) {
                throw new TresorException("Unexpected response " + response);
            }
            String downloadUri = JsonHelper.parseObject(response.body().string()).getObject("ui:link").getString("downloadURI");
            // The downloadURI is resolved against the file URI rather than used as given.
            return builder.fileUri.resolve(downloadUri).getUrlBuilder().build();
        } catch (IOException ex) {
            throw new TresorException(ex);
        } finally {
            response.close();
        }
    }

    private Request buildOptionRequest() {
        return new Request.Builder()
                .url(builder.fileUri.getUrlBuilder().addQueryParameter("option", "download").build())
                .get()
                .build();
    }

    public static DownloadRequestBuilder builder() {
        return new DownloadRequestBuilder();
    }

    public DownloadResponse execute(HttpClient client) {
        // The response is not closed here; ownership passes to DownloadResponse.
        Response response = client.execute(buildRequest(client));
        return new DownloadResponse(response);
    }
}
