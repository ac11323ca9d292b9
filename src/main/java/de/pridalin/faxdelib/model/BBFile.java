/*
 * Describes one local or cloud file or folder for display and for passing between Android
 * components. Setting a path derives the name, extension and File handle, and for a path that
 * exists on this device also the directory flag, size and modification date. MIME type and
 * extension fill each other lazily, and getIconRes picks an icon from the directory flag and the
 * MIME type looked up from the path. Equality and hashing ignore case on name and path. Parceling
 * carries only the path, directory flag and storage kind, and rebuilds the rest through setPath.
 */
package de.pridalin.faxdelib.model;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.resource.DrawableResources;
import app.backup2.FileUtils;
import app.backup2.MimeTypeHelper;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BBFile implements Serializable, Parcelable {

    public String path;
    public boolean directory = false;
    public String name;
    public String previewPath;
    // Item id of a cloud file (OneDrive, Box)
    public String id;
    public String extension;
    public String mimeType;
    public long size;
    public Date modified;
    /**
     * Its ordinal is what gets parceled, so the order of the CloudStorage constants is part of the
     * parcel format.
     */
    public CloudStorage cloudStorage = CloudStorage.UNKNOWN;
    public File file;
    public Uri thumbnail;

    public BBFile() {
    }

    public BBFile(String path) {
        setPath(path);
    }

    /**
     * Reads fields in the order writeToParcel writes them: path, directory flag, storage ordinal.
     * The Q check matches the writer's.
     */
    public BBFile(Parcel in) {
        String path = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            directory = in.readBoolean();
        } else {
            byte value = in.readByte();
            directory = (value == 1);
        }
        int storageType = in.readInt();

        // An out-of-range ordinal keeps the UNKNOWN default instead of throwing.
        if (storageType >= 0 && storageType < CloudStorage.values().length) {
            cloudStorage = CloudStorage.values()[storageType];
        }
        // Runs last, so when the path exists on this device its real directory flag replaces the
        // parceled one; otherwise the parceled flag stays.
        setPath(path);
    }

    public String getExtension() {
        // Derives the extension from the MIME type only when none came from the name or path, and
        // caches it in the field.
        if (TextUtils.isEmpty(extension) && !TextUtils.isEmpty(mimeType)) {
            extension = MimeTypeHelper.getExtensionFromMimeType(mimeType);
        }

        return extension;
    }

    public int getIconRes() {

        // Generic file icon is the fallback when no check below matches.
        int iconRes = DrawableResources.ic_file_file;

        // icon depends on the directory flag and the file type
        if (directory) {
            iconRes = DrawableResources.ic_file_folder;
        } else {

            boolean isTxt = FileUtils.isTextFile(path);
            // Each type check below looks up the MIME type of the path again rather than using the
            // cached mimeType field, and matches by substring; an empty path makes it false.
            boolean isPdf;
            boolean isWord;
            boolean isExcel;
            boolean isJpg;
            boolean isPng;
            boolean isBmp;
            boolean isTiff;
            boolean isGif;
            boolean isImage;

            // PDF
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                isPdf = contentType != null && contentType.contains("application/pdf");
            } else {
                isPdf = false;
            }

            // WORD
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                // Accepts reverse-domain type identifiers as well as the usual Word MIME types.
                isWord = contentType != null &&
                        (contentType.contains("com.microsoft.word.doc") ||
                                contentType.contains("application/vnd.ms-word") ||
                                contentType.contains("org.openxmlformats.wordprocessingml.document") ||
                                contentType.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                                contentType.contains("application/msword"));
            } else {
                isWord = false;
            }

            // EXCEL
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                isExcel = contentType != null &&
                        (contentType.contains("com.microsoft.excel.xls") ||
                                contentType.contains("application/vnd.ms-excel") ||
                                contentType.contains("org.openxmlformats.spreadsheetml.sheet") ||
                                contentType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
            } else {
                isExcel = false;
            }

            // JPEG
            isJpg = isJpeg();

            // PNG
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                isPng = contentType != null && contentType.contains("image/png");
            } else {
                isPng = false;
            }


            // BMP
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                isBmp = contentType != null && contentType.contains("image/bmp");
            } else {
                isBmp = false;
            }

            // TIFF
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                isTiff = contentType != null && contentType.contains("image/tiff");
            } else {
                isTiff = false;
            }

            // GIF
            if (!TextUtils.isEmpty(path)) {
                String contentType = FileUtils.getMimeType(path);
                isGif = contentType != null && contentType.contains("image/gif");
            } else {
                isGif = false;
            }

            isImage = isImage();

            // The first match wins, in this order: text, PDF, Word, Excel, JPEG, PNG, BMP, TIFF,
            // GIF, then any other image. For example, a non-text path whose MIME type is image/png
            // fails the PDF to JPEG checks and gets ic_file_png.
            if (isTxt) {
                iconRes = DrawableResources.ic_file_txt;
            } else if (isPdf) {
                iconRes = DrawableResources.ic_file_pdf;
            } else if (isWord) {
                iconRes = DrawableResources.ic_file_word;
            } else if (isExcel) {
                iconRes = DrawableResources.ic_file_excel;
            } else if (isJpg) {
                iconRes = DrawableResources.ic_file_jpg;
            } else if (isPng) {
                iconRes = DrawableResources.ic_file_png;
            } else if (isBmp) {
                iconRes = DrawableResources.ic_file_bmp;
            } else if (isTiff) {
                iconRes = DrawableResources.ic_file_tiff;
            } else if (isGif) {
                iconRes = DrawableResources.ic_file_gif;
            } else if (isImage) {
                iconRes = DrawableResources.ic_file_image;
            }
        }

        return iconRes;
    }

    public String getMimeType() {
        // Computes once and caches. The path takes priority over the extension, and when both are
        // empty the field is returned as it is.
        if (TextUtils.isEmpty(mimeType)) {
            if (!TextUtils.isEmpty(path)) {
                mimeType = FileUtils.getMimeType(path);
            } else if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeHelper.getMimeTypeFromExtension(extension);
            }
        }

        return mimeType;
    }

    public boolean isImage() {
        return FileUtils.isImageFile(path);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BBFile)) return false;
        BBFile that = (BBFile) o;
        // Name and path are compared ignoring case, with null equal only to null; id, storage and
        // the other fields do not count.
        return (this.name == null ? that.name == null : this.name.equalsIgnoreCase(that.name))
                && (this.path == null ? that.path == null : this.path.equalsIgnoreCase(that.path));
    }

    public boolean isJpeg() {
        boolean isJpg;
        if (!TextUtils.isEmpty(path)) {
            String contentType = FileUtils.getMimeType(path);
            isJpg = contentType != null && contentType.contains("image/jpeg");
        } else {
            isJpg = false;
        }

        return isJpg;
    }

    @Override
    public int hashCode() {
        // Hashes the same case-folded characters that equalsIgnoreCase compares, so names or paths
        // that differ only in case hash alike.
        return Objects.hash(caseInsensitiveHash(name), caseInsensitiveHash(path));
    }

    private static int caseInsensitiveHash(String s) {
        if (s == null) return 0;
        int h = 0;
        // Same 31-multiplier scheme as String.hashCode, applied to each char after upper- then
        // lower-casing; "A" and "a" both give 97.
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    /**
     * Re-derives only the extension from the new name; path, file and size are left as they were.
     */
    public void setName(String name) {
        this.name = name;
        this.extension = FileUtils.getFileExtension(name);
    }

    /**
     * Name, extension and file are overwritten on every call. Directory, size and modified change
     * only when the path exists on this device, so a cloud path keeps their earlier values. The
     * path must not be null, because File(String) rejects null.
     */
    public void setPath(String path) {
        this.path = path;
        this.name = FileUtils.getFileNameFromPath(this.path, false);
        this.extension = FileUtils.getFileExtension(this.path);
        this.file = new File(this.path);
        if (this.file != null && this.file.exists()) {
            this.directory = this.file.isDirectory();
            // size
            this.size = this.file.length();
            if (this.size < 1024 - 1) {
                String.format(Locale.getDefault(), "%d bytes", this.size);
            } else {
                float size = (float) this.size / 1024f;
                if (size < 1024 - 1) {
                    String.format(Locale.getDefault(), "%1.1f KB", size);
                } else {
                    size /= 1024f;
                    if (size < 1024 - 1) {
                        String.format(Locale.getDefault(), "%1.1f MB", size);
                    } else {
                        size /= 1024f;
                        String.format(Locale.getDefault(), "%1.1f GB", size);
                    }
                }
            }
            this.modified = new Date(this.file.lastModified());
        }
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            out.writeBoolean(directory);
        } else {
            out.writeByte((byte) (directory ? 1 : 0));
        }

        out.writeInt(cloudStorage.ordinal());
    }

    /**
     * Rebuilds instances through BBFile(Parcel), so setPath runs again on the receiving side.
     */
    public static final Parcelable.Creator<BBFile> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new BBFile(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new BBFile[size];
        }
    };
}
