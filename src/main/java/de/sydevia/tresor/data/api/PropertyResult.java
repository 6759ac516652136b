/*
 * Records whether a property update succeeded. Only status 200 counts as success. Any other
 * status, or an exception passed in, is logged as a warning under the RestFsProperty tag and
 * reported as failure.
 */
package de.sydevia.tresor.data.api;

import okhttp3.Response;
import util.log.Log2;
import de.sydevia.tresor.common.http.ResponseFormatter;
import java.net.HttpURLConnection;

class PropertyResult
{

    private final boolean succeeded;

    public PropertyResult(Response response)
    {
        // Only HTTP_OK (200) counts. Other 2xx codes are treated as failures.
        succeeded = response.code() == HttpURLConnection.HTTP_OK;
        if (!succeeded)
        {
            Log2.tag("RestFsProperty").warn("Setting property failed: %s", ResponseFormatter.format(response));
        }
    }

    public PropertyResult(Throwable t)
    {
        Log2.tag("RestFsProperty").warn("Setting property failed", t);
        succeeded = false;
    }

    public boolean isSuccessful()
    {
        return succeeded;
    }

}
