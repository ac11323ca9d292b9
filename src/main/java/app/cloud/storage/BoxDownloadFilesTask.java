/*
 * Downloads Box files into targetDir, writing each one under its file.name. It emits BBFiles built
 * from the local absolute paths rather than from the remote entries. Each name is first checked to
 * resolve inside targetDir. A local file whose length already equals the remote size is not
 * fetched again but is still listed.
 */
package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class BoxDownloadFilesTask implements SingleOnSubscribe {
    public final BoxService service;
    public final List<BBFile> files;
    public final File targetDir;

    public BoxDownloadFilesTask(final BoxService service, final List<BBFile> files, final File targetDir) {
        this.service = service;
        this.files = files;
        this.targetDir = targetDir;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        final ArrayList<BBFile> downloaded = new ArrayList<>();
        for (final BBFile file : this.files) {
            OutputStream stream = null;
            final File localFile = new File(this.targetDir, file.name);
            try {
                // A name such as "../x" resolves outside targetDir. The resulting IOException goes
                // to the catch below like any download failure, so nothing is written.
                if (!isInsideDir(this.targetDir, localFile)) {
                    throw new IOException("File name points outside the target folder: " + file.name);
                }
                // only download when no local copy of the same size exists
                if (!localFile.exists() || localFile.length() != file.size) {
                    // FileOutputStream truncates an existing local copy of a different size, and
                    // the download then writes into it.
                    stream = new FileOutputStream(localFile);
                    this.service.fileApi.getDownloadRequest(stream, file.id).send();
                }
                // A file that already matched by size is added here without a download.
                if (localFile.exists()) {
                    downloaded.add(new BBFile(localFile.getAbsolutePath()));
                }
            } catch (final Exception e) {
                com.elvishew.xlog.XLog.e("Downloading file from Box failed.", e);
                // After onError the emitter reports itself disposed. Later errors and the final
                // onSuccess are therefore skipped, yet the loop still processes the remaining
                // files.
                final SingleEmitter createEmitter = emitter;
                if (!createEmitter.isDisposed()) {
                    createEmitter.onError(e);
                }
            } finally {
                // The stream is opened only when a download was needed, so it may be null here.
                // Closing it flushes the written file.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
        }
        final SingleEmitter createEmitter = emitter;
        if (!createEmitter.isDisposed()) {
            createEmitter.onSuccess(downloaded);
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * appended to the base stops a sibling such as "/data/dl2/a" from matching the base
     * "/data/dl". A candidate equal to the directory itself also fails, because it lacks the
     * trailing separator.
     */
    private static boolean isInsideDir(final File dir, final File candidate) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return candidate.getCanonicalPath().startsWith(base);
    }
}
