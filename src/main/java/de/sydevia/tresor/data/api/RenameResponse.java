/*
 * Classifies a rename reply as success (200) or conflict and throws TresorException for anything
 * else; isSuccessful is simply the negation of isConflicted.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;
import java.io.IOException;
import java.net.HttpURLConnection;
import okhttp3.Response;

class RenameResponse {
    private final boolean conflicted;
    public RenameResponse(Response response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            this.conflicted = false;
        } else if (isConflictResponse(response)) {
            this.conflicted = true;
        } else {
            throw new TresorException("Unexpected response: " + response);
        }
    }

    private boolean isConflictResponse(Response response) {
        try {
            JsonHelper.JsonObjectWrapper result = JsonHelper.parseObject(response.body().string());
            // A non-200 reply is parsed as JSON, and the conflict is read from the entry named
            // update_ui:fs_name, whose statusCode has to be 409.
            Integer statusCode = result.getObject("update_ui:fs_name").getInt("statusCode");
            return Integer.valueOf(HttpURLConnection.HTTP_CONFLICT).equals(statusCode);
        } catch (IOException ex) {
            throw new TresorException(ex);
        }
    }

    public boolean isConflicted() {
        return conflicted;
    }

    public boolean isSuccessful() {
        return !conflicted;
    }
}
