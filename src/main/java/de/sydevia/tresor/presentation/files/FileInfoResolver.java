/*
 * Reads the display name and size behind a Uri and opens streams on it through the
 * ContentResolver. content: Uris are queried for OpenableColumns, and the name falls back to the
 * last path segment. file: Uris are measured on disk, and other schemes report no size. Sizes are
 * Optional because a provider may not report them.
 */
package de.sydevia.tresor.presentation.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import de.sydevia.tresor.common.Optional;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileInfoResolver {

    private final ContentResolver resolver;

    public FileInfoResolver(Context context) {
        this.resolver = context.getContentResolver();
    }

    private boolean isContentUri(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    private boolean isFileUri(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    /**
     * Returns the provider's DISPLAY_NAME when present. With no cursor, no row or a null name, it
     * falls back to the last segment of the path. The finally block closes the cursor on the early
     * return as well.
     */
    private String queryDisplayName(Uri uri) {
        String name;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (!cursor.isNull(nameColumn)) {
                    return cursor.getString(nameColumn);
                }
            }
            name = pathFileName(uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Returns the text after the last '/', so "/docs/a.pdf" gives "a.pdf"; a path without '/' is
     * returned whole.
     */
    private String pathFileName(Uri uri) {
        String path = uri.getPath();
        final int index = path.lastIndexOf('/');
        if (index != -1) {
            path = path.substring(index + 1);
        }
        return path;
    }

    /**
     * Returns empty when the provider gives no cursor, no row or a null SIZE column; the finally
     * block closes the cursor on every path.
     */
    private Optional<Long> querySize(Uri uri) {
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (!cursor.isNull(sizeIndex)) {
                    long size = cursor.getLong(sizeIndex);
                    // a reported size of 0 is treated as unknown
                    if (size == 0) {
                        return Optional.empty();
                    }
                    return Optional.of(size);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Optional.empty();
    }

    /**
     * Treats the Uri path as a local file path; a missing file gives empty rather than 0.
     */
    private Optional<Long> fileSize(Uri uri) {
        final String path = uri.getPath();
        final File file = new File(path);
        if (file.exists()) {
            return Optional.of(file.length());
        } else {
            return Optional.empty();
        }
    }

    /**
     * Any scheme other than content, file: included, takes the last path segment as the name.
     */
    public String getName(Uri uri) {
        if (isContentUri(uri)) {
            return queryDisplayName(uri);
        } else {
            return pathFileName(uri);
        }
    }

    /**
     * Schemes other than content and file, such as http, give an empty size.
     */
    public Optional<Long> getSize(Uri uri) {
        if (isContentUri(uri)) {
            return querySize(uri);
        } else if (isFileUri(uri)) {
            return fileSize(uri);
        }
        return Optional.empty();
    }

    /**
     * The caller must close the returned stream.
     */
    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    public OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
        return resolver.openOutputStream(uri);
    }
}
