/*
 * Validates the status of a DELETE reply; the object carries no data, so constructing it is the
 * check.
 */
package de.sydevia.tresor.data.api;

import util.log.Log2;
import de.sydevia.tresor.common.http.ResponseFormatter;
import de.sydevia.tresor.common.TresorException;
import okhttp3.Response;
import java.net.HttpURLConnection;

class DeleteResponse {


    /**
     * Any status other than 200 is logged and thrown as TresorException.
     */
    public DeleteResponse(Response response) {
        if(response.code() != HttpURLConnection.HTTP_OK){
            // The log line uses ResponseFormatter for detail, while the exception message holds
            // only the response's own string form.
            Log2.tag("RestFS").error("Delete failed: %s", ResponseFormatter.format(response));
            throw new TresorException("Delete failed: " + response);
        }
    }
}
