package de.sydevia.tresor.data.api;

import util.log.Log2;
import de.sydevia.tresor.common.http.ResponseFormatter;
import okhttp3.Response;

class DeleteResponse {


    /**
     * Any status other than 200 is only logged, never thrown.
     */
    public DeleteResponse(Response response) {
        if(response.code() != 200){
            Log2.tag("RestFS").error("Delete failed: %s", ResponseFormatter.format(response));
        }
    }
}
