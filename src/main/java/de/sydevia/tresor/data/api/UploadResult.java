/*
 * Carries the node an upload went to. The constructor throws TresorException for any status other
 * than 200, so every UploadResult that exists stands for a completed upload.
 */
package de.sydevia.tresor.data.api;

import okhttp3.Response;
import de.sydevia.tresor.common.TresorException;
import java.net.HttpURLConnection;

class UploadResult
{

    private final NodeUri node;

    public UploadResult(NodeUri node, Response response)
    {
        this.node = node;
        if (response.code() != HttpURLConnection.HTTP_OK)
        {
            throw new TresorException("Unexpected response: " + response);
        }
    }

    public NodeUri getNode()
    {
        return node;
    }

}
