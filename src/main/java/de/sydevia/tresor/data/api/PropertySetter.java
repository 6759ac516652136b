package de.sydevia.tresor.data.api;

class PropertySetter
{

    private final PropertyBuilder settings;

    private PropertySetter(PropertyBuilder settings)
    {
        this.settings = settings;
    }

    private b.z buildSetPropertyRequest()
    {
        return new b.z.a_2().b(buildNodeUrl()).c(buildEncryptionBody()).xT();
    }

    private b.t buildNodeUrl()
    {
        return settings.node.getUrlBuilder().xn();
    }

    /**
     * The body sets ui:crypto.encryptionType to cryptofs/1 under the "update" key.
     */
    private b.aa buildEncryptionBody()
    {
        JsonBody.JsonObjectBody body = JsonBody.newObject();
        body.getObject("update").getObject("ui:crypto").put("encryptionType", "cryptofs/1");
        return body;
    }

    public static PropertyBuilder builder()
    {
        return new PropertyBuilder();
    }

    /**
     * Request failures do not propagate. Any Throwable, including one from execute, becomes a
     * failed PropertyResult. The response is closed whenever one was obtained.
     */
    public PropertyResult execute(HttpClient httpClient)
    {
        b.ab response = null;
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

    /**
     * build() requires a node.
     */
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
