package app.backup2;

import de.pridalin.freefax.R;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.account.Settings;
import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.EmptyCallback;
import app.webservice.RetrofitClient;
import app.webservice.Tls12SocketFactory;

import common.util.CommonUtils;
import logging.ErrorLogger;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.model.FaxCover;
import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Static helpers for files, images, backup zips, sharing and TLS on old API levels. Several of
 * them read FaxApplication.instance or Settings.instance, so the application must be initialised
 * before they are called.
 */
public class FileUtils {

    /**
     * Resolved through getOrCreateDirectory, so it nests under the same base as
     * getDocumentsDirectory.
     */
    private static final String ORDERS_DIRECTORY = "Documents/Orders";

    /**
     * Gets the MIME type of a file.
     *
     * @param filePath path of the file
     *                 to get its mime type
     * @return the determined mime type
     */
    public static String getMimeType(String filePath) {
        String mimeType = null;

        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);

        // Same fallback as getFileExtension, for names the URL-based lookup rejects.
        if (TextUtils.isEmpty(extension)) {
            extension = getFileExtension(filePath);
        }

        // extension is null only for a null path. Null is returned when neither lookup knows the
        // extension.
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = MimeTypeHelper.getMimeTypeFromExtension(extension);
            }
        }

        return mimeType;
    }

    public static List<String> getAcceptedMimeTypes(DocumentsListType activeParam) {
        List<String> acceptedTypes = new ArrayList<>();
        // the cases are the ordinal positions of DocumentsListType
        switch (activeParam.ordinal()) {
            case 0:
            case 1:
                acceptedTypes.addAll(Arrays.asList(
                        "application/pdf",
                        "text/plain",
                        "application/msword",
                        "com.microsoft.word.doc",
                        "application/vnd.ms-word",
                        "org.openxmlformats.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.ms-excel",
                        "com.microsoft.excel.xls",
                        "org.openxmlformats.spreadsheetml.sheet",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "image/png",
                        "image/jpeg",
                        "image/bmp",
                        "image/tiff",
                        "image/gif",
                        "application/vnd.google-apps.document",
                        "application/vnd.google-apps.spreadsheet",
                        "application/vnd.google-apps.presentation",
                        "application/vnd.google-apps.drawing"));
                break;
            case 2:
                acceptedTypes.add("application/pdf");
                acceptedTypes.add("application/vnd.google-apps.document");
                acceptedTypes.add("application/vnd.google-apps.spreadsheet");
                acceptedTypes.add("application/vnd.google-apps.presentation");
                acceptedTypes.add("application/vnd.google-apps.drawing");
                break;
            case 3:
                acceptedTypes.add("text/plain");
                break;
            case 4:
                acceptedTypes.addAll(Arrays.asList("application/pdf", "image/jpeg"));
                acceptedTypes.add("application/vnd.google-apps.document");
                acceptedTypes.add("application/vnd.google-apps.spreadsheet");
                acceptedTypes.add("application/vnd.google-apps.presentation");
                acceptedTypes.add("application/vnd.google-apps.drawing");
                break;
            case 5:
                acceptedTypes.addAll(Arrays.asList("image/png",
                        "image/jpeg",
                        "image/bmp",
                        "image/tiff",
                        "image/gif"));
                break;
            case 7:
                acceptedTypes.addAll(Arrays.asList("application/zip",
                        "application/x-zip-compressed",
                        "multipart/x-zip"));
                break;
        }
        return acceptedTypes;
    }

    /**
     * Gets the orientation of an image.
     *
     * @param context         needed to access the ContentResolver
     * @param photoUri        path of the photo you want to check
     * @return the orientation stored in the media store, 0 if it is not known
     */
    public static int getImageOrientation(Context context, String photoUri) {
        /* it's on the external media. */
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{photoUri}, null);

        // The path is matched against the DATA column of external images, and only the first row's
        // id is used.
        Uri photo = null;
        if ( null != cursor && cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            cursor.close();

            photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // When the media store has no row for this path, an existing file is inserted into it
            // so that its orientation can be read. This adds a media store entry as a side effect.
            File file = new File(photoUri);
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, photoUri);
                try {
                    photo = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    ErrorLogger.logError("Error", e);
                }
            }
        }
        // 0 is returned when the path is neither indexed nor could be inserted.
        if (photo == null) {
            return 0;
        }
        cursor = context.getContentResolver().query(photo,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        int orientation = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
        }

        return orientation;
    }

    /**
     * Enabling TLS 1.2 for Android below API 22
     *
     * @return SSLSocketFactory with the updated TLS protocol(s)
     */
    public static SSLSocketFactory getTls12SocketFactory() {
        // Below API 22 a dedicated TLS 1.2 context is built. On API 22 and above, and on any
        // failure, null is returned, so callers must handle null.
        if (Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                // Only the first trust manager from the default keystore is used, and only if it
                // is an X509TrustManager. Otherwise nothing is configured and null results.
                X509TrustManager trustManager = (trustManagers != null &&
                        trustManagers.length > 0 && trustManagers[0] instanceof X509TrustManager) ?
                        (X509TrustManager) trustManagers[0] : null;

                if (trustManager != null) {
                    sslContext.init(null, new TrustManager[]{trustManager}, null);

                    //createing an instance of the modified Socket Factory
                    return new Tls12SocketFactory(sslContext.getSocketFactory());
                }
            } catch (Exception exc) {
                ErrorLogger.logError("Error enabling TLS", exc);
            }
        }

        return null;
    }

    public static String getLogDirectory(Context context) {
        // The directory is not created here.
        return context.getFilesDir().getAbsolutePath() + "/logs";
    }

    /**
     * Gathers various user, app and device information into a string.
     *
     * @param context Context is needed for getting the service and resources
     * @return String - the amalgamation of the user, app and device information
     */
    public static String getDebugInfo(Context context) {
        String result = "";

        // A null context gives "" instead of an exception.
        if (context == null) {
            return result;
        }

        String newLine = System.getProperty("line.separator");

        // app basic info
        result += "App name: " + getAppName(context) + newLine;
        result += "App version name: " + getAppVersionName(context) + newLine;
        int versionCode = 0;
        try {
            PackageInfo pInfo;
            PackageManager packageManager = context.getPackageManager();
            pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionCode stays 0 when the package lookup fails.
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            ErrorLogger.logError("Get app version code failed.", e1);
        }
        result += "App version code: " + versionCode + newLine;

        // os basic info
        result += "OS version name: " + Build.VERSION.RELEASE + newLine;
        result += "OS version code: " + Build.VERSION.SDK_INT + newLine;

        // device hardware info
        result += "Brand info: " + Build.BRAND + newLine;
        result += "Product info: " + Build.PRODUCT + newLine;
        result += "Model info: " + Build.MODEL + newLine;
        result += "Manufacturer info: " + Build.MANUFACTURER + newLine;
        result += newLine;

        // user info
        final String userId = getUserId();
        if (userId != null) {
            result += "User: " + userId + "\n";
        }

        return result;
    }

    /**
     * Finds a file in the cache directory whose name is not taken yet.
     *
     * @param context context
     * @param fileName the name of the file
     * @param extension the extension of the file
     * @return instance of the new file
     */
    public static File createCacheFile(Context context, String fileName, String extension) {
        File directory = context.getCacheDir();
        File result;
        // The counter goes before the extension: "scan.pdf", then "scan1.pdf", "scan2.pdf". Only a
        // name is chosen here; no file is created.
        for (int i = 0; ; i++) {
            String newName = i == 0 ? fileName : fileName + Integer.toString(i);
            if (extension != null) {
                newName = newName + "." + extension;
            }
            result = new File(directory, newName);
            if (!result.exists()) {
                break;
            }
        }

        return result;
    }

    /**
     * @return The account number if logged in, otherwise the mobile id; empty if not set.
     */
    public static String getUserId() {
        // Reads the global session, so the application instance must be set up first. Never
        // returns null: "" is returned when the relevant id is missing.
        final UserAccount userAccount = FaxApplication.instance.session;
        final String userId;
        if (userAccount.loggedIn) {
            userId = userAccount.accountNr == null ? "" : userAccount.accountNr;
        } else {
            userId = userAccount.mobileId == null ? "" : userAccount.mobileId;
        }
        return userId;
    }

    /**
     * Checks the external storage to determine if it is mounted.
     * @return true if external storage is mounted, false otherwise
     */
    public static boolean isExternalStorageMounted() {
        // A read-only mount counts as not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * Checks if a file is in the Orders directory.
     *
     * @param context context
     * @param file the file to check
     * @return true if the file is in Orders directory
     */
    public static boolean isInOrdersDirectory(Context context, File file) {
        boolean result = false;
        // getOrCreateDirectory creates the Orders directory if it is missing, so this check can
        // create it. Containment is a substring test on absolute paths.
        File ordersDirectory = getOrCreateDirectory(context, ORDERS_DIRECTORY, false);
        if (ordersDirectory != null
                && file.getAbsolutePath().contains(ordersDirectory.getAbsolutePath())) {
            result = true;
        }
        return result;
    }

    /**
     * Determines if a file is image type based on the file mime type.
     *
     * @param filePath The path to the file
     * @return True if the mime type of the file is of type image, false otherwise
     */
    public static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        boolean result = false;
        final String mimeType = getMimeType(filePath);
        if (null != mimeType) {
            // Only the part before "/" counts, e.g. "image/png" -> "image". An unknown MIME type
            // gives false.
            final String[] mimeTypeArray = mimeType.split("/");
            final String fullName = mimeTypeArray[0];
            result = fullName.equals("image");
        }
        return result;
    }

    /**
     * Determines if a file is text type based on the file mime type.
     *
     * @param filePath the string path of the file
     * @return true if the file is of text type, false otherwise
     */
    public static boolean isTextFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        boolean result = false;
        final String mimeType = getMimeType(filePath);
        if (null != mimeType) {
            final String[] mimeTypeArray = mimeType.split("/");
            final String fullName = mimeTypeArray[0];
            result = fullName.equals("text");
        }
        return result;
    }

    /**
     * Loads an object out of a file.
     *
     * @param context Activity context
     * @param fileName the name of the file
     * @param <T> return type
     * @return The loaded object
     */
    public static <T> T loadObject(Context context, String fileName) {
        if (context == null) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = context.openFileInput(fileName);
            is = new ObjectInputStream(fis);
            // The cast to T is unchecked, so a type mismatch surfaces as a ClassCastException in
            // the caller, not here. Any failure, including a missing file, gives null.
            Object object = is.readObject();
            is.close();
            fis.close();
            return (T) object;
        }
        catch (Exception e) {
            ErrorLogger.logError("Loading object from file failed.", e);
            try {
                if (is != null) {
                    is.close();
                }
                if (fis != null) {
                    fis.close();
                }
            }
            catch (IOException ioe){
                ErrorLogger.logError("Error", ioe);
            }
        }

        return null;
    }

    /**
     * Determines the path for each file in a ZipEntry. This is used to
     * extract the ZipEntry to the directory provided.
     *
     * @param directory The directory of where the ZipEntries will be
     *                  unzipped.
     * @param zipEntry The ZipEntry
     *
     * @throws IOException If the zip entry is outside the target directory.
     */
    public static File resolveZipEntry(File directory, ZipEntry zipEntry) throws IOException {
        // Maps a zip entry to a file under directory and refuses any entry whose resolved location
        // is not strictly inside it. Nothing is created on disk here.
        File destination = new File(directory,  zipEntry.getName());

        String destinationPath = destination.getCanonicalPath();
        String targetDirPath = directory.getCanonicalPath();
        // The trailing separator matters: without it, a sibling such as "cache/backupX" would pass
        // a prefix test against "cache/backup". Canonical paths resolve "..", so an entry named
        // "a/../../x" resolves outside and is rejected. So is an entry that resolves to the
        // directory itself.
        if (!destinationPath.startsWith(targetDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }

        return destination;
    }

    public static void postOrderChangeEvent(Order order, OrderDidChangeEvent.ChangeType changeType) {
        EventBus.getDefault().post(new OrderDidChangeEvent(order, changeType));
    }

    /**
     * Opens a file or url in an external application.
     *
     * @param context the context
     * @param filePath the file to open path
     * @return always false
     */
    public static boolean openFileWithExternalApp(Context context, String filePath) {
        // Returns false on every path, including after an activity was started. Needs an Activity
        // context, because the dialog is built on it and the snackbar casts it.
        try {
            if (context != null && filePath != null) {
                final Uri fileUri;
                final boolean isUrl;
                if (filePath.contains("http://") || filePath.contains("https://")) {
                    fileUri = Uri.parse(filePath);
                    isUrl = true;
                } else {
                    // FileProvider.getUriForFile throws IllegalArgumentException for files outside
                    // the provider's configured roots. That is the exception caught at the end.
                    fileUri = FileProvider.getUriForFile(context, FaxApplication.packageName + ".file_provider", new File(filePath));
                    isUrl = false;
                }

                final Intent viewIntent;
                if (isUrl) {
                    viewIntent = new Intent(Intent.ACTION_VIEW, fileUri);
                } else {
                    viewIntent = new Intent(Intent.ACTION_VIEW);
                    // The MIME type is derived from the extension at the end of the content URI
                    // string.
                    viewIntent.setDataAndType(fileUri, getMimeType(fileUri.toString()));
                }
                // Grants the handling app read access to the content URI; without the grant it
                // cannot open the file.
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // check if any external app can open the file
                if (viewIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(viewIntent);
                } else {
                    final String fileExtension = FileUtils.getFileExtension(filePath);
                    // Only these document extensions offer to install a viewer. Any other
                    // extension just shows a warning snackbar.
                    if (fileExtension != null && (fileExtension.equalsIgnoreCase("pdf")
                            || fileExtension.equalsIgnoreCase("doc")
                            || fileExtension.equalsIgnoreCase("xls")
                            || fileExtension.equalsIgnoreCase("docx")
                            || fileExtension.equalsIgnoreCase("xlsx"))) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.no_external_app_found_dialog_title));
                        builder.setMessage(context.getString(R.string.install_external_app_dialog_message));
                        builder.setPositiveButton(context.getString(R.string.yes),
                                new ViewerInstallClickListener(fileExtension, context));
                        builder.setNegativeButton(context.getString(R.string.no),
                                CancelClickListener.INSTANCE);
                        builder.show();
                    } else {
                        BBSnackbar.showSnackbar(context.getString(R.string.no_external_app_text),
                                BBSnackbar.TYPE.WARNING, (Activity) context, null);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            ErrorLogger.logError("Could not share the file with the external app.", e);
        }
        return false;
    }

    /**
     * Reads a text file, detecting its charset using {@link UniversalDetector}
     * (ISO-8859-1 if none could be detected).
     *
     * @param srcFile the text content file path
     * @return the string representation of the content of the document
     * @throws IOException throwing exception
     */
    public static String readTextFile(File srcFile) throws IOException {
        String detectedCharset;
        // Returns null for a null or missing file. The file is opened twice: once to detect the
        // charset and once to decode it.
        if (srcFile != null && srcFile.exists()) {
            // detecting charset of the file
            java.io.FileInputStream fis = new java.io.FileInputStream(srcFile);
            UniversalDetector detector = new UniversalDetector(null);

            byte[] buffer = new byte[4096];
            int nread;
            // Detection stops at end of file or as soon as the detector has decided, so a large
            // file is not scanned completely.
            while ((nread = fis.read(buffer)) > 0 && !detector.isDone()) {
                detector.handleData(buffer, 0, nread);
            }
            detector.dataEnd();

            detectedCharset = detector.getDetectedCharset();
            if (detectedCharset == null) {
                detectedCharset = "ISO-8859-1";
            }
            detector.reset();
            fis.close();

            BufferedReader reader = new BufferedReader(
                new InputStreamReader(new java.io.FileInputStream(srcFile), detectedCharset));
            StringBuilder builder = new StringBuilder();
            String line;

            // Lines are rejoined with '\n', so "\r\n" endings become "\n". A file with any content
            // always comes back ending in '\n', and an empty file gives "".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            reader.close();

            return builder.toString();
        }
        return null;
    }

    /**
     * Removes any file from the given directory.
     *
     * @param dirPath path to the given dir
     * @param removeDir should the directory be also removed
     */
    public static void deleteFilesInDirectory(String dirPath, boolean removeDir) {
        try {
            final File dir = new File(dirPath);
            // dirPath itself is never deleted. With removeDir false, only top-level files are
            // removed, and subdirectories keep all their content. Errors are logged, not thrown.
            if (dir.isDirectory()) {
                File[] entries = dir.listFiles();
                if (entries != null) {
                    for (File aFile : entries) {
                        if (aFile.isDirectory()) {
                            if (removeDir) {
                                deleteFilesInDirectory(aFile.getAbsolutePath(), true);
                                aFile.delete();
                            }
                        }
                        else {
                            aFile.delete();
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ErrorLogger.logError("Removing files from directory " + dirPath + " failed.", ex);
        }
    }

    /**
     * Restores backed-up app data from the given directory.
     *
     * @param context Context
     * @param backupDir the directory which should contain a backup
     */
    public static void restoreBackup(Context context, File backupDir) {
        // Expects the layout createBackupZip writes. Only the database file, its -shm and -wal
        // files (plain or encrypted) and a directory named "Documents" are restored; every other
        // entry is ignored. Names are compared ignoring case.
        if (!backupDir.exists()) {
            return;
        }

        File[] fileArray = backupDir.listFiles();
        if (fileArray != null) {
            SQLiteOpenHelper database = FaxApplication.instance.getDatabase();
            String dbName = database.getDatabaseName();
            // The open connection is closed before its files are replaced; the next query reopens
            // the restored database.
            database.close();
            File dbFile = context.getDatabasePath(dbName);
            File dbShmFile = context.getDatabasePath(dbName + "-shm");
            File dbWalFile = context.getDatabasePath(dbName + "-wal");

            try {
                // An IOException from any entry aborts the rest of the loop. listFiles order is
                // unspecified, so a failure can leave the database restored without the documents,
                // or the other way round.
                for (File entry : fileArray) {
                    if (entry.isDirectory()) {
                        if (entry.getName().equalsIgnoreCase("Documents")) {
                            //noinspection ConstantConditions
                            copyFileOrDirectory(entry, FileUtils.getDocumentsDirectory(context));
                        }
                    } else {
                        // Any name containing ".crypt" is treated as encrypted. The name is cut at
                        // its last dot, and the rest must equal the database, -shm or -wal file
                        // name, e.g. "<dbName>-wal.crypt" becomes "<dbName>-wal".
                        if (entry.getName().contains(".crypt")) {
                            final String cipherKeyName = SecurityUtils.instance.cipherKeyName;
                            String fileName = entry.getName();
                            if (fileName.contains(".")) {
                                fileName = fileName.substring(0, fileName.lastIndexOf("."));
                            }

                            try {
                                if (fileName.equalsIgnoreCase(dbName)) {
                                    SecurityUtils.decryptFile(entry.getPath(), cipherKeyName, dbFile.getPath());
                                } else if (fileName.equalsIgnoreCase(dbShmFile.getName())) {
                                    SecurityUtils.decryptFile(entry.getPath(), cipherKeyName, dbShmFile.getPath());
                                } else if (fileName.equalsIgnoreCase(dbWalFile.getName())) {
                                    SecurityUtils.decryptFile(entry.getPath(), cipherKeyName, dbWalFile.getPath());
                                }
                            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException cryptExp) {
                                // Cipher or key errors skip only this file; the remaining entries
                                // are still restored.
                                ErrorLogger.logError("Decrypting backup file failed.", cryptExp);
                            }
                        } else if (entry.getName().equalsIgnoreCase(dbName)) {
                            copyFile(entry, dbFile);
                        } else if (entry.getName().equalsIgnoreCase(dbShmFile.getName())) {
                            copyFile(entry, dbShmFile);
                        } else if (entry.getName().equalsIgnoreCase(dbWalFile.getName())) {
                            copyFile(entry, dbWalFile);
                        }
                    }
                }
            } catch (IOException ex) {
                ErrorLogger.logError("Replacing restored app data failed", ex);
            }
        }
    }

    public static void requestPermission(Activity activity,
                                         String permission, int requestCode) {
        // The result arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Loads a bitmap from the given path and scales it down if it's too big in size.
     *
     * @param photoPath path of the photo file that need to be scaled
     * @param maxWidth max width of the target bitmap
     * @param maxHeight max height of the target bitmap
     * @return The scaled-down bitmap
     */
    public static Bitmap loadScaledBitmap(String photoPath, int maxWidth, int maxHeight) {
        // A zero bound would make the target ratio zero or infinite, so null is returned instead.
        // Only zero is checked here.
        if (maxWidth == 0 || maxHeight == 0) {
            return null;
        }

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // The first pass reads only the dimensions into bmOptions, so inSampleSize can be chosen
        // before any pixels are allocated.
        BitmapFactory.decodeFile(photoPath, bmOptions);

        bmOptions.inSampleSize = calculateInSampleSize(bmOptions, maxWidth, maxHeight);
        bmOptions.inJustDecodeBounds = false;

        // Null when the path is missing or does not hold a decodable image.
        final Bitmap unscaledBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
        if (unscaledBitmap == null) {
            return null;
        }

        final float unscaledWidth = unscaledBitmap.getWidth();
        final float unscaledHeight = unscaledBitmap.getHeight();

        if (unscaledWidth == 0 || unscaledHeight == 0) {
            return null;
        }

        final float unscaledRatio = unscaledWidth / unscaledHeight;
        final float scaledRatio = maxWidth / (float) maxHeight;

        final float newWidth;
        final float newHeight;
        // The side that is relatively longer is pinned to its bound, and the other side follows
        // the aspect ratio. Example: 1000x750 into 800x800 gives ratios 1.33 > 1.0, so the result
        // is 800x600 with a scale of 0.8 on both axes.
        if (unscaledRatio > scaledRatio) {
            newWidth = maxWidth;
            newHeight = maxWidth / unscaledRatio;
        }
        else {
            newHeight = maxHeight;
            newWidth = maxHeight * unscaledRatio;
        }

        final float xScale = newWidth / unscaledWidth;
        final float yScale = newHeight / unscaledHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(xScale, yScale);

        // The scale fits the image to the bounds in both directions. An image smaller than the
        // bounds is therefore enlarged, e.g. 400x300 into 800x800 becomes 800x600.
        return Bitmap.createBitmap(
                unscaledBitmap, 0, 0, (int) unscaledWidth, (int)
                        unscaledHeight, matrix, true);
    }

    /**
     * Loads a bitmap from the given bytes array and scales it down if it's too big in size.
     *
     * @param imageBytes bytes of the image loaded from the photo file
     * @param maxWidth   max width of the target bitmap
     * @param maxHeight   max height of the target bitmap
     * @return The scaled-down bitmap
     */
    public static Bitmap loadScaledBitmapFromBytes(byte[] imageBytes, int maxWidth, int maxHeight) {
        if (maxWidth == 0 || maxHeight == 0) {
            return null;
        }

        final Bitmap unscaledBitmap;
        // A null array gives null, just like an array that cannot be decoded.
        if (null != imageBytes) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bmOptions);

            bmOptions.inSampleSize = calculateInSampleSize(bmOptions, maxWidth, maxHeight);
            bmOptions.inJustDecodeBounds = false;

            unscaledBitmap = BitmapFactory.decodeByteArray(imageBytes,
                    0, imageBytes.length, bmOptions);
        }
        else {
            unscaledBitmap = null;
        }

        if (unscaledBitmap == null) {
            return null;
        }

        final float unscaledWidth = unscaledBitmap.getWidth();
        final float unscaledHeight = unscaledBitmap.getHeight();

        if (unscaledWidth == 0 || unscaledHeight == 0) {
            return null;
        }

        final float unscaledRatio = unscaledWidth / unscaledHeight;
        final float scaledRatio = maxWidth / (float) maxHeight;

        final float newWidth;
        final float newHeight;
        // Same fitting rule as loadScaledBitmap: the relatively longer side is pinned to its
        // bound.
        if (unscaledRatio > scaledRatio) {
            newWidth = maxWidth;
            newHeight = maxWidth / unscaledRatio;
        }
        else {
            newHeight = maxHeight;
            newWidth = maxHeight * unscaledRatio;
        }

        final float xScale = newWidth / unscaledWidth;
        final float yScale = newHeight / unscaledHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(xScale, yScale);

        return Bitmap.createBitmap(
                unscaledBitmap, 0, 0, (int) unscaledWidth, (int)
                        unscaledHeight, matrix, true);
    }

    /**
     * Saves a serializable object into a file.
     *
     * @param context Activity context
     * @param object the object to be saved
     * @param fileName the name of the file
     *
     * @return true if the saving was successful
     */
    public static boolean saveObjectToFile(Context context, final Object object, String fileName) {
        if (context == null) {
            return false;
        }

        boolean result = false;
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any previous content of the file. An object that is not
            // Serializable fails in writeObject and gives false.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(object);
            os.close();
            fos.close();
            result = true;
        }
        catch (Exception e) {
            ErrorLogger.logError("Saving object to file failed.", e);
            try {
                if (os != null) {
                    os.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException ioe){
                ErrorLogger.logError("Error", ioe);
            }
        }

        return result;
    }

    public static void sendEmail(Context context, String emailClientTitle, String subject, String text, ArrayList<String> filePaths, ArrayList<String> recipientsEmails) {
        if (context == null) {
            return;
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("message/rfc822");

        if (recipientsEmails != null && recipientsEmails.size() > 0) {
            String[] recipientsArray = new String[recipientsEmails.size()];
            recipientsArray = recipientsEmails.toArray(recipientsArray);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipientsArray);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (filePaths != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String file : filePaths) {
                File fileIn = new File(file);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(context, FaxApplication.packageName + ".file_provider", fileIn);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    u = Uri.fromFile(fileIn);
                }

                uris.add(u);
            }
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        try {
            String title = TextUtils.isEmpty(emailClientTitle) ? context.getString(R.string.email_client_chooser_title) : emailClientTitle;
            context.startActivity(Intent.createChooser(emailIntent, title));
        } catch (ActivityNotFoundException ex) {
            // The snackbar requires context to be an Activity.
            BBSnackbar.showSnackbar(context.getString(R.string.no_installed_email_clients),
                    BBSnackbar.TYPE.WARNING, (Activity) context, null);
        }
    }

    /**
     * Sends an error report to the server.
     *
     * @param context Activity context
     * @param message the error message that is needed
     */
    public static void submitFeedback(Context context, String message) {
        String content = "";
        if (context != null) {
            content += getDebugInfo(context);
        }
        content += message;
        // Works without a context: the debug info is then left out and a generic app name is sent.
        String appName = context != null ? getAppName(context) + " - Android" : "Android App";
        RetrofitClient client = RetrofitClient.instance;
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", RetrofitClient.apiHost);
        params.put("appName", appName);
        params.put("content", content);
        client.api.postData(RetrofitClient.feedbackUrl, params).enqueue(new EmptyCallback(client));
    }

    /**
     * Unzips the contents of a file in the given directory.
     *
     * @param context application context
     * @param zipFile the zip file to be unzipped
     *
     * @return the target directory where the zip contents has been unzipped
     */
    public static File unzipToCache(Context context, File zipFile) {
        if (!zipFile.exists()) {
            return null;
        }

        // The output directory is named after the zip without its extension, e.g. "backup.zip"
        // unpacks into "<cache>/backup".
        String outputFolderName = getFileNameFromPath(zipFile.getAbsolutePath(), true);
        File targetDir = new File(context.getCacheDir(), outputFolderName);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        else {
            // An existing directory is emptied first, subdirectories included, so files from an
            // earlier unzip do not mix with the new content. The directory itself is kept.
            deleteFilesInDirectory(targetDir.getPath(), true);
        }

        byte[] buffer = new byte[1024];
        try (FileInputStream fileIn = new FileInputStream(zipFile);
             ZipInputStream zipIn = new ZipInputStream(fileIn)) {
            ZipEntry entry = zipIn.getNextEntry();

            while (entry != null) {
                // Every entry goes through resolveZipEntry. A single entry that resolves outside
                // targetDir throws, ends the whole extraction and makes the method return null.
                // Files written before that entry stay in the cache.
                File target = resolveZipEntry(targetDir, entry);
                if (entry.isDirectory()) {
                    if (!target.exists()) {
                        // mkdir creates only one level, and FileOutputStream needs an existing
                        // parent. Extraction therefore relies on each directory entry coming
                        // before its children, which is the order addToZip writes.
                        target.mkdir();
                    }
                }
                else {
                    try (FileOutputStream fileOut = new FileOutputStream(target)) {
                        int len;
                        while ((len = zipIn.read(buffer)) > 0) {
                            fileOut.write(buffer, 0, len);
                        }
                    }
                }

                entry = zipIn.getNextEntry();
            }

            zipIn.closeEntry();
        }
        catch (IOException e) {
            targetDir = null;
            ErrorLogger.logError("Unzipping app data failed", e);
        }

        return targetDir;
    }

    /**
     * Returns the correct inSampleSize for loading a scaled bitmap.
     *
     * @param options The options which state the image size
     * @param requestedWidth The width of the view in which the image is
     *                       displayed
     * @param requestedHeight The height of the view in which the image is
     *                        displayed
     * @return the calculated sample size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
        int requestedWidth, int requestedHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The sample size stays 1 when the image already fits both bounds. Example: a 4000x3000
        // image requested at 1000x750 has halves of 2000x1500. The loop goes 1 -> 2 -> 4 and stops
        // because 1500/4 < 750, so the image decodes at 1000x750.
        if (height > requestedHeight || width > requestedWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= requestedHeight
                && (halfWidth / inSampleSize) >= requestedWidth) {
                // The result is always a power of two. Doubling only while the halves still reach
                // the request keeps the decoded image at least as large as requested in both
                // dimensions; the exact resize happens afterwards.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * @param inputStream the stream which is used to copy the bytes to the file
     * @param file the destination file
     *
     * @throws IOException if the stream is not loaded correctly or the file is not found
     */
    public static void copyStreamToFile(InputStream inputStream, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        int read = 0;
        byte[] bytes = new byte[1024 * 4];

        while ((read = inputStream.read(bytes)) != -1) {
            out.write(bytes, 0, read);
        }
        out.flush();
        // The caller's input stream is closed here as well, and the target file is overwritten.
        inputStream.close();
        out.close();
    }

    /**
     * Copies a file into the Orders directory unless it already is in the
     * Documents or Orders directory.
     *
     * @param context context
     * @param file the file to copy
     * @return the file in its final location or null if copying failed
     */
    public static File moveFileToOrders(Context context, File file) {
        File destinationFile = null;
        File documentsDir = getDocumentsDirectory(context);
        // Orders lives under the Documents directory, so a file anywhere below Documents, Orders
        // included, is returned as is.
        boolean isInDir = documentsDir != null && file.getAbsolutePath().contains(documentsDir.getAbsolutePath());

        if (isInDir || isInOrdersDirectory(context, file)
                || isInOrdersDirectory(context, file)) {
            destinationFile = file;
        } else {
            String fileName = file.getName();
            // The source is copied, not moved. The copy gets a "yyyyMMddHHmmss_" prefix formatted
            // with the default locale, e.g. "<14 digits>_scan.pdf". Returns null when the Orders
            // directory is unavailable or the copy fails.
            String destFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_" + fileName;
            final File ordersDirectory = getOrCreateDirectory(context, ORDERS_DIRECTORY, false);
            if (ordersDirectory != null) {
                File newFile = new File(ordersDirectory, destFileName);
                try {
                    copyFile(file, newFile);
                    destinationFile = newFile;
                } catch (IOException e) {
                    ErrorLogger.logError("Moving file to Orders directory failed.", e);
                }
            }
        }
        return destinationFile;
    }

    /**
     * Writes a string to a file.
     *
     * @param text string to write
     * @param file file to write
     */
    public static void writeStringToFile(String text, File file) throws IOException {
        if (text != null && file != null) {
            // Always writes UTF-8, whatever the platform default, and replaces the file. A null
            // text or file is ignored without error.
            Charset charset = Charset.forName("utf8");
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file), charset));
            writer.write(text);
            writer.close();
        }
    }

    public static boolean hasReadStoragePermission(Context context) {
        // Only API 23 to 32 check the runtime permission. Below 23 the permission is granted at
        // install, and from 33 (TIRAMISU) this returns true without any check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || context.checkCallingOrSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Gathers sensitive application data and wraps it into a ZIP archive.
     * The database files are encrypted before they are added; if encryption
     * fails, the plain file is added instead.
     *
     * @param context Context
     * @return the ZIP file instance or null
     */
    public static File createBackupZip(Context context) {
        String dbName = FaxApplication.instance.getDatabase().getDatabaseName();

        File dbFile = context.getDatabasePath(dbName);
        File dbShmFile = context.getDatabasePath(dbName + "-shm");
        File dbWalFile = context.getDatabasePath(dbName + "-wal");
        //noinspection ConstantConditions
        File documentsDir = FileUtils.getDocumentsDirectory(context);

        // The name is fixed per app name and the file lives in the cache dir, so each backup
        // overwrites the previous one.
        String zipFileName = "Acme-" + FileUtils.getAppName(context) + "-Backup.zip";
        File zipFile = new File(context.getCacheDir(), zipFileName);

        try (FileOutputStream fileOut = new FileOutputStream(zipFile);
             ZipOutputStream zipOut = new ZipOutputStream(fileOut)) {

            final String cipherKeyName = SecurityUtils.instance.cipherKeyName;
            // The -shm and -wal files are only added when the main database file exists. Without
            // it, the zip holds just the documents.
            if (dbFile.exists()) {
                try {
                    // add encrypted db file
                    final String dbFileEncrypted =
                            SecurityUtils.encryptFile(dbFile.getPath(), cipherKeyName);
                    File encryptedDBFile = new File(dbFileEncrypted);
                    addToZip(encryptedDBFile, encryptedDBFile.getName(), zipOut);
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException cryptExp) {
                    // If encryption fails with a cipher or key error, the plain database file goes
                    // in under its own name. restoreBackup accepts both the encrypted and the
                    // plain form.
                    addToZip(dbFile, dbFile.getName(), zipOut);
                }

                if (dbShmFile.exists()) {
                    try {
                        // add encrypted db shm file
                        final String dbFileEncrypted =
                                SecurityUtils.encryptFile(dbShmFile.getPath(), cipherKeyName);
                        File encryptedDBFile = new File(dbFileEncrypted);
                        addToZip(encryptedDBFile, encryptedDBFile.getName(), zipOut);
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException cryptExp) {
                        addToZip(dbShmFile, dbShmFile.getName(), zipOut);
                    }
                }

                if (dbWalFile.exists()) {
                    try {
                        // add encrypted db wal file
                        final String dbFileEncrypted =
                                SecurityUtils.encryptFile(dbWalFile.getPath(), cipherKeyName);
                        File encryptedDBFile = new File(dbFileEncrypted);
                        addToZip(encryptedDBFile, encryptedDBFile.getName(), zipOut);
                    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException cryptExp) {
                        addToZip(dbWalFile, dbWalFile.getName(), zipOut);
                    }
                }
            }
            // zip the documents directory
            addToZip(documentsDir, documentsDir.getName(), zipOut);
        }
        catch (IOException e) {
            ErrorLogger.logError("Zipping app data failed.", e);
            zipFile = null;
        }

        return zipFile;
    }

    /**
     * Duplicates a file to the given destFile. If the file given is a directory,
     * it also copies its children to the destination directory.
     *
     * @param source the source file or dir
     * @param destination the destination file or dir
     */
    public static void copyFileOrDirectory(File source, File destination) throws IOException {
        if (source.isDirectory()) {
            // if directory not exists, create it
            if (!destination.exists() && !destination.mkdirs()) {
                throw new IOException("Cannot create dir " + destination.getAbsolutePath());
            }
            // list all the directory contents
            String[] files = source.list();
            if (files != null) {
                for (String file : files) {
                    // construct the src and dest file structure
                    File srcFile = new File(source, file);
                    File destFile = new File(destination, file);
                    // recursive copy
                    copyFileOrDirectory(srcFile, destFile);
                }
            }
        } else {
            // if file, then copy it
            File destParent = destination.getParentFile();
            // if parent directory not exists, create it
            if (destParent != null && !destParent.exists() && !destParent.mkdirs()) {
                throw new IOException("Cannot create dir " + destParent.getAbsolutePath());
            }

            copyFile(source, destination);
        }
    }

    /**
     * Copies a file to the given dest file.
     *
     * @param source the source file
     * @param destination the destination file
     * @throws IOException if reading or writing fails
     */
    public static void copyFile(File source, File destination) throws IOException {
        // Unlike copyFileOrDirectory, this needs the parent of destination to exist already;
        // otherwise FileOutputStream throws. An existing destination is overwritten.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {

            byte[] buffer = new byte[1024];
            int length;
            //copy the file content in bytes
            while ((length = in.read(buffer)) > 0){
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * Uses the app-specific external files dir when external storage is mounted and the internal
     * files dir otherwise. The same path can therefore resolve to two different places depending
     * on mount state. The hidden "." prefix is applied only in the external branch. Returns null
     * for an empty path, a null context, an unavailable external dir or a failed mkdirs.
     */
    public static File getOrCreateDirectory(Context context, String path, boolean hidden) {
        boolean success;
        File directory = null;
        if (!TextUtils.isEmpty(path) && context != null) {
            if (isExternalStorageMounted()) {

                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir == null) {
                    return null;
                }

                String directoryName = hidden ? "." + path : path;
                directory = new File(externalFilesDir, directoryName);

                if (!directory.exists()) {
                    success = directory.mkdirs();
                    if (!success)
                        return null;
                }
            } else {
                File filesDir = context.getFilesDir();
                directory = new File(filesDir, path);
                if (!directory.exists()) {
                    success = directory.mkdirs();
                    if (!success) {
                        return null;
                    }
                }
            }
        }

        return directory;
    }

    /**
     * For compatibility reasons the {@link NotificationChannel} can be created only in API 26+.
     */
    public static void createNotificationChannel(Context context, String id, String channelName, String channelDescription) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, channelName, importance);
            channel.setDescription(channelDescription);
            // Register the channel with the system
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static String getParentPath(String filePath) {
        int lastIndexOfSlash = -1;
        // "/" takes precedence; a backslash is used only when there is no slash.
        // "dir/sub/file.txt" gives "dir/sub", "/file" gives "", and a path without separators is
        // returned unchanged.
        if (filePath.contains("/")) {
            lastIndexOfSlash = filePath.lastIndexOf("/");
        } else if (filePath.contains("\\")) {
            lastIndexOfSlash = filePath.lastIndexOf("\\");
        }

        return lastIndexOfSlash > -1 ? filePath.substring(0, lastIndexOfSlash) : filePath;
    }

    /**
     * Creates a {@link Single} that provides the content of the given url
     * through a {@link UrlDownloader}.
     * @param url url of the file to be downloaded
     * @param acceptableTypes list of acceptable mime types of the document
     * @param callClient flag passed on to the {@link UrlDownloader}
     * @return single that downloads the url file
     */
    public static Single<InputStream> createStreamObservable(String url, List<String> acceptableTypes, boolean callClient) {
        // The same UrlDownloader instance serves every subscription to this single.
        return Single.create(new UrlDownloader(url, acceptableTypes, callClient));
    }

    public static Bitmap drawableToBitmap (Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                // The drawable's own bitmap is returned, not a copy, so changes to it show in the
                // drawable.
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // A drawable with no intrinsic size, e.g. a plain color, is drawn into a 1x1 bitmap.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's bounds as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static OkHttpClient.Builder enableTls12ForClient(OkHttpClient.Builder client) {
        // LOLLIPOP_MR1 is API 22, the same cutoff as getTls12SocketFactory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                X509TrustManager trustManager = (trustManagers != null &&
                        trustManagers.length > 0 && trustManagers[0] instanceof X509TrustManager) ?
                        (X509TrustManager) trustManagers[0] : null;

                if (trustManager != null) {
                    sslContext.init(null, new TrustManager[]{trustManager}, null);
                    //createing an instance of the modified Socket Factory
                    client.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager);

                    ConnectionSpec cs =
                            new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                    .tlsVersions(TlsVersion.TLS_1_2)
                                    .build();

                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(cs);
                    // The TLS 1.2-only spec comes first, and COMPATIBLE_TLS stays as a fallback
                    // for servers that do not accept it.
                    specs.add(ConnectionSpec.COMPATIBLE_TLS);

                    client.connectionSpecs(specs);
                }
            } catch (Exception e) {
                ErrorLogger.logError(String.format("%s: %s", "OkHttpTLSCompat", "Error while setting TLS 1.2"), e);
            }
        }
        // On API 22 and above, or after a failure, the builder is returned unchanged.
        return client;
    }

    /**
     * Converts a file to a Base64 encoded string.
     *
     * @param filePath path to the file
     *
     * @return base 64 string representation of the file
     */
    public static String encodeFileToBase64(String filePath) {
        // Returns "" for a null path, a missing file, a read error or running out of memory, so
        // these cases look the same as an empty file.
        String result = "";

        if (filePath != null) {
            try {
                File targetFile = new File(filePath);
                if (targetFile.exists()) {
                    final byte[] fileBytes = readFileBytes(targetFile);
                    // Base64.DEFAULT inserts line breaks into the output. The whole file is held
                    // in memory, and the string is about 4/3 of its size.
                    result = Base64.encodeToString(fileBytes, Base64.DEFAULT);
                }
            } catch (Exception exc) {
                ErrorLogger.logError("Encoding file content with Base64 failed.", exc);
            } catch (OutOfMemoryError oome) {
                CommonUtils.logInfo("Out of memory error while Encoding file content with Base64.");
            }
        }

        return result;
    }

    /**
     * Gathers the name of a document (without extension)
     * to create a new file with it.
     *
     * @return the name of the file (without extension)
     * @param removeExtension whether the extension should be removed from the file name
     */
    public static String getFileNameFromPath(String filePath, boolean removeExtension) {
        String fileName = "";
        if (TextUtils.isEmpty(filePath)) {
            return fileName;
        }

        // parsing the uri
        final Uri parsed = Uri.parse(filePath);
        fileName = parsed.getLastPathSegment();

        if (fileName == null || TextUtils.isEmpty(fileName)) {
            fileName = "";
        } else if (removeExtension) {
            // removing the file extension name
            int lastDot = fileName.lastIndexOf(".");
            // lastDot > 0 keeps names that start with a dot intact. ".nomedia" stays ".nomedia",
            // while "report.final.pdf" becomes "report.final".
            if (lastDot > 0) {
                fileName = fileName.substring(0, lastDot);
            }
        }

        return fileName;
    }

    /**
     * @return the label of the application, or a fallback name if it can't be read
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        try {
            // A labelRes of 0 means the label is a plain string, so it is read through the package
            // manager instead of the resources.
            return labelRes == 0 ? context.getPackageManager().getApplicationLabel(applicationInfo).toString()
                    : context.getString(labelRes);
        } catch (Exception e) {
            return "Acme";
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.logError("Get app version name failed.", e);
            versionName = "Unknown version";
        }
        return versionName;
    }

    public static int getCoverResourceId(Context context, FaxCover.Type type, boolean isThumbnail) {
        // Locale.US keeps the lower-casing independent of the device language, for example the
        // Turkish dotless i. Thumbnails add "_thumb", and 0 is returned when no drawable has that
        // name.
        final String resourceName = "fax_cover_" + type.getName().toLowerCase(Locale.US);
        return context.getResources().getIdentifier(
                isThumbnail ? resourceName + "_thumb" : resourceName, "drawable", context.getPackageName());
    }

    /**
     * Retrieves the file extension from a given file path.
     *
     * @param filePath --> the string path
     * @return the file extension
     */
    public static String getFileExtension(String filePath) {
        //get the file extension of the attachment
        if (filePath == null) {
            return null;
        }

        // getting the file extension
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        // getFileExtensionFromUrl can return "" for names it does not accept, e.g. ones containing
        // spaces; the text after the last dot is used then. Without a dot the result is "". Null
        // is returned only for a null path.
        if (!TextUtils.isEmpty(fileExtension)) {
            return fileExtension;
        }
        String extension = "";
        int needle = filePath.lastIndexOf(".");
        if (needle >= 0) {
            extension = filePath.substring(needle + 1);
        }
        return extension;
    }

    /**
     * For each passed {@code DocumentsListType} a map of {@code FileType} <-> {@code List<mime>} has been created. For example you'd see
     * PDF:[application/pdf], TXT:[text/plain], WORD:[application/msword, ...], EXCEL:[...] etc.
     * This map is used by the views to determine if a specific file type is supported by the type provided.
     * @param listType the documents list type
     * @return the map of file types to mime types, or null for some list types
     */
    @Nullable
    public static HashMap<String, List<String>> getFileTypeMap(DocumentsListType listType) {
        HashMap<String, List<String>> map = new HashMap<>();
        // the cases are the ordinal positions of DocumentsListType
        switch(listType.ordinal()) {
            case 0:
            case 1: {
                map.put("PDF", Collections.singletonList("application/pdf"));
                map.put("TXT", Collections.singletonList("text/plain"));
                map.put("WORD", Arrays.asList("application/msword",
                        "com.microsoft.word.doc",
                        "application/vnd.ms-word",
                        "org.openxmlformats.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
                map.put("EXCEL", Arrays.asList("application/vnd.ms-excel",
                        "com.microsoft.excel.xls",
                        "org.openxmlformats.spreadsheetml.sheet",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
                map.put("IMAGE", Arrays.asList("image/png",
                        "image/jpeg",
                        "image/bmp",
                        "image/tiff",
                        "image/gif"));
                break;
            }
            case 2:
            case 3:
                return null;
            case 4: {
                map.put("PDF", Collections.singletonList("application/pdf"));
                map.put("JPG", Collections.singletonList("image/jpeg"));
                break;
            }
            case 5: {
                map.put("PNG", Collections.singletonList("image/png"));
                map.put("JPG", Collections.singletonList("image/jpeg"));
                map.put("BMP", Collections.singletonList("image/bmp"));
                map.put("TIFF", Collections.singletonList("image/tiff"));
                map.put("GIF", Collections.singletonList("image/gif"));
                break;
            }
            default:
                break;
        }
        return map;
    }

    /**
     * Adds a file, or a directory with all its children, to the zip stream.
     * Hidden files are skipped.
     *
     * @param zipOut {@link ZipOutputStream} ZipOutputStream stream of the zip file
     * @param file {@link File} the file instance that is being zipped
     * @param fileName {@link String} name of the entry in the zip
     * @throws IOException thrown when zipping has failed.
     */
    public static void addToZip(File file, String fileName, ZipOutputStream zipOut) throws IOException {
        // The hidden check also applies to the top-level call, so a hidden file or directory
        // passed in adds nothing at all.
        if (file.isHidden()) {
            return;
        }

        if (file.isDirectory()) {
            // A directory entry must end with "/" for ZipEntry.isDirectory to report it as a
            // directory when the archive is read back.
            if (fileName.endsWith("/")) {
                zipOut.putNextEntry(new ZipEntry(fileName));
            } else {
                zipOut.putNextEntry(new ZipEntry(fileName + "/"));
            }
            // The directory entry is written and closed before its children, so a reader that
            // creates directories one level at a time sees each parent first.
            zipOut.closeEntry();

            File[] children = file.listFiles();
            if (children != null) {
                for (File childFile : children) {
                    // Child entry names are built from the parent's entry name, so nesting is
                    // kept: "Documents" holding "Orders/a.pdf" yields "Documents/Orders/a.pdf".
                    addToZip(childFile, fileName + "/" + childFile.getName(), zipOut);
                }
            }
            return;
        }
        FileInputStream fis = new FileInputStream(file);
        ZipEntry zipEntry = new ZipEntry(fileName);
        zipOut.putNextEntry(zipEntry);
        byte[] bytes = new byte[1024];
        int length;
        while((length = fis.read(bytes)) > 0) {
            zipOut.write(bytes, 0, length);
        }
        zipOut.closeEntry();
        fis.close();
    }

    /**
     * Copies a document picked from a document provider into the cache
     * and returns the path of the copy.
     *
     * @param uri --> the uri of the picked document
     * @return the path of the copy, or null if the document has no name
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String fileName = null;
        String filePath = null;

        // getting the file name
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    int nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    fileName = cursor.getString(nameIndex);
                } catch (Exception exc) {
                    ErrorLogger.logError("Error getting file name for external document.", exc);
                }
            }
            cursor.close();
        }

        // Without a display name nothing is copied and null is returned.
        if (!TextUtils.isEmpty(fileName)) {

            InputStream inputStream = null;
            OutputStream outputStream = null;
            File destinationFile = null;

            try {
                // copying the file content to the cache
                inputStream = context.getContentResolver().openInputStream(uri);

                if (inputStream != null) {

                    final String cacheFileName = getFileNameFromPath(fileName, true);
                    final String cacheFileExtension = getFileExtension(fileName);
                    // The copy keeps the provider's name and extension, with a counter added if
                    // the cache already holds that name.
                    destinationFile = createCacheFile(context, cacheFileName, cacheFileExtension);
                    outputStream = new FileOutputStream(destinationFile);

                    byte[] buffer = new byte[1024];
                    int actualSize;
                    while ((actualSize = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, actualSize);
                    }
                }
            } catch(Exception exc) {
                ErrorLogger.logError("Copying external document failed.", exc);
            } finally {
                if (outputStream!=null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {}
                }
                if (inputStream!=null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {}
                }
            }

            if (destinationFile!=null) {
                filePath = destinationFile.getAbsolutePath();
            }
        }

        return filePath;
    }

    /**
     * Retrieves the data as a String instance.
     *
     * @param uri the uri to query
     * @param selection the selection clause
     * @param selectionArgs the arguments of the selection clause
     * @return the string data
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        String result = null;

        String column = "_data";
        String[] projection = {column};

        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                result = cursor.getString(columnIndex);
            }
        } catch (Exception exc) {
            ErrorLogger.logError("Getting data column from document provider failed.", exc);
            // The failure is logged and then rethrown, so callers still see it. A query with no
            // row gives null.
            throw exc;
        }

        return result;
    }

    public static File getDownloadsDirectory(Context ctx) {
        File result = getDocumentsDirectory(ctx);
        if (result != null) {
            result = new File(result, "Downloads");
            if (!result.exists() && !result.mkdirs()) {
                // Falls back to the cache directory when Documents is unavailable or Downloads
                // cannot be created, so callers always get a directory.
                result = ctx.getCacheDir();
            }
        } else {
            result = ctx.getCacheDir();
        }
        return result;
    }

    public static File getDocumentsDirectory(Context context) {
        return getOrCreateDirectory(context, "Documents", false);
    }

    /**
     * Reads the bytes of the given file.
     *
     * @return the bytes of the file
     * @param file --> the file to read
     * @throws IOException --> thrown when the file is too big or
     * if system can't read the whole file
     */
    public static byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);

        long length = file.length();

        // You cannot create an array using a long type.
        // It needs to be an int type.
        // Before converting to an int type, check
        // to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE) {
            inputStream.close();
            // File is too large
            throw new IOException("The file is too big " + file.getName());
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int)length];

        // Read in the bytes
        int offset = 0;
        int numRead;
        // read may return fewer bytes than asked for, so the loop runs until the array is full or
        // the stream ends. The length is taken once, so bytes appended later are not read.
        while (offset < bytes.length
                && (numRead = inputStream.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            inputStream.close();
            throw new IOException("Could not completely read file " + file.getName());
        }

        // Close the input stream and return bytes
        inputStream.close();

        return bytes;
    }

    public static String buildCookieHeader() {
        String cookies = "";
        final UserAccount session = FaxApplication.instance.session;
        // Example: logged out, mobileId "m1", sender "123", no header gives
        // "MOBILEID=m1;STATIONID=123;ISDNABS=123;INTYPE=ANDROID". MOBILEID and ISDNABS are only
        // sent while logged out. INTYPE always comes last and has no trailing ";".
        if (!session.loggedIn) {
            String mobileId = session.mobileId;
            if (mobileId == null) {
                mobileId = "";
            }
            cookies += "MOBILEID=" + mobileId + ";";
        }
        final String faxSender = Settings.instance.faxSender;
        if (!TextUtils.isEmpty(faxSender)) {
            cookies += "STATIONID=" + faxSender + ";";
            if (!session.loggedIn) {
                cookies += "ISDNABS=" + faxSender + ";";
            }
        }
        final String faxHeader = Settings.instance.faxHeader;
        if (!TextUtils.isEmpty(faxHeader)) {
            cookies += "FAXHEADER=" + faxHeader + ";";
        }
        cookies += "INTYPE=ANDROID";
        return cookies;
    }

    /**
     * Finds a file in the given directory whose name is not taken yet,
     * appending a counter to the name if needed.
     *
     * @param fileName the name of the file
     * @param directoryPath the path of the directory
     * @param extension the extension of the file, may be empty
     * @return the file that does not exist yet
     */
    public static File getUniqueFile(String fileName, String directoryPath, String extension) {
        File directory = new File(directoryPath);
        String name = !TextUtils.isEmpty(extension) ? fileName + "." + extension : fileName;
        File file = new File(directory, name);
        if (!file.exists()) {
            return file;
        }
        // Same naming scheme as createCacheFile, except that an empty extension is treated like
        // null, so no trailing dot is added. Counting starts at 1.
        int counter = 1;
        File candidate;
        do {
            String candidateName = fileName + counter;
            if (!TextUtils.isEmpty(extension)) {
                candidateName = candidateName + "." + extension;
            }
            candidate = new File(directory, candidateName);
            counter++;
        } while (candidate.exists());
        return candidate;
    }

    /**
     * Reads the dimensions of an image file without decoding its pixels.
     *
     * @param imagePath path of the image file
     * @return the width and height of the image
     */
    public static IntPair getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded. For a missing or undecodable file, BitmapFactory sets both
        // dimensions to -1, so the size comes back as -1 x -1.
        BitmapFactory.decodeFile(imagePath, options);
        int height = options.outHeight;
        int width = options.outWidth;
        return new IntPair(width, height);
    }
}
