// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder,
// <setting "cloud.standin.dir" or java.io.tmpdir/cloud-standin>/box. An item's id is "0" for that folder,
// otherwise its relative path in URL-safe Base64. Requests are typed BoxRequest<result> here.
package com.box.androidsdk.content;

import cloudstandin.StandInFolder;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequest;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Folder requests act on the local folder rather than Box's servers; the id "0" names the root, as
 * in Box, and other ids are Base64 relative paths, not Box's ids.
 */
public class BoxApiFolder {
    public BoxApiFolder(BoxSession session) { }

    static File root() { return StandInFolder.root("box"); }

    static File local(String id) throws BoxException {
        if (id == null || "0".equals(id)) return root();
        File f = StandInFolder.fileOf(root(), id);
        if (f == null || !f.exists()) throw new BoxException("not_found: " + id);
        return f;
    }

    static BoxItem item(File f) {
        String id = StandInFolder.id(root(), f);
        return f.isDirectory() ? new BoxFolder(id, f.getName(), new Date(f.lastModified()))
                : new BoxFile(id, f.getName(), new Date(f.lastModified()), f.length());
    }

    static BoxItem rename(String id, String newName) throws BoxException {
        File f = local(id), to = new File(f.getParentFile(), newName);
        if (to.exists() || !f.renameTo(to)) throw new BoxException("item_name_in_use: " + newName);
        return item(to);
    }

    public BoxRequest<BoxIteratorItems> getItemsRequest(final String id) {
        return new BoxRequest<BoxIteratorItems>() {
            @Override public BoxIteratorItems send() throws BoxException {
                List<BoxItem> items = new ArrayList<>();
                File[] children = local(id).listFiles();
                if (children == null) throw new BoxException("not_a_folder: " + id);
                // Every child is listed in one result, with no paging and no chosen fields.
                for (File c : children) items.add(item(c));
                return new BoxIteratorItems(items);
            }
        };
    }

    public BoxRequest<BoxFolder> getCreateRequest(final String parentId, final String name) {
        return new BoxRequest<BoxFolder>() {
            @Override public BoxFolder send() throws BoxException {
                File dir = new File(local(parentId), name);
                if (dir.exists() || !dir.mkdir()) throw new BoxException("item_name_in_use: " + name);
                return (BoxFolder) item(dir);
            }
        };
    }

    public BoxRequest<Void> getDeleteRequest(final String id) {
        return new BoxRequest<Void>() {
            @Override public Void send() throws BoxException { StandInFolder.delete(local(id)); return null; }
        };
    }

    public BoxRequest<BoxFolder> getRenameRequest(final String id, final String newName) {
        return new BoxRequest<BoxFolder>() {
            @Override public BoxFolder send() throws BoxException { return (BoxFolder) rename(id, newName); }
        };
    }
}
