/*
 * Wraps an open download response. The constructor closes it and throws unless the status is 200.
 * writeTo streams the body to the caller's OutputStream, and close releases the connection.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.Streams;
import de.sydevia.tresor.common.TresorException;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import okhttp3.Response;

class DownloadResponse implements Closeable {
    private final Response response;
    public DownloadResponse(Response response) {
        if (response.code() != HttpURLConnection.HTTP_OK) {
            response.close();
            throw new TresorException("Unexpected response " + response);
        }

        this.response = response;
    }

    public void writeTo(OutputStream out) {
        try {
            // The output stream is not closed here, and IO failures are rethrown as
            // TresorException.
            Streams.copy(response.body().byteStream(), out);
        } catch (IOException ex) {
            throw new TresorException(ex);
        }
    }

    @Override
    public void close() {
        response.close();
    }
}
