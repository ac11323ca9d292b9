/*
 * Sends one folder listing request to Box and converts each returned item with service.itemToFile.
 * It filters the items and sorts them before emitting them. Any BoxException thrown in the try
 * block is logged and emitted as the error, and no partial list is emitted in that case.
 */
package app.cloud.storage;

import io.reactivex.SingleOnSubscribe;

import app.backup2.BBFileComparator;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.SingleEmitter;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists folderId on Box and keeps folders plus files whose type is in fileNames. The list is
 * passed on sorted with BBFileComparator.
 */
public final class BoxListFolderContentTask implements SingleOnSubscribe {
    public final BoxService service;
    public final String     folderId;
    public final List<String> fileNames;

    public BoxListFolderContentTask(final BoxService service, final String folderId, final List<String> fileNames) {
        this.service = service;
        this.folderId = folderId;
        this.fileNames = fileNames;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        try {
            final ArrayList<BBFile> list = new ArrayList<>();
            // send() runs the request synchronously on the subscribing thread. The items arrive in
            // Box's order, and only the later sort defines the final order.
            final Iterator<BoxItem> iterator = this.service.folderApi.getItemsRequest(this.folderId).send().iterator();
            while (iterator.hasNext()) {
                final BBFile file = this.service.itemToFile(iterator.next());
                // folders are always listed, files only when their type is in the list
                if (!file.directory && (file.getMimeType() == null || !this.fileNames.contains(file.getMimeType()))) {
                    continue;
                }
                list.add(file);
            }
            // Sorting happens after filtering, so the comparator sees only the kept entries. An
            // empty folder, or one with no matching files, emits an empty list.
            Collections.sort(list, new BBFileComparator());
            final SingleEmitter createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.onSuccess(list);
            }
        } catch (final BoxException e) {
            com.elvishew.xlog.XLog.e("Fetching directory content from Box failed.", e);
            final SingleEmitter createEmitter = emitter;
            if (!createEmitter.isDisposed()) {
                createEmitter.onError(e);
            }
        }
    }
}
