/*
 * Manages a "decrypted" subfolder of the app cache directory, where plaintext copies of entries
 * are written and shared with other apps. getFile maps a FileEntry to a file in that folder,
 * lowercasing the extension and rejecting names that resolve outside the folder. openOutput writes
 * to that file, and getUri exposes it through a FileProvider only after it exists, so openOutput
 * must run before getUri. clearCache removes files older than a day from the whole cache
 * directory. Static helpers split names into base and extension, and validateName checks names the
 * user types in.
 */
package de.sydevia.tresor.presentation.files;

import util.log.Log2;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.presentation.model.FileEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DecryptedFileCache {

    private final File cacheDir;

    private Context context;

    /**
     * Characters that validateName rejects anywhere in a name.
     */
    private static final char[] INVALID_NAME_CHARS = {'\\', '/', '?', ':', '*', '"', '<', '>', '|'};

    /**
     * Drops everything from the last dot on, so "a.tar.gz" gives "a.tar"; a name without a dot is
     * returned unchanged.
     */
    public static String stripExtension(String fileName) {
        final int extensionIndex = fileName.lastIndexOf(".");
        if (extensionIndex != -1) {
            return fileName.substring(0, extensionIndex);
        }
        return fileName;
    }
    /**
     * Returns the text after the last dot, so "a.tar.GZ" gives "GZ". It returns null when there is
     * no dot and "" when the name ends in a dot.
     */
    public static String extensionOf(String fileName) {
        final int extensionIndex = fileName.lastIndexOf(".");
        if (extensionIndex != -1) {
            return fileName.substring(extensionIndex + 1);
        }
        return null;
    }

    /**
     * Lowercases first so that "JPG" resolves like "jpg". The extension must not be null, and
     * MimeTypeMap returns null for extensions it does not know.
     */
    public static String mimeTypeOf(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    public DecryptedFileCache(Context context) {
        this.context = context;
        this.cacheDir = new File(context.getCacheDir(), "decrypted");
    }

    private boolean containsInvalidChars(String fileName) {
        for (int i = 0; i < fileName.length(); i++) {
            for (int j = 0; j < INVALID_NAME_CHARS.length; j++) {
                if (fileName.charAt(i) == INVALID_NAME_CHARS[j]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks run in order: length over 255 chars, then forbidden characters, then a trailing dot
     * or space. Only the first failure is reported, and an empty Optional means the name is valid.
     */
    public Optional<FileNameError> validateName(String fileName) {
        if (fileName.length() > 255) {
            return Optional.of(FileNameError.TOO_LONG);
        } else if (containsInvalidChars(fileName)) {
            return Optional.of(FileNameError.INVALID_CHARS);
        } else if (fileName.endsWith(".") || fileName.endsWith(" ")) {
            return Optional.of(FileNameError.INVALID_END);
        }
        return Optional.empty();
    }

    /**
     * Walks the tree depth-first and deletes only stale files; directories themselves are never
     * removed.
     */
    private void cleanDirectory(File folder) {
        File[] children = folder.listFiles();
        for (File child : children) {
            if (child.isDirectory()) {
                cleanDirectory(child);
            } else {
                deleteIfStale(child);
            }
        }
    }

    private void deleteIfStale(File file) {
        // The threshold is now minus 86,400,000 ms, i.e. 24 hours, compared against the file's
        // last-modified time.
        long timeThreshold = System.currentTimeMillis() - (1000 * 60 * 60 * 24);
        if (file.lastModified() < timeThreshold) {
            boolean success = file.delete();
            if (!success) {
                Log2.warn("Failed to cleanup cache: " + file);
            }
        }
    }

    /**
     * Cleans the whole app cache directory, not only the decrypted subfolder.
     */
    public void clearCache() {
        cleanDirectory(context.getCacheDir());
    }

    /**
     * Creates or truncates the cache file; the caller owns the stream and must close it.
     */
    public OutputStream openOutput(FileEntry file) throws FileNotFoundException {
        final File cacheFile = getFile(file);
        return new FileOutputStream(cacheFile);
    }

    /**
     * Throws if openOutput has not produced the file yet. The authority is the package name plus
     * ".fileprovider", which has to match the FileProvider declared for the app.
     */
    public Uri getUri(FileEntry file) {
        final File cacheFile = getFile(file);
        if (!cacheFile.exists()) {
            throw new IllegalStateException("Decrypted cloud file did not exist but was expected withTarget");
        }
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", cacheFile);
    }

    public File getFile(FileEntry file) {
        // The mkdir result is ignored; the call only makes sure the folder exists before the file
        // is used.
        cacheDir.mkdir();
        final File cacheFile = new File(cacheDir, cacheFileName(file));
        // Comparing canonical paths catches names such as "../x" that would otherwise land outside
        // the cache folder.
        if (!isInsideDirectory(cacheDir, cacheFile)) {
            throw new IllegalArgumentException("Invalid cache file name: " + file.getName());
        }
        return cacheFile;
    }

    private static boolean isInsideDirectory(File dir, File candidate) {
        try {
            // Appending the separator stops a sibling such as "decrypted2" from passing the prefix
            // test. An IOException counts as outside.
            final String base = dir.getCanonicalPath() + File.separator;
            return candidate.getCanonicalPath().startsWith(base);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * "Photo.JPG" becomes "Photo.jpg", and "README" stays as it is.
     */
    private String cacheFileName(FileEntry file) {

        String name = file.getName();
        final String extension = extensionOf(name);

        if (extension == null) {
            return name;
        }

        return stripExtension(name) + '.' + extension.toLowerCase();
    }

}
