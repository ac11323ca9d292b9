package app.cloud.storage;

import com.dropbox.core.DbxException;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;
import f.c.p;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes each file in list order and collects the ones whose delete call did not throw.
 */
public final class DropboxDeleteSource implements p {

    public final List files;

    public DropboxDeleteSource(List files) {
        this.files = files;
    }

    @Override
    public final void a(o emitter) {
        List files = this.files;

        ArrayList result = new ArrayList();
        Iterator it = files.iterator();
        while (it.hasNext()) {
            BBFile file = (BBFile) it.next();
            try {
                // A failed delete is logged and reported, and the loop still goes on with the
                // remaining files.
                DropboxStorage.client.a_4.b(file.path);
                result.add(file);
            } catch (DbxException dbxException) {
                d.f.a.c_2.b("Deleting files from Dropbox failed.", dbxException);
                if (!emitter.isDisposed())
                    emitter.a(dbxException);
            }
        }
        // The list is empty when the input list is empty.
        if (!emitter.isDisposed()) {
            emitter.b(result);
        }
    }
}
