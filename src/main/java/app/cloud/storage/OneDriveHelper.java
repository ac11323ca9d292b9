/*
 * Holds OneDrive session state (client, listener, context, driveId and a signed-in flag) and
 * converts OneDrive SDK items into BBFile records. itemToFile builds a path from "DriveId:", the
 * item id, the parent path with "/drive/root:" removed, and the item name. extractDriveId parses
 * the text between the first ":" and the first "/" of a path, falling back to "root".
 */
package app.cloud.storage;

import android.content.Context;
import android.text.TextUtils;

import com.onedrive.sdk.extensions.Folder;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.generated.BaseFile;
import com.onedrive.sdk.generated.BaseItemReference;

import de.pridalin.faxdelib.model.BBFile;

public class OneDriveHelper {

    public interface Listener {


    }

    public static final String[] SCOPES = {"wl.signin", "wl.skydrive", "wl.skydrive_update", "wl.offline_access"};

    public boolean signedIn = false;

    public IOneDriveClient client;
    public Listener        listener;
    public Context         context;
    public String          driveId;

    /**
     * Only context and driveId are set here. client and listener start out null, and signedIn
     * starts out false.
     */
    public OneDriveHelper(final Context c, final String driveId) {
        this.context = c;
        this.driveId = driveId;

    }


    /**
     * Converts a OneDrive item to a BBFile.
     * @return BBFile for the OneDrive item
     */
    public static BBFile itemToFile(final OneDriveHelper helper, final Item item) {
        final BBFile fileData = new BBFile();
        final Folder folder = item.folder;
        final BaseFile file = item.file;

        // directory is set only when the folder facet is present. Otherwise it keeps BBFile's
        // default.
        if (folder != null) {
            fileData.directory = true;
        }

        fileData.id = item.id;

        // For item id "A1", parent path "/drive/root:/Docs" and name "r.pdf", the path becomes
        // "DriveId:A1/Docs/r.pdf". A parent path of "/drive/root:" gives "DriveId:A1/r.pdf".
        String dir = "DriveId:" + item.id;
        final BaseItemReference parentReference = item.parentReference;
        // Without a parent reference no "/" is added, so the name follows the id directly, as in
        // "DriveId:A1r.pdf".
        if (parentReference != null) {
            String path = parentReference.path;

            if (path.contains("/drive/root:")) {
                path = path.replace("/drive/root:", "");

            }

            if (path.length() > 0) {
                dir = dir + path + "/";

            } else {
                dir = dir + "/";

            }

        }

        fileData.setPath(String.format("%s%s", dir, item.name));
        fileData.setName(item.name);
        if (item.size != null) {
            // item.size is a Long, and it is unboxed into size only after the null check.
            fileData.size = item.size;

        }

        if (item.createdDateTime != null) {
            item.createdDateTime.getTime();

        }

        if (item.lastModifiedDateTime != null) {
            fileData.modified = item.lastModifiedDateTime.getTime();

        }

        if (file != null) {
            // Only items with a file facet get a MIME type. Folders keep BBFile's default.
            fileData.mimeType = file.mimeType;

        }

        return fileData;
    }

    /*
     * Extracts the drive id from the part of the path before the first "/", or "root"
     */
    public final String extractDriveId(final String path) {
        // The local driveId shadows the field, which this method neither reads nor changes. For
        // "DriveId:A1/Docs/r.pdf" the result is "A1". For "Docs/r.pdf" (no ":" before the first
        // "/"), for "DriveId:A1" (no "/"), and for null or empty input, it is "root".
        String driveId = "root";

        if (!TextUtils.isEmpty(path)) {
            final int location = path.indexOf("/");

            if (location > -1) {
                final String drivePrefix = path.substring(0, location);
                int charLocation = drivePrefix.indexOf(":");

                if (charLocation > -1) {
                    charLocation += 1;
                    // Only the first ":" in the prefix is used, so "a:b:c/x" yields "b:c".
                    driveId = drivePrefix.substring(charLocation);

                }
            }
        }

        return driveId;
    }

}
