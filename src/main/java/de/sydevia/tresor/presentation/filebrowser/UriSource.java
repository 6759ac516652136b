/*
 * Adapts a Uri to UploadSource, reading its size and data through FileInfoResolver.
 */
package de.sydevia.tresor.presentation.filebrowser;

import android.content.Context;
import android.net.Uri;

import de.sydevia.tresor.usecase.UploadSource;
import de.sydevia.tresor.presentation.files.FileInfoResolver;
import de.sydevia.tresor.common.Optional;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class UriSource implements UploadSource {

    private final Uri uri;

    private UriSource(Uri uri) {
        this.uri = uri;
    }

    public static UriSource of(Uri uri) {
        return new UriSource(uri);
    }

    @Override
    public UploadSource combine(UploadSource source) {
        // Returns the argument as is, so combining replaces this source with the other one.
        return source;
    }

    @Override
    public Optional<Long> getSize(Context context) {
        // A new resolver is made for each call from the given context; nothing is cached between
        // getSize and openStream.
        return new FileInfoResolver(context).getSize(uri);
    }

    @Override
    public InputStream openStream(Context context) throws FileNotFoundException {
        return new FileInfoResolver(context).openInputStream(uri);
    }
}
