/*
 * Sends one search request and turns the answer into a SearchResult. The request is a POST to
 * "<base>/search?option=download". Its JSON body combines two conditions: the entry's direct
 * parent is restFsUri, and its ui:fs name exactly matches the given name. The builder requires
 * both values before build(). search() closes the HTTP response after SearchResult has read its
 * body.
 */
package de.sydevia.tresor.data.api;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.HttpUrl;

/**
 * Searches below the node given by restFsUri for an entry with the given name. Only the first match is used.
 */
class NodeSearch
{

    private final SearchBuilder options;

    private NodeSearch(SearchBuilder options)
    {
        this.options = options;
    }

    private HttpUrl buildSearchUrl(AccountConfig config)
    {
        // Adds the query parameter option=download to the search URL.
        return resolveSearchUri(config).getUrlBuilder().addQueryParameter("option", "download").build();
    }

    private NodeUri resolveSearchUri(AccountConfig config)
    {
        return config.getRestFsBaseUrl().child("search");
    }

    private Request buildSearchRequest(HttpClient httpClient)
    {
        return new Request.Builder().url(buildSearchUrl(httpClient.accountConfig())).post(buildQuery()).build();
    }

    public static SearchBuilder builder()
    {
        return new SearchBuilder();
    }

    /**
     * The body is an "and" array. Element 0 is the ancestor condition: ref.ui:fs.resourceURI set
     * to restFsUri, plus onlyParent "true". Element 1 is exact_match on ui:fs.name. The chained
     * getters walk to those paths before the values are set.
     */
    private RequestBody buildQuery()
    {
        JsonBody.JsonObjectBody query = JsonBody.newObject();
        JsonHelper.JsonObjectWrapper fsRef = query.getArray("and").getObject(0).getObject("ancestor").getObject("ref")
                .getObject("ui:fs");
        fsRef.put("resourceURI", options.restFsUri.toString());

        JsonHelper.JsonObjectWrapper ancestor = query.getArray("and").getObject(0).getObject("ancestor");
        ancestor.put("onlyParent", "true");

        JsonHelper.JsonObjectWrapper name = query.getArray("and").getObject(1).getObject("exact_match").getObject("ui:fs");
        name.put("name", options.name);

        return query;
    }

    public SearchResult search(HttpClient httpClient)
    {
        // The URL is built from the HttpClient's account config, so the search goes to whichever
        // account that client is bound to.
        Response response = httpClient.execute(buildSearchRequest(httpClient));
        try
        {
            // Found URIs are resolved against the search URI rather than against restFsUri,
            // because SearchResult takes this as its base.
            return new SearchResult(resolveSearchUri(httpClient.accountConfig()), response);
        }
        finally
        {
            // Runs even when SearchResult throws for a non-200 status, so the response is closed
            // on every path after execute returns.
            response.close();
        }
    }

    public static class SearchBuilder
    {

        private NodeUri restFsUri;
        private String name;

        private SearchBuilder()
        {
        }

        private void validate()
        {
            if (restFsUri == null)
            {
                throw new IllegalStateException("restFsUri is required");
            }
            if (name == null)
            {
                throw new IllegalStateException("name is required");
            }
        }

        public SearchBuilder setName(String name)
        {
            this.name = name;
            return this;
        }

        public SearchBuilder setRestFsUri(NodeUri restFsUri)
        {
            this.restFsUri = restFsUri;
            return this;
        }

        public NodeSearch build()
        {
            validate();
            return new NodeSearch(this);
        }
    }
}
