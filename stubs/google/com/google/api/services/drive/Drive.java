// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive): files live in a
// local folder, <setting "cloud.standin.dir" or java.io.tmpdir/cloud-standin>/googledrive. A file's id is
// "root" for that folder, otherwise its relative path in URL-safe Base64.
package com.google.api.services.drive;

import cloudstandin.StandInFolder;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {
    static final String FOLDER = "application/vnd.google-apps.folder";
    private final Files files = new Files();

    public static java.io.File root() { return StandInFolder.root("googledrive"); }

    static java.io.File local(String id) throws IOException {
        if (id == null || "root".equals(id)) return root();
        java.io.File f = StandInFolder.fileOf(root(), id);
        if (f == null) throw new IOException("Invalid id");
        if (!f.exists()) throw new FileNotFoundException("File not found: " + id);
        return f;
    }

    static File meta(java.io.File f) {
        File file = new File().setId(StandInFolder.id(root(), f))
                .setName(f.getName()).setModifiedTime(new DateTime(f.lastModified()));
        if (f.isDirectory()) return file.setMimeType(FOLDER);
        int dot = f.getName().lastIndexOf('.');
        return file.setSize(f.length()).setFileExtension(dot > 0 ? f.getName().substring(dot + 1) : null)
                .setMimeType(StandInFolder.mimeType(f.getName()));
    }

    /**
     * This stub ignores the transport, JSON factory and initializer. Unlike the real client, it
     * makes no HTTP calls and works on the local folder.
     */
    public Drive(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) { }

    public Files files() { return files; }

    public static final class Builder {
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) { }
        public Builder setApplicationName(String name) { return this; }
        public Drive build() { return new Drive(null, null, null); }
    }

    public abstract static class Request<T> {
        public abstract T execute() throws IOException;
    }

    public class Files {
        public List list() { return new List(); }
        public Get get(String id) { return new Get(id); }
        /**
         * The target MIME type is ignored, so export returns the stored bytes unchanged, while the
         * real API converts Google Workspace documents.
         */
        public Export export(String id, String mimeType) { return new Export(id); }
        public Create create(File content) { return new Create(content, null); }
        public Create create(File content, AbstractInputStreamContent media) { return new Create(content, media); }
        public Update update(String id, File content) { return new Update(id, content, null); }
        public Update update(String id, File content, AbstractInputStreamContent media) { return new Update(id, content, media); }
        public Delete delete(String id) { return new Delete(id); }

        public class List extends Request<FileList> {
            private String q, pageToken;
            public List setQ(String q) { this.q = q; return this; }
            /**
             * Field masks are ignored: this stub fills every field meta sets, while the real API
             * returns only the requested ones.
             */
            public List setFields(String fields) { return this; }
            public List setPageToken(String pageToken) { this.pageToken = pageToken; return this; }
            public String getPageToken() { return pageToken; }
            public FileList execute() throws IOException {
                // Only the first parent clause and the first name clause of q are read, and other
                // clauses are ignored. Without a parent clause this stub lists the root folder's
                // children instead of all files, and it never returns a next page token.
                Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(q == null ? "" : q);
                Matcher name = Pattern.compile("name='((?:[^'\\\\]|\\\\.)*)'").matcher(q == null ? "" : q);
                String wanted = name.find() ? name.group(1).replaceAll("\\\\(.)", "$1") : null;
                java.util.List<File> result = new ArrayList<>();
                java.io.File[] children = local(parent.find() ? parent.group(1) : "root").listFiles();
                if (children != null) for (java.io.File c : children) if (wanted == null || wanted.equals(c.getName())) result.add(meta(c));
                return new FileList().setFiles(result);
            }
        }

        public class Get extends Request<File> {
            private final String id;
            Get(String id) { this.id = id; }
            public File execute() throws IOException { return meta(local(id)); }
            public void executeMediaAndDownloadTo(OutputStream out) throws IOException { java.nio.file.Files.copy(local(id).toPath(), out); }
        }

        public class Export extends Get {
            Export(String id) { super(id); }
        }

        public class Create extends Request<File> {
            private final File content;
            private final AbstractInputStreamContent media;
            Create(File content, AbstractInputStreamContent media) { this.content = content; this.media = media; }
            public Create setFields(String fields) { return this; }
            public File execute() throws IOException {
                java.util.List<String> parents = content.getParents();
                java.io.File target = new java.io.File(local(parents == null || parents.isEmpty() ? "root" : parents.get(0)), content.getName());
                // Unlike Drive, which allows several files with one name in a folder, this stub
                // rejects a duplicate.
                if (target.exists()) throw new IOException("Stand-in keeps one file per name: " + content.getName());
                if (FOLDER.equals(content.getMimeType())) { if (!target.mkdirs()) throw new IOException("Cannot create " + target); }
                else write(media, target);
                return meta(target);
            }
        }

        public class Update extends Request<File> {
            private final String id;
            private final File content;
            private final AbstractInputStreamContent media;
            Update(String id, File content, AbstractInputStreamContent media) { this.id = id; this.content = content; this.media = media; }
            public Update setFields(String fields) { return this; }
            public File execute() throws IOException {
                java.io.File f = local(id);
                if (content != null && content.getName() != null && !content.getName().equals(f.getName())) {
                    java.io.File to = new java.io.File(f.getParentFile(), content.getName());
                    if (to.exists() || !f.renameTo(to)) throw new IOException("Cannot rename to " + content.getName());
                    f = to;
                }
                if (media != null) write(media, f);
                return meta(f);
            }
        }

        public class Delete extends Request<Void> {
            private final String id;
            Delete(String id) { this.id = id; }
            public Void execute() throws IOException { StandInFolder.delete(local(id)); return null; }
        }
    }

    static void write(AbstractInputStreamContent media, java.io.File target) throws IOException {
        if (media == null) { target.createNewFile(); return; }
        try (InputStream in = media.getInputStream()) { java.nio.file.Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING); }
    }
}
