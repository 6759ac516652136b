/*
 * An interface for upload content: an optional size and a stream to read, both taken with an
 * Android Context, and a way to combine it with another source.
 */
package de.sydevia.tresor.usecase;

import android.content.Context;

import de.sydevia.tresor.common.Optional;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content that an upload reads: its size, if known, and a stream to read it from.
 */
public interface UploadSource {

    UploadSource combine(UploadSource source);

    Optional<Long> getSize(Context context);

    InputStream openStream(Context context) throws IOException;
}
