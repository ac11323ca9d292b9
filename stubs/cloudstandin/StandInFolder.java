// Stand-in helper for the four drive stand-ins (Dropbox, Google Drive, OneDrive, Box): each drive keeps its files
// in a local folder, <setting "cloud.standin.dir" or java.io.tmpdir/cloud-standin>/<drive>. Also the path of a file
// relative to that folder, the item id made from it (URL-safe Base64), the file an id names, a file's mime type,
// and the removal of a folder with its contents.
package cloudstandin;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class StandInFolder {
    public static File root(String drive) {
        File dir = new File(System.getProperty("cloud.standin.dir", new File(System.getProperty("java.io.tmpdir"), "cloud-standin").getPath()), drive);
        dir.mkdirs();
        return dir;
    }

    public static String rel(File root, File f) {
        return root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    public static String id(File root, File f) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(rel(root, f).getBytes(StandardCharsets.UTF_8));
    }

    /** The file an id names, or null if its path leaves the folder. */
    public static File fileOf(File root, String id) {
        String rel = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
        return rel.contains("..") ? null : new File(root, rel);
    }

    public static String mimeType(String name) {
        String mime = URLConnection.guessContentTypeFromName(name);
        return mime != null ? mime : "application/octet-stream";
    }

    public static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
