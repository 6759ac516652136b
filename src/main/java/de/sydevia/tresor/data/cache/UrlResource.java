/*
 * Looks up a resource path relative to this class when built, failing at once with
 * IllegalArgumentException if it is absent, then reads size and content from the found URL.
 */
package de.sydevia.tresor.data.cache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import de.sydevia.tresor.usecase.UploadSource;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.TresorException;

/**
 * An upload source read from a classpath resource.
 */
class UrlResource implements UploadSource
{
    private final URL url;

    private UrlResource(String url)
    {
        this.url = getClass().getResource(url);
        if (this.url == null)
            throw new IllegalArgumentException("Resource " + url + " not found");
    }

    public static UploadSource of(String url)
    {
        return new UrlResource(url);
    }

    @Override public UploadSource combine(UploadSource fallback)
    {
        return fallback;
    }

    /**
     * Opens a new connection each call; an unknown length comes back as -1 rather than empty, and
     * an IOException becomes TresorException.
     */
    @Override public Optional<Long> getSize(Context context)
    {
        try
        {
            return Optional.of((long) url.openConnection().getContentLength());
        }
        catch (IOException e)
        {
            throw new TresorException(e);
        }
    }

    @Override public InputStream openStream(Context context) throws IOException
    {
        return url.openStream();
    }
}
