/*
 * Classifies files by extension into kinds that each carry an icon resource. A static map is built
 * once from every constant's extensions and used for lookups. Names with no extension, or an
 * extension not in the map, give UNKNOWN.
 */
package de.sydevia.tresor.presentation.files;

import de.web.mobile.android.tresor.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum FileType {
    ARCHIVE(R.drawable.ic_file_zip, "zip", "rar", "gz", "tar", "7z"),
    AUDIO(R.drawable.ic_file_mp3, "mp3", "m4a", "wav", "ogg", "wma"),
    EXECUTABLE(R.drawable.ic_file_exe, "exe"),
    HYPERTEXT(R.drawable.ic_file_html, "html", "htm"),
    IMAGE(R.drawable.ic_file_picture, "png", "jpeg", "jpg", "bmp", "tga", "tiff", "svg"),
    MOVIE(R.drawable.ic_file_mov, "mov", "avi", "wmv", "mpeg", "flv", "divx", "xvid"),
    PDF(R.drawable.ic_file_pdf, "pdf"),
    SLIDES(R.drawable.ic_file_xml, "xml", "ppt", "pptx"),
    SPREADSHEET(R.drawable.ic_file_xls, "xls", "xlsx"),
    TEXT(R.drawable.ic_file_txt, "doc","txt", "docx", "rtf"),
    UNKNOWN(R.drawable.ic_file_asf);

    private final Set<String> extensions;
    /**
     * Keys are lowercase. If an extension appeared under two types, the constant declared later
     * would win.
     */
    private static final Map<String, FileType> extensionTypes;

    private final int iconRes;

    static {
        // Runs after all constants are constructed, so every type's extensions set is already
        // filled.
        extensionTypes = new HashMap<>();
        for (FileType type : FileType.values()) {
            for (String extension : type.extensions) {
                extensionTypes.put(extension.toLowerCase(), type);
            }
        }
    }

    FileType(int iconRes, String... extensions) {
        this.iconRes = iconRes;
        this.extensions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(extensions)));
    }

    /**
     * Uses the text after the last dot, so "archive.tar.GZ" gives "GZ" and then ARCHIVE. No dot
     * gives UNKNOWN, and a trailing dot gives "" and so UNKNOWN.
     */
    public static FileType fromFileName(String fileName) {
        final int extensionIndex = fileName.lastIndexOf('.');
        if (extensionIndex == -1) {
            return FileType.UNKNOWN;
        }
        final String extension = fileName.substring(extensionIndex + 1);
        return fromExtension(extension);
    }

    /**
     * The lookup ignores case; the extension must not be null.
     */
    public static FileType fromExtension(final String extension) {
        final FileType type = extensionTypes.get(extension.toLowerCase());
        return type != null ? type : FileType.UNKNOWN;
    }

    public int getIconRes() {
        return iconRes;
    }
}
