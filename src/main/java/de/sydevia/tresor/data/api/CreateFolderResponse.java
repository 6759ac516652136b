/*
 * Interprets a folder-creation reply, accepting only a 207 multi-status body. Inside it, the entry
 * keyed by the folder name decides the result: 201 means the folder was newly made, 200 means it
 * was already there. In both cases the folder URI comes from that entry's Location header,
 * resolved against the children URI that CreateFolderRequest passes in as parent.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;
import java.io.IOException;
import java.net.HttpURLConnection;
import okhttp3.Response;

class CreateFolderResponse {
    private final NodeUri folderUri;
    private final boolean created;
    public CreateFolderResponse(Response response, String name, NodeUri parent) {
        // Any other top-level status, or a 207 whose inner statusCode is neither 200 nor 201,
        // falls through to the throw below.
        if (response.code() == 207) {
            try {
                JsonHelper.JsonObjectWrapper body = JsonHelper.parseObject(response.body().string());
                Integer statusCode = body.getObject(name).getInt("statusCode");
                if (Integer.valueOf(HttpURLConnection.HTTP_OK).equals(statusCode)) {
                    created = false;
                    folderUri = parent.resolve(body.getObject(name).getObject("headers").getString("Location"));
                    return;
                }
                if (Integer.valueOf(HttpURLConnection.HTTP_CREATED).equals(statusCode)) {
                    created = true;
                    folderUri = parent.resolve(body.getObject(name).getObject("headers").getString("Location"));
                    return;
                }
            } catch (IOException ex) {
                throw new TresorException(ex);
            }
        }
        throw new TresorException("Unexpected response: " + response);
    }

    public NodeUri getFolderUri() {
        return folderUri;
    }

    public boolean isCreated() {
        return created;
    }
}
