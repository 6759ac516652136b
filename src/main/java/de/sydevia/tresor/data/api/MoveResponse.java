/*
 * Classifies a move reply. A 200 is a plain success. A reported 409 for the moved path counts as a
 * conflict, but only when no overwrite option was chosen. Anything else throws TresorException.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;
import java.io.IOException;
import java.net.HttpURLConnection;
import okhttp3.Response;

class MoveResponse {
    private final boolean conflicted;
    private boolean isConflictResponse(Response response, String path) {
        try {
            // The body is read as a JSON object keyed by the source path, and only that entry's
            // statusCode is checked.
            JsonHelper.JsonObjectWrapper json = JsonHelper.parseObject(response.body().string()).getObject(path);
            return Integer.valueOf(HttpURLConnection.HTTP_CONFLICT).equals(json.getInt("statusCode"));
        } catch (IOException ex) {
            throw new TresorException(ex);
        }
    }
    public MoveResponse(Response response, String sourcePath, MoveRequest.OverwriteOption overwriteOption) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            this.conflicted = false;
        } else if (overwriteOption == MoveRequest.OverwriteOption.NONE
                && isConflictResponse(response, sourcePath)) {
            this.conflicted = true;
        } else {
            throw new TresorException("Unexpected response: " + response);
        }
    }

    public boolean isConflicted() {
        return conflicted;
    }

}
