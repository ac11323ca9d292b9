package app.backup2;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;

public final class FileDownloadMapper implements f.c.s.e_2 {
    public final File target;

    /**
     * Copies the stream into the target file. Copy errors are logged and returned as a failure
     * rather than thrown.
     */
    @Override
    public final Object apply(Object obj) {
        File file = this.target;
        InputStream inputStream = (InputStream) obj;
        try {
            FileUtils.copyStreamToFile(inputStream, file);
            Objects.requireNonNull(file, "item is null");
            return new f.c.t.e.d.d_2<>(file);
        } catch (Exception e) {
            d.f.a.c_2.b("Error downloading file from file importer.", e);
            return new f.c.t.e.d.c_2<>(new f.c.t.b.a.h_2<>(e));
        }
    }

    public FileDownloadMapper(File file) {
        this.target = file;
    }


}
