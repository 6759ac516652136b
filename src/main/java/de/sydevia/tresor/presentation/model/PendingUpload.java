package de.sydevia.tresor.presentation.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Identity is the URI alone. The error mark and filename can change without affecting equals or
 * hashCode, so entries stay put in sets and maps.
 */
public class PendingUpload implements Serializable {

    /**
     * Kept as text: the presenter saves pending uploads in the instance state, and Uri is not
     * Serializable.
     */
    private final String uri;

    /**
     * Stays null until setError is called.
     */
    private String error;
    private String filename;

    public PendingUpload(Uri uri, String filename) {
        this.uri = uri.toString();
        this.filename = filename;
    }

    private boolean sameUri(PendingUpload other) {
        return uri.equals(other.uri);
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The getClass check means a subclass instance never equals a PendingUpload.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return sameUri((PendingUpload)obj);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public String getError() {
        return error;
    }

    public String getFilename() {
        return filename;
    }
}
