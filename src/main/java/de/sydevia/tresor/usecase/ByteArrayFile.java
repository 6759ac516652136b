/*
 * Serves an in-memory byte array as an upload source: the size is the array length, and each
 * openStream call returns a new stream that starts at the first byte.
 */
package de.sydevia.tresor.usecase;

import android.content.Context;

import de.sydevia.tresor.common.Optional;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * File implementation from a byte array
 */
public class ByteArrayFile implements UploadSource {

    /**
     * Kept by reference, not copied, so changes the caller makes to the array show up in later
     * reads.
     */
    private final byte[] bytes;

    private ByteArrayFile(final byte[] bytes) {
        this.bytes = bytes;
    }

    public static UploadSource of(final byte[] bytes) {
        return new ByteArrayFile(bytes);
    }

    @Override
    public UploadSource combine(final UploadSource source) {
        return source;
    }

    @Override
    public Optional<Long> getSize(final Context context) {
        return Optional.of((long) bytes.length);
    }

    @Override
    public InputStream openStream(final Context context) {
        return new ByteArrayInputStream(bytes);
    }
}
