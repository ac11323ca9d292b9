package app.activity.tasks;

import app.backup2.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

/**
 * Copies the downloaded stream into outputFile and yields that file. A copy failure is logged and
 * returned as an error result instead of being thrown.
 */
public final class ProtocolDownloadMapper implements f.c.s.e_2 {
    public final File outputFile;

    public ProtocolDownloadMapper(File outputFile) {
        this.outputFile = outputFile;
    }

    @Override
    public final Object apply(Object t) {
        final File output = outputFile;
        final InputStream source = (InputStream) t;
        f.c.n_2 result;
        try {
            FileUtils.copyStreamToFile(source, output);
            Objects.requireNonNull(output, "item is null");
            result = new f.c.t.e.d.d_2<>(output);
        } catch (Exception e) {
            d.f.a.c_2.b("Error downloading sent order protocol file.", e);
            result = new f.c.t.e.d.c_2<>(new f.c.t.b.a.h_2<>(e));
        }
        return result;
    }
}
