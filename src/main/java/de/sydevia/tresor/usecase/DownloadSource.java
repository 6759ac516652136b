package de.sydevia.tresor.usecase;

import android.content.Context;

import de.sydevia.tresor.common.Optional;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content that can be read, e.g. for an upload.
 */
public interface DownloadSource {

    DownloadSource combine(DownloadSource source);

    Optional<Long> getSize(Context context);

    InputStream openStream(Context context) throws IOException;
}
