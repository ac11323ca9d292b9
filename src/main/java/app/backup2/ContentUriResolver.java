/*
 * Turns a list of Uris into local file paths and emits them once, as a list of BBFiles, through a
 * Single. Each Uri is handled by its kind: document Uris by provider authority and API level,
 * plain content Uris through their data column, and file Uris through their path. Some branches
 * copy the content into a cache file. Any Uri that yields no path is dropped without error, so the
 * emitted list can be shorter than the input or empty. All of this work runs synchronously on the
 * thread that subscribes.
 */
package app.backup2;

import com.elvishew.xlog.XLog;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import common.util.CommonUtils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import de.pridalin.faxdelib.model.BBFile;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves file paths for the given uris and emits them as BBFiles.
 */
public final class ContentUriResolver implements SingleOnSubscribe {

    /**
     * Elements are cast to Uri in the loop, so anything else fails with ClassCastException; null
     * entries are skipped and produce no file.
     */
    public final List uris;
    /**
     * With a null context every Uri is skipped, and an empty list is still emitted.
     */
    public final Context context;

    @Override
    public final void subscribe(SingleEmitter o) {
        List uriList = this.uris;
        final Context ctx = this.context;
        final ArrayList bbFileList = new ArrayList();

        for (Uri uri : (List<Uri>) uriList) {
            String path = null;
            if (ctx != null && uri != null) {
                if (DocumentsContract.isDocumentUri(ctx, uri)) {
                    // From API 29, every document Uri goes to the generic helper, whatever its
                    // authority.
                    if (Build.VERSION.SDK_INT >= 29) {
                        path = FileUtils.getFilePathFromUri(ctx, uri);
                    } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        // Storage document ids have the form "volume:relative path". Ids without a
                        // colon leave the path null.
                        String documentId = DocumentsContract.getDocumentId(uri);
                        if (documentId.contains(":")) {
                            String[] split = documentId.split(":");
                            final String type = split[0];

                            // Example: "primary:Download/a.pdf" gives the external storage
                            // directory plus "/Download/a.pdf".
                            if ("primary".equalsIgnoreCase(type)) {
                                if (Build.VERSION.SDK_INT >= 29) {
                                    path = FileUtils.getFilePathFromUri(ctx, uri);
                                } else {
                                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                                }
                            } else {
                                // Copy the document into a cache file; fall back to the storage path on failure.
                                try (InputStream inputStream = ctx.getContentResolver().openInputStream(uri)) {
                                    if (inputStream != null) {
                                        // The name and extension of the cache copy come from the
                                        // relative part of the id. If openInputStream returns
                                        // null, the path stays null and the Uri is dropped.
                                        String fileName = FileUtils.getFileNameFromPath(split[1], true);
                                        String fileExt = FileUtils.getFileExtension(split[1]);
                                        File tempFile = FileUtils.createCacheFile(ctx, fileName, fileExt);
                                        FileUtils.copyStreamToFile(inputStream, tempFile);
                                        path = tempFile.getAbsolutePath();
                                    }
                                } catch (IOException e) {
                                    // Example: volume "SD" with "x.pdf" becomes
                                    // "/storage/SD/x.pdf", a guessed path used only when the copy
                                    // fails.
                                    path = "/storage/" + type + "/" + split[1];
                                }
                            }
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        if (Build.VERSION.SDK_INT >= 28) {
                            path = FileUtils.getFilePathFromUri(ctx, uri);
                        } else {
                            // Set once the data column gives a non-empty path; the id-based
                            // lookups below then run only when it stays false.
                            boolean isNewDatabaseLayout = false;

                            try {
                                String dataPath = FileUtils.getDataColumn(ctx, uri, null, null);
                                if (dataPath != null) {
                                    // The data column value is appended to the public Downloads
                                    // directory path.
                                    Uri fileUri = Uri.withAppendedPath(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()), dataPath);
                                    path = fileUri.toString();

                                    if (!TextUtils.isEmpty(path)) {
                                        isNewDatabaseLayout = true;
                                    }
                                }
                            } catch (IllegalArgumentException ignored) {
                            }

                            if (!isNewDatabaseLayout) {
                                final String id = DocumentsContract.getDocumentId(uri);
                                if (!TextUtils.isEmpty(id)) {
                                    // Raw ids carry the path itself: "raw:/sdcard/Download/x.pdf"
                                    // becomes "/sdcard/Download/x.pdf".
                                    if (id.startsWith("raw:")) {
                                        path = id.replaceFirst("raw:", "");
                                    } else {
                                        try {
                                            // A numeric id is tried against public_downloads, then
                                            // the base downloads Uri, then the generic helper,
                                            // then my_downloads, each only after the previous step
                                            // threw or gave nothing. A non-numeric id ends in
                                            // NumberFormatException, and the path stays null.
                                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                                            path = FileUtils.getDataColumn(ctx, contentUri, null, null);
                                        } catch (NumberFormatException err) {
                                            CommonUtils.logError("Downloads provider returned unexpected uri " + uri.toString());
                                        } catch (IllegalArgumentException err) {
                                            XLog.e("Unexpected uri " + uri.toString(), err);
                                            try {
                                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads"), Long.valueOf(id));
                                                path = FileUtils.getDataColumn(ctx, contentUri, null, null);
                                            } catch (IllegalArgumentException err2) {
                                                XLog.e("Unexpected uri " + uri.toString(), err2);

                                                // The my_downloads lookup runs only if this helper
                                                // returns an empty or null path.
                                                path = FileUtils.getFilePathFromUri(ctx, uri);
                                                if (TextUtils.isEmpty(path)) {
                                                    try {
                                                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), Long.valueOf(id));
                                                        path = FileUtils.getDataColumn(ctx, contentUri, null, null);
                                                    } catch (IllegalArgumentException err3) {
                                                        XLog.e("Unexpected uri " + uri.toString(), err3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        final String documentId = DocumentsContract.getDocumentId(uri);
                        if (documentId.contains(":")) {
                            final String[] split = documentId.split(":");
                            final String type = split[0];
                            // Example: "image:42" queries the image store with "_id=?" bound to
                            // "42". "document" ids use the helper, and every other media type,
                            // such as video, leaves the path null.
                            if ("image".equals(type)) {
                                final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                final String selection = "_id=?";
                                final String[] selectionArgs = new String[]{split[1]};
                                path = FileUtils.getDataColumn(ctx, contentUri, selection, selectionArgs);
                            } else if ("document".equals(type)) {
                                path = FileUtils.getFilePathFromUri(ctx, uri);
                            }
                        }
                    } else {
                        // Document Uris from any other provider go to the generic helper.
                        path = FileUtils.getFilePathFromUri(ctx, uri);
                    }
                } else if ("content".equals(uri.getScheme())) {
                    // Non-document content Uris are resolved through the data column of the Uri
                    // itself.
                    path = FileUtils.getDataColumn(ctx, uri, null, null);
                } else if ("file".equals(uri.getScheme())) {
                    path = uri.getPath();
                }
            }

            // Both null and empty paths are filtered out here.
            if (!TextUtils.isEmpty(path)) {
                BBFile bbFile = new BBFile(path);
                bbFileList.add(bbFile);
            }
        }

        SingleEmitter emitter = o;
        // A disposed subscriber gets nothing, and the finished list is discarded. Otherwise
        // success is emitted even for an empty list.
        if (emitter.isDisposed()) {
            return;
        } else {
            emitter.onSuccess(bbFileList);
        }
    }

    public ContentUriResolver(List uris, Context context) {
        this.uris = uris;
        this.context = context;
    }
}
