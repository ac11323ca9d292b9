// Stand-in helper for the four drive stand-ins (Dropbox, Google Drive, OneDrive, Box): each drive keeps its files
// in a local folder, <setting "cloud.standin.dir" or java.io.tmpdir/cloud-standin>/<drive>.
package cloudstandin;

import java.io.File;

public final class StandInFolder {
    public static File root(String drive) {
        File dir = new File(System.getProperty("cloud.standin.dir", new File(System.getProperty("java.io.tmpdir"), "cloud-standin").getPath()), drive);
        dir.mkdirs();
        return dir;
    }

    public static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
