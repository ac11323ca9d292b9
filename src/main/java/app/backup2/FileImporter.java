/*
 * Shows a bottom sheet of import sources chosen by the DocumentsListType. It starts the chosen
 * picker, camera, URL download or cloud browser with a fixed request code, then turns the returned
 * data into BBFile lists for the ImporterCallback. The host activity must pass its activity
 * results to the matching handle method, because this class only starts activities and never
 * receives results itself. Most entry points first check that the activity is not null, finishing
 * or destroyed. Errors go out only through the callback, so nothing is reported once release has
 * cleared it.
 */
package app.backup2;

import com.elvishew.xlog.XLog;

import common.util.CommonUtils;

import de.pridalin.freefax.R;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import app.resource.DrawableResources;
import app.resource.ResourceIds;

import de.pridalin.faxdelib.activity.DocumentPickerActivity;
import de.pridalin.faxdelib.activity.MessageActivity;
import de.pridalin.faxdelib.activity.ProcessImageActivity;
import de.pridalin.faxdelib.control.SimpleDialog;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.OptionRequest;
import de.pridalin.faxdelib.filter.DocumentFilter;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.vendor.rx_paparazzo.entities.FileData;

import app.imagepicker.ConcreteBuilder;
import app.imagepicker.config.ResultHolder;
import app.imagepicker.config.provider.CameraFileProvider;
import app.imagepicker.internal.engine.PaparazzoEngine;
import app.imagepicker.task.PermissionRequestTask;

import androidx.core.content.ContextCompat;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleCreate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FileImporter implements SimpleDialog.SimpleDialogListener {
    /**
     * Host that starts every screen and supplies resources and permissions. It may be null, which
     * is why most paths check it first.
     */
    public AppCompatActivity activity;
    /**
     * Receives selected files and error text. It is not set by the constructor and is cleared by
     * release, and every use checks it for null.
     */
    public ImporterCallback callback;
    public String header;
    /**
     * Decides which sheet options are built and which MIME types and file type map the pickers
     * receive.
     */
    public DocumentsListType listType;
    /**
     * Passed to the in-app, cloud and system document pickers; the folder picker of option 10 does
     * not use it.
     */
    public boolean multipleSelection = true;
    /**
     * Starting location for the system document and folder pickers, applied only from API 26 and
     * only when not null.
     */
    public Uri initialUri;

    /**
     * Built once in the constructor. It is null if the activity was unusable at that time, and
     * again after release, and then both show methods do nothing.
     */
    public ModalBottomSheetDialogFragment.Builder optionsSheet;

    /**
     * Option ids added here match the cases of onOptionSelected. For example, FAX on a device with
     * a camera yields ids 0 to 9, while BACKUP_DIRECTORY yields only 10, 6, 7, 8 and 9.
     */
    public FileImporter(AppCompatActivity activity,
                        String header,
                        DocumentsListType listType) {
        this.activity = activity;
        this.header = header;
        this.listType = listType;

        // Returns before building the sheet, so optionsSheet stays null and no sheet can be shown
        // for this importer.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        optionsSheet = new ModalBottomSheetDialogFragment.Builder();
        optionsSheet.columns = 2;
        optionsSheet.header = this.header;
        optionsSheet.headerLayout = R.layout.modal_bottom_sheet_dialog_fragment_header;

        // Text composing (id 0) is offered only for FAX and SMS lists.
        if (this.listType == DocumentsListType.FAX || this.listType == DocumentsListType.SMS) {
            final String title = this.activity.getString(R.string.menu_item_new_text);
            optionsSheet.add(new OptionRequest(0, title, DrawableResources.ic_menu_new_text));
        }

        // Local files (id 1) are offered for every type except the two backup types.
        if (this.listType != DocumentsListType.BACKUP && this.listType != DocumentsListType.BACKUP_DIRECTORY) {
            final String title = this.activity.getString(R.string.menu_item_local_files);
            optionsSheet.add(new OptionRequest(1, title, DrawableResources.ic_menu_files));
        }

        // Backup directory lists get a folder picker (id 10) in place of the external file picker
        // (id 2), which every other type gets.
        if (this.listType == DocumentsListType.BACKUP_DIRECTORY) {
            final String title = this.activity.getString(R.string.menu_item_external_storage);
            optionsSheet.add(new OptionRequest(10, title, DrawableResources.ic_menu_external_files));
        } else {
            final String title = this.activity.getString(R.string.menu_item_external_files);
            optionsSheet.add(new OptionRequest(2, title, DrawableResources.ic_menu_external_files));
        }

        // Photo gallery (id 3) is offered only for FAX and IMAGE lists.
        if (this.listType == DocumentsListType.FAX || this.listType == DocumentsListType.IMAGE) {
            final String title = this.activity.getString(R.string.menu_item_photo_gallery);
            optionsSheet.add(new OptionRequest(3, title, DrawableResources.ic_menu_images));
        }

        if (this.listType == DocumentsListType.FAX || this.listType == DocumentsListType.IMAGE)
        {
            if (this.activity != null) {
                // The camera option (id 4) also needs the device to report the camera feature.
                if (this.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    final String title = this.activity.getString(R.string.menu_item_camera);
                    optionsSheet.add(new OptionRequest(4, title, DrawableResources.ic_menu_camera));
                }
            }
        }

        // URL download (id 5) is left out for DIRECTORY and both backup types.
        if (this.listType != DocumentsListType.DIRECTORY &&
                this.listType != DocumentsListType.BACKUP &&
                this.listType != DocumentsListType.BACKUP_DIRECTORY) {
            final String title = this.activity.getString(R.string.menu_item_url);
            optionsSheet.add(new OptionRequest(5, title, DrawableResources.ic_menu_url));
        }

        // The four cloud sources (ids 6 to 9) are added for every list type, with fixed labels
        // that are not taken from resources.
        optionsSheet.add(new OptionRequest(6,
                "Dropbox",
                DrawableResources.ic_dropbox));
        optionsSheet.add(new OptionRequest(7,
                "Google Drive",
                DrawableResources.googledrive));
        optionsSheet.add(new OptionRequest(8,
                "OneDrive",
                DrawableResources.onedrive));

        optionsSheet.add(new OptionRequest(9,
                "Box",
                DrawableResources.ic_box));
    }

    /**
     * Shows the localized URL download error through the importer's callback. It does so only
     * while the activity is alive, because the message text comes from the activity's resources.
     */
    public static void reportDownloadError(FileImporter importer) {
        if (importer.activity == null || importer.activity.isFinishing() || importer.activity.isDestroyed())
            return;

        importer.showError(importer.activity.getString(R.string.file_importer_download_file_from_url_error));
    }

    /**
     * After this, results and errors no longer reach the caller and the show methods do nothing.
     * The activity reference is kept.
     */
    public void release() {
        this.callback = null;
        if (optionsSheet != null)
            optionsSheet = null;
    }

    /**
     * Dropped silently when no callback is set, for example after release.
     */
    public final void showError(String message) {
        if (this.callback != null)
            this.callback.showError(message);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    }

    /**
     * Handles the dialog that option 5 shows under the tag urlDialog by reading the typed address
     * and starting a download. Dialogs with another tag, a missing view or a missing text field
     * are ignored.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog)
    {
        Dialog dialogView = dialog.getDialog();
        if (dialogView == null)
            return;

        if (dialog.getTag() != null && dialog.getTag().equalsIgnoreCase("urlDialog"))
        {
            TextInputLayout urlInput = dialogView.findViewById(ResourceIds.url_input_layout);
            if (urlInput != null)
            {
                EditText urlEditText = urlInput.getEditText();
                if (urlEditText != null)
                {
                    if (activity == null || activity.isFinishing() || activity.isDestroyed())
                        return;

                    // The keyboard is hidden before the address is checked, so it closes even when
                    // the address is rejected.
                    CommonUtils.hideKeyboard(activity, urlEditText);
                    String url = urlEditText.getText().toString().trim();
                    if (url.length() > 7 && (CommonUtils.startsWith(url, "http://") ||
                    CommonUtils.startsWith(url, "https://")))
                    {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        {
                            // The target file is derived from the file name and extension found in
                            // the URL, inside the downloads directory returned for the activity.
                            String fileName = FileUtils.getFileNameFromPath(url, true);
                            String extension = FileUtils.getFileExtension(url);
                            File downloadFile = FileUtils.getUniqueFile(
                                    fileName,
                                    FileUtils.getDownloadsDirectory(activity).getAbsolutePath(),
                                    extension);

                            // The stream is opened with the accepted MIME types for the list type
                            // and mapped by FileDownloadMapper into downloadFile on the io
                            // scheduler. FileImportObserver then receives the outcome on the main
                            // thread.
                            FileUtils.createStreamObservable(url,
                                    FileUtils.getAcceptedMimeTypes(listType),
                                    false)
                                    .flatMap(new FileDownloadMapper(downloadFile))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new FileImportObserver(this));
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the source chosen in the sheet. Each case checks the activity before use, directly or
     * through openCloudPicker. Ids outside 0 to 10 do nothing.
     */
    public void onOptionSelected(int action)
    {
        switch (action) {
            case 0:
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                Intent messageIntent = new Intent(activity, MessageActivity.class);
                // Opens the text composing screen with request code 5484.
                activity.startActivityForResult(messageIntent, 5484);

                break;
            case 1:
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                // Opens the in-app document picker with the accepted MIME types, the selection
                // mode and the file type map. Its result returns under code 9384 and carries the
                // selected_files extra that handleSelectedFiles reads.
                Bundle args = new Bundle();

                args.putSerializable("de.pridalin.document_picker.filter", new DocumentFilter(
                        FileUtils.getAcceptedMimeTypes(listType),
                        true));
                args.putBoolean("de.pridalin.document_picker.multiple_selection", multipleSelection);
                args.putSerializable("de.pridalin.document_picker.file_types_filter",
                        FileUtils.getFileTypeMap(listType));

                Intent intent = new Intent(activity, DocumentPickerActivity.class);
                intent.putExtras(args);

                activity.startActivityForResult(intent, 9384);
                break;
            case 2: {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                // Without read storage permission, a request with code 8794 is made and this call
                // returns without opening the picker.
                if (!FileUtils.hasReadStoragePermission(activity)) {
                    FileUtils.requestPermission(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE, 8794);
                    return;
                }

                Intent externalIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                externalIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // The wildcard type is narrowed by EXTRA_MIME_TYPES below, so only the accepted
                // types can be selected.
                externalIntent.setType("*/*");

                // Requires getAcceptedMimeTypes to return an ArrayList, otherwise this cast throws
                // ClassCastException.
                ArrayList<String> mimeTypes = (ArrayList<String>) FileUtils.getAcceptedMimeTypes(listType);
                externalIntent.putExtra(Intent.EXTRA_MIME_TYPES,
                        mimeTypes.toArray(new String[mimeTypes.size()]));
                externalIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multipleSelection);

                // The read and persistable grants allow handleOpenDocumentResult to take a
                // persistable read permission for the returned URI.
                externalIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                externalIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (this.initialUri != null)
                        externalIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, this.initialUri);
                }

                // The picker starts with code 4527 only if some app can handle the intent;
                // otherwise the option does nothing.
                if (externalIntent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivityForResult(externalIntent, 4527);
                break;
            }
            case 3: {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                // Same permission rule as option 2: request with code 8794 and return.
                if (!FileUtils.hasReadStoragePermission(activity)) {
                    FileUtils.requestPermission(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE, 8794);
                    return;
                }
                if (activity == null) {
                    return;
                }
                Intent photoIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The gallery starts with code 2287 only when the resolved activity is exported.
                // ActivityNotFoundException is still caught and logged, so a failed launch does
                // not crash the app.
                ActivityInfo i = photoIntent.resolveActivityInfo(activity.getPackageManager(), photoIntent.getFlags());

                if (i != null && i.exported) {
                    try {
                        activity.startActivityForResult(photoIntent, 2287);
                    }
                    catch (ActivityNotFoundException activityNotFound)
                    {
                        XLog.e("Show photo gallery failed:", activityNotFound);
                    }
                }
                break;
            }
            case 4: {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                // Without camera permission, a request with code 2749 is made and this call
                // returns without capturing.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    FileUtils.requestPermission(activity,
                            Manifest.permission.CAMERA, 2749);
                    return;
                }

                // The builder's engine supplies the permission task and the camera task that are
                // chained below, plus the context used for the manifest lookup.
                ConcreteBuilder<AppCompatActivity> builder = new ConcreteBuilder<>(activity);
                builder.config.fileProvider = new CameraFileProvider();
                builder.config.verbose = true;
                PaparazzoEngine engine = builder.engine;
                PermissionRequestTask permissionTask = engine.permissionTask;

                // Storage permissions only below API 33; camera only if the manifest declares it
                String[] storagePermissions = new String[0];
                if (Build.VERSION.SDK_INT < 33) {
                    Objects.requireNonNull(engine.config);
                    storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                // Reads the permissions this app declares. If the package lookup fails,
                // cameraDeclared stays false and CAMERA is left out of the request.
                boolean cameraDeclared = false;
                try {
                    String packageName = engine.contextHolder.getContext2().getPackageName();
                    String[] requestedPermissions = engine.contextHolder.getContext2().getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    if (requestedPermissions != null && requestedPermissions.length > 0) {
                        for (String permission : requestedPermissions) {
                            if (permission.equals(Manifest.permission.CAMERA)) {
                                cameraDeclared = true;
                                break;
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException notFound) {
                }
                String[] cameraPermissions;
                if (cameraDeclared) {
                    cameraPermissions = new String[]{Manifest.permission.CAMERA};
                } else {
                    cameraPermissions = new String[0];
                }
                // Joins both arrays. For example, below API 33 with CAMERA declared the request is
                // WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE and CAMERA; on API 33 or later
                // without it, the array is empty.
                String[] allPermissions = Arrays.copyOf(storagePermissions,
                        storagePermissions.length + cameraPermissions.length);
                System.arraycopy(cameraPermissions, 0, allPermissions, storagePermissions.length,
                        cameraPermissions.length);
                permissionTask.permissions = allPermissions;

                // With nothing to request, Ignore.Get is emitted straight away and no permission
                // prompt appears. The captured result reaches DownloadObserver, which opens the
                // image processor; a refused permission arrives there as an error, which it ignores.
                permissionTask.react()
                        .flatMap(ignore -> engine.cameraTask.react())
                        .map(fileData -> new ResultHolder<Object, FileData>(engine.contextHolder.target, fileData, Activity.RESULT_OK))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DownloadObserver(this));
                break;
            }
            case 5: {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                // Shows the URL entry dialog with this importer as listener under the tag
                // urlDialog, which is the tag onDialogNegativeClick checks before reading the
                // address.
                String urlDialogMessage = activity.getString(
                        R.string.file_importer_url_dialog_message);
                SimpleDialog dialog = SimpleDialog.newInstance(null, urlDialogMessage, activity.getString(
                        R.string.download), null, R.layout.dialog_url);
                dialog.listener = this;
                dialog.show(activity.getSupportFragmentManager(), "urlDialog");
            }
            break;
            case 6:
                // Cloud options delegate to openCloudPicker, which does its own activity check.
                openCloudPicker(CloudStorage.DROPBOX);
                break;
            case 7:
                openCloudPicker(CloudStorage.GOOGLEDRIVE);
                break;
            case 8:
                openCloudPicker(CloudStorage.ONEDRIVE);
                break;
            case 9:
                openCloudPicker(CloudStorage.BOX);
                break;
            case 10: {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                // Same permission rule as option 2: request with code 8794 and return.
                if (!FileUtils.hasReadStoragePermission(activity)) {
                    FileUtils.requestPermission(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE, 8794);
                    return;
                }

                // Folder picker for backup directories; it returns a tree URI under code 3331 and
                // only when some app can handle the intent.
                Intent dirIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                dirIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                dirIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (this.initialUri != null)
                        dirIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, this.initialUri);
                }

                if (dirIntent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivityForResult(dirIntent, 3331);
                break;
            }
        }
    }

    /**
     * A single URI from getData takes precedence; otherwise every non-null URI in the ClipData is
     * collected. For example, a multiple selection of three items with no data URI yields three
     * URIs. If none is found, nothing happens and no error is shown.
     */
    public void handleOpenDocumentResult(Intent data) {
        if (data == null)
            return;

        Uri dataUri = data.getData();
        ClipData clipData = data.getClipData();
        final ArrayList<Uri> uris = new ArrayList<>();
        if (dataUri != null)
            uris.add(dataUri);
        else if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri itemUri = item.getUri();
                if (itemUri != null)
                    uris.add(itemUri);
            }
        }

        if (uris.size() <= 0)
            return;

        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        // ContentUriResolver runs on the io scheduler. Its result is cast to an ArrayList of
        // BBFile on the main thread, so the resolver must produce exactly that type.
        ContentUriResolver resolver = new ContentUriResolver(uris, this.activity);
        new SingleCreate<>(resolver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<BBFile> files = (ArrayList<BBFile>) result;
                        // The persistable read permission is taken only for the single data URI,
                        // not for ClipData items. Any failure is ignored, so the files are still
                        // delivered.
                        if (dataUri != null) {
                            try {
                                activity.getContentResolver()
                                        .takePersistableUriPermission(dataUri,
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            catch (Exception exception) {

                            }
                        }
                        if (callback != null)
                            callback.onFilesSelected(files, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to toString when the throwable has no localized message, so
                        // the callback always receives some text.
                        XLog.e("Error", e);
                        String message = e.getLocalizedMessage();
                        showError(message != null ? message : e.toString());
                    }
                });
    }

    /**
     * Turns a gallery pick into a local file path and opens the image processor with it; a null
     * intent or URI does nothing.
     */
    public void handlePhotoResult(Intent data) {
        if (data == null) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        Uri fileUri = data.getData();
        if (fileUri != null) {
            // Below Android 10 the path is read from the MediaStore DATA column. From Android 10
            // the image is decoded from the content URI and copied into a cache file instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(fileUri,
                        proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndex(proj[0]);
                        // A missing column or an empty path opens nothing and shows no error.
                        if (column_index > -1) {
                            String picturePath = cursor.getString(column_index);
                            if (!TextUtils.isEmpty(picturePath)) {
                                openImageProcessor(picturePath);
                            }
                        }
                    }

                    cursor.close();
                }
            } else {
                try {
                    Bitmap bitmap = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoder.Source source =
                                ImageDecoder.createSource(activity.getContentResolver(),
                                        fileUri);
                        bitmap = ImageDecoder.decodeBitmap(source);
                    } else {
                        bitmap = BitmapFactory.decodeStream(
                                activity.getContentResolver().openInputStream(fileUri));
                    }

                    // If createNewFile finds the file already present, nothing is written and the
                    // existing file is opened by the check below.
                    File myFile = FileUtils.createCacheFile(activity, "selectedPhoto", "jpg");
                    if (myFile.createNewFile()) {
                        ByteArrayOutputStream byteArrayOutputStream =
                                new ByteArrayOutputStream();
                        // Compresses to JPEG at quality 80, holding the whole image in memory
                        // before it is written.
                        bitmap.compress(Bitmap.CompressFormat.JPEG,
                                80 /*ignored for PNG*/, byteArrayOutputStream);
                        byte[] bitmapData = byteArrayOutputStream.toByteArray();

                        FileOutputStream fos = new FileOutputStream(myFile);
                        try {
                            fos.write(bitmapData);
                            fos.flush();
                        } finally {
                            // Closed in finally so the stream is released even when the write
                            // fails.
                            fos.close();
                        }
                    }

                    if (myFile.exists())
                        openImageProcessor(myFile.getPath());
                } catch (IOException e) {
                    // Decode and write failures show the photo error, but only while the activity
                    // is alive.
                    XLog.e("Error", e);
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        showError(activity.getString(R.string.file_importer_open_photo_error));
                }
            }
        }
    }

    /**
     * Handles the result of the in-app or cloud DocumentPickerActivity. The selected_files extra
     * is cast to an ArrayList of BBFile and passed on as is. A missing or null extra ends the call
     * silently.
     */
    public void handleSelectedFiles(Intent data) {
        if (data == null)
            return;

        if (!data.hasExtra("de.pridalin.document_picker.selected_files"))
            return;

        Serializable serial = data.getSerializableExtra("de.pridalin.document_picker.selected_files");
        if (serial == null)
            return;

        ArrayList<BBFile> selectedFiles = (ArrayList<BBFile>)serial;
        if (this.callback != null)
            this.callback.onFilesSelected(selectedFiles, false);
    }

    /**
     * Handles the result of ProcessImageActivity. The path extra, under the same key that
     * openImageProcessor sends, becomes a one-element list; an empty path ends the call.
     */
    public void handleProcessedImage(Intent data) {
        if (data == null)
            return;

        if (!data.hasExtra("de.pridalin.process_image.path"))
            return;

        String path = data.getStringExtra("de.pridalin.process_image.path");
        if (TextUtils.isEmpty(path))
            return;

        BBFile bbFile = new BBFile(path);
        if (this.callback == null)
            return;

        ArrayList<BBFile> files = new ArrayList<>();
        files.add(bbFile);
        this.callback.onFilesSelected(files, false);
    }

    /**
     * Uses the activity's fragment manager, so the sheet belongs to the activity.
     */
    public void showOptionsSheet() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        if (optionsSheet != null)
            optionsSheet.show(activity
                    .getSupportFragmentManager(), "dialog");
    }

    /**
     * Uses the fragment's child fragment manager, so the sheet belongs to that fragment; both
     * methods use the tag dialog.
     */
    public void showOptionsSheetFrom(Fragment fragment) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        if (optionsSheet != null)
            optionsSheet.show(fragment
                    .getChildFragmentManager(), "dialog");
    }

    /**
     * Same in-app picker and extras as option 1, plus the storage's ordinal and a directory flag
     * that is true only for BACKUP_DIRECTORY. Because only the ordinal is sent, reordering the
     * CloudStorage constants changes which service opens. Results return under the same code 9384.
     */
    public final void openCloudPicker(CloudStorage storage) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
                return;

        Bundle args = new Bundle();

        args.putSerializable("de.pridalin.document_picker.filter", new DocumentFilter(
                FileUtils.getAcceptedMimeTypes(listType),
                true));
        args.putBoolean("de.pridalin.document_picker.multiple_selection", multipleSelection);
        args.putSerializable("de.pridalin.document_picker.file_types_filter",
                FileUtils.getFileTypeMap(listType));

        args.putInt("de.pridalin.document_picker.cloud_storage", storage.ordinal());
        args.putBoolean("de.pridalin.document_picker.select_directory",
                this.listType == DocumentsListType.BACKUP_DIRECTORY);

        Intent intent = new Intent(activity, DocumentPickerActivity.class);
        intent.putExtras(args);

        activity.startActivityForResult(intent, 9384);
    }

    /**
     * Sends the path under the key that handleProcessedImage reads back, with request code 1745.
     * The gallery, camera and DownloadObserver paths all end here.
     */
    public final void openImageProcessor(String path) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;

        Intent intent = new Intent(activity, ProcessImageActivity.class);
        intent.putExtra("de.pridalin.process_image.path", path);

        activity.startActivityForResult(intent, 1745);
    }

    /**
     * Implemented by the host. Every call from this class passes false for openFilesOnSelected.
     */
    public interface ImporterCallback {
        void showError(String message);
        void onFilesSelected(List<BBFile> files, boolean openFilesOnSelected);
    }
}
