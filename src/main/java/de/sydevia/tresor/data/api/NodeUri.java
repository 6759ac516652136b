/*
 * Wraps a java.net.URI and derives related addresses from it. child() appends one path segment and
 * resolve() applies standard URI resolution. Addresses made with parse() have themselves as root,
 * and every derived NodeUri carries the root it came from. equals and hashCode compare only the
 * wrapped URI. getUrlBuilder converts the URI to an OkHttp HttpUrl builder for requests.
 */
package de.sydevia.tresor.data.api;

import okhttp3.HttpUrl;
import java.net.URI;

class NodeUri
{

    /**
     * Set by parse() to the instance itself and copied unchanged into every derived NodeUri. It
     * takes no part in equality.
     */
    private final NodeUri root;
    private final URI uri;

    private NodeUri(NodeUri root, URI uri)
    {
        this.root = root;
        this.uri = uri;
    }

    private NodeUri(URI uri)
    {
        this.root = this;
        this.uri = uri;
    }

    public static NodeUri parse(String base)
    {
        return new NodeUri(URI.create(base));
    }

    private boolean sameUri(NodeUri o)
    {
        return uri.equals(o.uri);
    }

    /**
     * If the path ends with "/", resolving "./x" appends x: "/a/b/" gives "/a/b/x". Otherwise the
     * last segment is repeated so that it is not replaced: for "/a/b", the string "b/x" is
     * resolved against it, which also gives "/a/b/x".
     */
    public NodeUri child(String addendum)
    {
        String path = uri.getPath();

        String urlPart;
        int lastSlashPos = path.lastIndexOf('/');
        if (lastSlashPos == path.length() - 1)
        {
            urlPart = "./" + addendum;
        }
        else
        {
            urlPart = path.substring(lastSlashPos + 1) + "/" + addendum;
        }
        return resolve(urlPart);
    }

    public NodeUri resolve(String subUri)
    {
        return new NodeUri(root, uri.resolve(URI.create(subUri)));
    }

    /**
     * Two NodeUris with the same URI are equal even when their roots differ.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }

        if (other == null || getClass() != other.getClass())
        {
            return false;
        }

        NodeUri that = (NodeUri) other;
        return this.sameUri(that);
    }

    @Override
    public int hashCode()
    {
        return uri.hashCode();
    }

    public HttpUrl.Builder relativePath(NodeUri base)
    {
        return HttpUrl.parse(base.uri.relativize(uri).toString()).newBuilder();
    }

    public HttpUrl.Builder getUrlBuilder()
    {
        return HttpUrl.parse(uri.toString()).newBuilder();
    }

    @Override
    public String toString()
    {
        return uri.toString();
    }
}
