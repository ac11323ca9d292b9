/*
 * Turns the result of a single-file import into calls on its FileImporter's callback. A received
 * File becomes a one-element BBFile list passed to onFilesSelected. A null file, or any error
 * other than an unsupported file type, goes to FileImporter.reportDownloadError. An unsupported
 * type produces an error message chosen by the ordinal of the owner's list type.
 */
package app.backup2;

import de.pridalin.freefax.R;


import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.utils.UnsupportedFileTypeException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

public class FileImportObserver implements SingleObserver {

    public final FileImporter owner;

    public FileImportObserver(FileImporter caller) {
        owner = caller;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onSuccess(Object o) {
        // The value must be a File; anything else fails this cast.
        File file = (File)o;
        if (file != null) {
            // Wrap the received file in a BBFile.
            if (owner.callback != null) {
                // With no callback set, the received file is ignored without any report.
                ArrayList<BBFile> bbFileList = new ArrayList<>();
                bbFileList.add(new BBFile(file.getAbsolutePath()));
                owner.callback.onFilesSelected(bbFileList, true);
            }
        } else {
            FileImporter.reportDownloadError(owner);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof UnsupportedFileTypeException) {
            String errorMessage = null;
            // Ordinals 0 and 1 share the fax message. Any ordinal outside 0 to 5 leaves the
            // message null, so nothing is shown.
            switch (owner.listType.ordinal()) {
                case 0:
                case 1:
                    errorMessage = owner.activity.getString(R.string.file_importer_wrong_fax_document_type);
                    break;
                case 2:
                    errorMessage = owner.activity.getString(R.string.file_importer_wrong_letter_document_type);
                    break;
                case 3:
                    errorMessage = owner.activity.getString(R.string.file_importer_wrong_sms_document_type);
                    break;
                case 4:
                    errorMessage = owner.activity.getString(R.string.file_importer_wrong_stationery_document_type);
                    break;
                case 5:
                    errorMessage = owner.activity.getString(R.string.file_importer_wrong_image_document_type);
                    break;
            }
            // The message is also dropped when the callback is null.
            if (errorMessage != null && owner.callback != null) {
                owner.callback.showError(errorMessage);
            }
        } else {
            FileImporter.reportDownloadError(owner);
        }
    }
}
