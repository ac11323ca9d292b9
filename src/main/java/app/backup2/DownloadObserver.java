package app.backup2;

import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

/**
 * Only results whose c equals -1 open the image processor. Errors and completion are ignored.
 */
public class DownloadObserver extends f.c.u.a {
    public final FileImporter importer;

    public DownloadObserver(FileImporter importer) {
        this.importer = importer;
    }

    @Override
    public void e(Object o) {
        e.a.a.y.a.c.b_2 holder = (e.a.a.y.a.c.b_2) o;
        if (holder.c == -1) {
            FileData whichFile = (FileData) holder.b;
            String filePath = whichFile.b.getAbsolutePath();
            this.importer.openImageProcessor(filePath);
        }
    }

    @Override
    public void a(Throwable throwable) {
    }

    @Override
    public void b() {
    }
}
