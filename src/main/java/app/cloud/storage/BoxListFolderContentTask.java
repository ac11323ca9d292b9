package app.cloud.storage;

import app.cloud.FileComparator;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;

import de.pridalin.faxdelib.model.BBFile;

import f.c.o;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists folderId on Box and keeps folders plus files whose type is in fileNames. The list is
 * passed on sorted with FileComparator.
 */
public final class BoxListFolderContentTask implements f.c.p {
    public final BoxService service;
    public final String     folderId;
    public final List<String> fileNames;

    public BoxListFolderContentTask(final BoxService service, final String folderId, final List<String> fileNames) {
        this.service = service;
        this.folderId = folderId;
        this.fileNames = fileNames;
    }

    @Override
    public final void a(final o emitter) {
        try {
            final ArrayList<BBFile> list = new ArrayList<>();
            final Iterator<BoxItem> iterator = ((BoxIteratorItems) this.service.folderApi.c(this.folderId).s()).iterator();
            while (iterator.hasNext()) {
                final BBFile file = this.service.itemToFile(iterator.next());
                // folders are always listed, files only when their type is in the list
                if (!file.directory && (file.getFileType() == null || !this.fileNames.contains(file.getFileType()))) {
                    continue;
                }
                list.add(file);
            }
            // Sorting happens once, after the whole folder has been read and filtered.
            Collections.sort(list, new FileComparator());
            final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.b(list);
            }
        } catch (final BoxException e) {
            d.f.a.c_2.b("Fetching directory content from Box failed.", e);
            final SingleCreate.Emitter createEmitter = (SingleCreate.Emitter) emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.a(e);
            }
        }
    }
}
