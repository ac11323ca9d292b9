// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk): files live in a local folder,
// <setting "cloud.standin.dir" or java.io.tmpdir/cloud-standin>/dropbox; Dropbox paths are relative to it.
package com.dropbox.core.v2.files;

import cloudstandin.StandInFolder;
import com.dropbox.core.DbxException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbxUserFilesRequests {
    public static File root() { return StandInFolder.root("dropbox"); }

    private static File local(String path) throws DbxException {
        if (path == null || path.contains("..")) throw new DbxException("path/malformed_path");
        return new File(root(), path);
    }

    private static Metadata meta(File f) {
        String rel = StandInFolder.rel(root(), f);
        return f.isDirectory() ? new FolderMetadata(f.getName(), "/" + rel)
                : new FileMetadata(f.getName(), "/" + rel, f.length(), new Date(f.lastModified()));
    }

    /**
     * A path naming a file also yields not_found here; Dropbox reports not_folder.
     */
    public ListFolderResult listFolder(String path) throws DbxException {
        File[] children = local(path).listFiles();
        if (children == null) throw new DbxException("path/not_found: " + path);
        List<Metadata> entries = new ArrayList<>();
        for (File child : children) entries.add(meta(child));
        return new ListFolderResult(entries);
    }

    /**
     * Always returns an empty list and ignores the cursor, where Dropbox returns the next page.
     */
    public ListFolderResult listFolderContinue(String cursor) throws DbxException {
        return new ListFolderResult(new ArrayList<>());
    }

    public CreateFolderResult createFolderV2(String path) throws DbxException {
        File dir = local(path);
        if (dir.exists()) throw new CreateFolderErrorException(new CreateFolderError(new WriteError(WriteError.Tag.CONFLICT)));
        if (!dir.mkdirs()) throw new CreateFolderErrorException(new CreateFolderError(new WriteError(WriteError.Tag.NO_WRITE_PERMISSION)));
        return new CreateFolderResult((FolderMetadata) meta(dir));
    }

    public RelocationResult moveV2(String fromPath, String toPath) throws DbxException {
        File from = local(fromPath), to = local(toPath);
        if (!from.exists()) throw new DbxException("from_lookup/not_found: " + fromPath);
        if (to.exists()) throw new DbxException("to/conflict: " + toPath);
        if (!from.renameTo(to)) throw new DbxException("too_many_write_operations");
        return new RelocationResult(meta(to));
    }

    /**
     * Returns nothing, where the SDK's deleteV2 returns a DeleteResult with the deleted entry's
     * metadata.
     */
    public void deleteV2(String path) throws DbxException {
        File f = local(path);
        if (!f.exists()) throw new DbxException("path_lookup/not_found: " + path);
        StandInFolder.delete(f);
    }

    public UploadBuilder uploadBuilder(String path) { return new UploadBuilder(this, path); }

    FileMetadata upload(String path, InputStream in) throws DbxException, IOException {
        File target = local(path);
        target.getParentFile().mkdirs();
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return (FileMetadata) meta(target);
    }

    public DbxDownloader<FileMetadata> download(String path) throws DbxException {
        File f = local(path);
        if (!f.isFile()) throw new DbxException("path/not_found: " + path);
        return new DbxDownloader<>((FileMetadata) meta(f), f);
    }
}
