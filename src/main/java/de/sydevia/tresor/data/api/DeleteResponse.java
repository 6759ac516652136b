package de.sydevia.tresor.data.api;

import de.sydevia.tresor.util.http.ResponseLogs;
import okhttp3.Response;
import timber.log.Timber;

class DeleteResponse {


    /**
     * Any status other than 200 is only logged, never thrown.
     */
    public DeleteResponse(Response response) {
        if(response.code() != 200){
            Timber.tag("RestFS").e("Delete failed: %s", ResponseLogs.describe(response));
        }
    }
}
