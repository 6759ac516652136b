/*
 * Turns a search response into an optional node address. A status other than 200 throws
 * TresorException, and so does an IOException while reading the body. An empty result array gives
 * no node. So does a first entry that is a "file" without ui:link.downloadURI. Otherwise the first
 * entry's ui:fs.resourceURI is resolved against the given base. Entries after the first are
 * ignored.
 */
package de.sydevia.tresor.data.api;

import okhttp3.Response;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.TresorException;

import java.io.IOException;
import java.net.HttpURLConnection;

class SearchResult
{
    private final Optional<NodeUri> existingNode;

    SearchResult(NodeUri restFsBaseUri, Response response)
    {
        if (response.code() != HttpURLConnection.HTTP_OK)
        {
            throw new TresorException("Unexpected response. Code: " + response.code());
        }

        try
        {
            JsonHelper.JsonArrayWrapper results = JsonHelper.parseArray(response.body().string());
            if (results.isEmpty() || isPlainFile(results))
            {
                existingNode = Optional.empty();
            }
            else
            {
                JsonHelper.JsonObjectWrapper node = results.getObject(0);
                String foundUri = node.getObject("ui:fs").getString("resourceURI");
                existingNode = Optional.of(restFsBaseUri.resolve(foundUri));
            }
        }
        catch (IOException e)
        {
            throw new TresorException(e);
        }
    }

    /**
     * Looks only at the first entry. A folder, or a file that has a download link, counts as
     * found.
     */
    private boolean isPlainFile(JsonHelper.JsonArrayWrapper results)
    {
        return "file".equals(results.getObject(0).getObject("ui:fs").getString("resourceType"))
                && !results.getObject(0).getObject("ui:link").has("downloadURI");
    }

    public Optional<NodeUri> getNode()
    {
        return existingNode;
    }
}
