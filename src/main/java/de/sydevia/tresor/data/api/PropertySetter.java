/*
 * Marks one node as encrypted by sending a PATCH to its URL. The JSON body sets
 * update.ui:crypto.encryptionType to "cryptofs/1". execute() never lets an error escape: anything
 * thrown while sending becomes a failed PropertyResult, and the response is closed whenever one
 * was obtained. The builder requires the node.
 */
package de.sydevia.tresor.data.api;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.HttpUrl;

class PropertySetter
{

    private final PropertyBuilder builder;

    private PropertySetter(PropertyBuilder builder)
    {
        this.builder = builder;
    }

    private Request buildSetPropertyRequest()
    {
        return new Request.Builder().url(buildNodeUrl()).patch(buildEncryptionBody()).build();
    }

    private HttpUrl buildNodeUrl()
    {
        return builder.node.getUrlBuilder().build();
    }

    private RequestBody buildEncryptionBody()
    {
        JsonBody.JsonObjectBody body = JsonBody.newObject();
        // The property value is fixed. Every node patched through this class gets the same
        // encryption type.
        body.getObject("update").getObject("ui:crypto").put("encryptionType", "cryptofs/1");
        return body;
    }

    public static PropertyBuilder builder()
    {
        return new PropertyBuilder();
    }

    public PropertyResult execute(HttpClient httpClient)
    {
        // Starts as null, so the finally block closes a response only when execute actually
        // returned one.
        Response response = null;
        try
        {
            response = httpClient.execute(buildSetPropertyRequest());
            return new PropertyResult(response);
        }
        catch (Throwable t)
        {
            return new PropertyResult(t);
        }
        finally
        {
            if (response != null)
            {
                response.close();
            }
        }
    }

    public static class PropertyBuilder
    {
        private NodeUri node;

        private PropertyBuilder()
        {
        }

        private void validate()
        {
            if (node == null)
            {
                throw new IllegalStateException("node is required");
            }
        }

        public PropertyBuilder setNode(NodeUri node)
        {
            this.node = node;
            return this;
        }

        public PropertySetter build()
        {
            validate();
            return new PropertySetter(this);
        }

    }
}
