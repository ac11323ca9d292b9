// Stand-in for the Box Android Content SDK (com.box:box-android-sdk, not served): items live in a local folder (see BoxApiFolder).
package com.box.androidsdk.content;

import cloudstandin.StandInFolder;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequest;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Requests here read and write files in a local folder when send() runs, instead of calling the
 * Box web API as the library does; the session is ignored.
 */
public class BoxApiFile {
    public BoxApiFile(BoxSession session) { }

    public BoxRequest<Void> getDeleteRequest(final String id) {
        return new BoxRequest<Void>() {
            @Override public Void send() throws BoxException { StandInFolder.delete(BoxApiFolder.local(id)); return null; }
        };
    }

    public BoxRequest<BoxFile> getRenameRequest(final String id, final String newName) {
        return new BoxRequest<BoxFile>() {
            @Override public BoxFile send() throws BoxException { return (BoxFile) BoxApiFolder.rename(id, newName); }
        };
    }

    public BoxRequest<BoxFile> getUploadRequest(final File file, final String destinationFolderId) {
        return new BoxRequest<BoxFile>() {
            @Override public BoxFile send() throws BoxException {
                File target = new File(BoxApiFolder.local(destinationFolderId), file.getName());
                // An existing name fails at once, with no conflict details attached.
                if (target.exists()) throw new BoxException("item_name_in_use: " + file.getName());
                try { Files.copy(file.toPath(), target.toPath()); } catch (IOException e) { throw new BoxException(e.toString()); }
                return (BoxFile) BoxApiFolder.item(target);
            }
        };
    }

    public BoxRequest<BoxFile> getUploadNewVersionRequest(final File file, final String destinationFileId) {
        return new BoxRequest<BoxFile>() {
            @Override public BoxFile send() throws BoxException {
                File target = BoxApiFolder.local(destinationFileId);
                // The file is overwritten in place, so no earlier version is kept, unlike Box.
                try { Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING); } catch (IOException e) { throw new BoxException(e.toString()); }
                return (BoxFile) BoxApiFolder.item(target);
            }
        };
    }

    public BoxRequest<Void> getDownloadRequest(final OutputStream out, final String fileId) {
        return new BoxRequest<Void>() {
            @Override public Void send() throws BoxException {
                try { Files.copy(BoxApiFolder.local(fileId).toPath(), out); } catch (IOException e) { throw new BoxException(e.toString()); }
                return null;
            }
        };
    }
}
