package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the given OneDrive files into the directory, skipping files that already
 * exist there with the same size.
 */
public final class DownloadFilesOnSubscribe implements SingleOnSubscribe<List<BBFile>> {

    public final OneDriveHelper provider;
    public final List<BBFile> files;
    public final File directory;

    public DownloadFilesOnSubscribe(OneDriveHelper provider, List<BBFile> files, File directory) {
        this.provider = provider;
        this.files = files;
        this.directory = directory;
    }

    /**
     * Each successful file is returned as its local absolute path. A file with no local copy
     * afterwards is left out of the list.
     */
    @Override
    public void subscribe(SingleEmitter<List<BBFile>> emitter) {

        final List<BBFile> results = new ArrayList<>();

        for (BBFile file : files) {

            final File targetFile = new File(directory, file.name);

            try {

                // A local copy counts as current by size alone. An existing file of equal size is
                // never downloaded again.
                if (!targetFile.exists() || targetFile.length() != file.size) {

                    // The item is addressed by its id. The file name only picks the local
                    // target, and an existing file is overwritten.
                    InputStream inputStream =
                            provider.client.getDrive().getItems(file.id).getContent().buildRequest().get();

                    // A null stream writes nothing, but an existing local file is still reported
                    // below.
                    if (inputStream != null) {

                        OutputStream outputStream = new FileOutputStream(targetFile);
                        byte[] data = new byte[1024];
                        int count;

                        while ((count = inputStream.read(data)) > 0) {
                            outputStream.write(data, 0, count);
                        }

                        outputStream.close();
                    }
                }

                if (targetFile.exists()) {
                    results.add(new BBFile(targetFile.getAbsolutePath()));
                }

            } catch (Exception e) {

                // A failing file passes its exception to the emitter, and the loop then goes on
                // with the remaining files.
                com.elvishew.xlog.XLog.e("Downloading files from OneDrive failed.", e);

                SingleEmitter singleEmitter = emitter;
                if (!singleEmitter.isDisposed()) {
                    singleEmitter.onError(e);
                }
            }
        }

        // Reached whatever happened to single files. The isDisposed check is the only guard before
        // the list is handed on.
        SingleEmitter singleEmitter = emitter;
        if (!singleEmitter.isDisposed()) {
            singleEmitter.onSuccess(results);
        }
    }
}
