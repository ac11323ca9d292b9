/*
 * Reactive step that copies a downloaded protocol stream into a fixed output file and emits that
 * file. Any exception during the copy is logged and turned into an error Single rather than
 * thrown, so the downstream chain receives it through onError.
 */
package app.activity.tasks;

import com.elvishew.xlog.XLog;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;
import io.reactivex.Single;
import app.backup2.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

public final class ProtocolDownloadMapper implements Function<InputStream, SingleSource<File>> {
    public final File outputFile;

    public ProtocolDownloadMapper(File outputFile) {
        this.outputFile = outputFile;
    }

    @Override
    public final SingleSource<File> apply(InputStream t) {
        final File output = outputFile;
        final InputStream source = t;
        Single<File> result;
        try {
            FileUtils.copyStreamToFile(source, output);
            // A null outputFile makes requireNonNull throw inside the try, so that case also ends
            // as an error Single.
            Objects.requireNonNull(output, "item is null");
            result = Single.just(output);
        } catch (Exception e) {
            XLog.e("Error downloading sent order protocol file.", e);
            result = Single.error(e);
        }
        return result;
    }
}
