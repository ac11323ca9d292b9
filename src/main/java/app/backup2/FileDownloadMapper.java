/*
 * Writes a downloaded stream into a fixed target file and emits that file as a Single, for use in
 * a flatMap over an InputStream.
 */
package app.backup2;

import com.elvishew.xlog.XLog;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

public final class FileDownloadMapper implements Function<InputStream, SingleSource<File>> {
    public final File target;

    @Override
    public final SingleSource<File> apply(InputStream obj) {
        File file = this.target;
        InputStream inputStream = obj;
        // A copy failure is logged and turned into an error Single instead of being thrown out of
        // apply.
        try {
            FileUtils.copyStreamToFile(inputStream, file);
            Objects.requireNonNull(file, "item is null");
            return Single.just(file);
        } catch (Exception e) {
            XLog.e("Error downloading file from file importer.", e);
            return Single.error(e);
        }
    }

    public FileDownloadMapper(File file) {
        this.target = file;
    }


}
