/*
 * Maps file extensions to MIME types and back. Each lookup lower-cases its input with the root
 * locale, asks Android's MimeTypeMap first, and falls back to the fixed table only when the system
 * has no answer. Null input, or a value found in neither place, gives null.
 */
package app.backup2;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** Extension and MIME type lookups: the system table first, then the types the app accepts. */
public final class MimeTypeHelper {
    /**
     * Pairs of {extension, MIME type}, searched in order. Where two extensions share a type, such
     * as jpg and jpeg, the reverse lookup returns the one listed first.
     */
    private static final String[][] TYPES = {
            {"pdf", "application/pdf"}, {"txt", "text/plain"}, {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"png", "image/png"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"bmp", "image/bmp"},
            {"tif", "image/tiff"}, {"tiff", "image/tiff"}, {"gif", "image/gif"}, {"zip", "application/zip"},
            {"html", "text/html"}, {"htm", "text/html"}, {"css", "text/css"}, {"js", "application/javascript"},
            {"json", "application/json"}};

    private MimeTypeHelper() {}

    public static String getMimeTypeFromExtension(String extension) {
        if (extension == null) return null;
        // Locale.ROOT makes the lower-casing independent of the device language, so "PDF" becomes
        // "pdf" on any device.
        String ext = extension.toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type != null) return type;
        for (String[] t : TYPES) if (t[0].equals(ext)) return t[1];
        return null;
    }

    public static String getExtensionFromMimeType(String mimeType) {
        if (mimeType == null) return null;
        String type = mimeType.toLowerCase(Locale.ROOT);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext != null) return ext;
        for (String[] t : TYPES) if (t[1].equals(type)) return t[0];
        return null;
    }
}
