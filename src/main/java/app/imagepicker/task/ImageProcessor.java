/*
 * Handles image files on disk for the picker tasks. It builds timestamped file names and places
 * output files under the app's files directory. It copies a stream or file to a destination and
 * carries selected Exif tags over to a JPEG copy. It also reads image bounds without decoding
 * pixels and computes a BitmapFactory sample size for a requested size. The context holder is used
 * only to locate the files directory. Copy failures are logged and rethrown unchecked, while Exif
 * failures are only logged.
 */
package app.imagepicker.task;

import androidx.exifinterface.media.ExifInterface;

import support.SoapPropertyHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import de.pridalin.faxdelib.vendor.rx_paparazzo.interactors.Dimensions;

import io.reactivex.internal.util.ExceptionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.imagepicker.config.ContextHolder;
import app.imagepicker.config.PaparazzoConfig;

public final class ImageProcessor {

    public static final String TAG = "h";

    public final ContextHolder contextHolder;
    public final PaparazzoConfig config;

    public ImageProcessor(@NonNull ContextHolder contextHolder, @NonNull PaparazzoConfig config) {
        this.contextHolder = contextHolder;
        this.config = config;
    }

    public static Dimensions readDimensions(@NonNull File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated. A file that cannot be decoded
        // leaves the width and height at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new Dimensions(options.outWidth, options.outHeight);
    }

    public String buildFileName(@NonNull String name, @NonNull String extension) {

        // The fixed en locale keeps the digits ASCII whatever the device locale.
        String dateTime = new SimpleDateFormat("yyyyMMdd_HHmm_ssSSS", new Locale("en"))
                .format(new Date());

        // A missing dot is added, so IMG_ and jpg give IMG_ plus the timestamp plus .jpg. An empty
        // extension, or one that already starts with a dot, is used as is.
        if (!TextUtils.isEmpty(extension) && !extension.startsWith(".")) {
            extension = SoapPropertyHelper.concat(".", extension);
        }

        return SoapPropertyHelper.concat(name, dateTime, extension);
    }

    /**
     * Copies in 1 KB chunks, then closes both streams in finally. The input is closed even when
     * the copy fails, and errors while closing are swallowed.
     */
    public void copyStream(@NonNull InputStream in, @NonNull File dest) {

        OutputStream out = null;

        try {
            try {
                // If opening dest fails, the catch below runs with out still null, so only the
                // input gets closed.
                out = new FileOutputStream(dest);
                byte[] buf = new byte[1024];
                int len;

                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (IOException ex) {
                String errorMessage = String.format("Could not copy file to '%s'", dest.getAbsolutePath());
                Log.e(TAG, errorMessage, ex);
                // wrapOrThrow turns the IOException into an unchecked exception, so callers need
                // no throws clause.
                throw ExceptionHelper.wrapOrThrow(ex);
            }
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException ignored) { }
        }
    }

    /**
     * Exif meta tags are simply copied over
     * */
    public final void copyExifTags(@NonNull File sourceFile, @NonNull File destFile, @NonNull Dimensions dimensions) {
        try {

            String sourcePath = sourceFile.getAbsolutePath();
            String destPath = destFile.getAbsolutePath();

            Bitmap.CompressFormat format = getCompressFormat(destPath);

            // The format comes from the destination name. A png destination is left untouched; any
            // other extension counts as JPEG.
            if (format == Bitmap.CompressFormat.JPEG) {
                ExifInterface exif1 = new ExifInterface(sourcePath);
                ExifInterface exif2 = new ExifInterface(destPath);

                for (String tag : getExifTags()) {
                    String value = exif1.getAttribute(tag);
                    // Missing or empty source values are skipped, so they do not blank existing
                    // destination tags.
                    if (!TextUtils.isEmpty(value)) {
                        exif2.setAttribute(tag, value);
                    }
                }

                // Width and length come from the caller's dimensions, not from the source file.
                // saveAttributes then rewrites destFile.
                exif2.setAttribute("ImageWidth", String.valueOf(dimensions.width));
                exif2.setAttribute("ImageLength", String.valueOf(dimensions.height));
                exif2.saveAttributes();
            }

        } catch (IOException ex) {
            // Any IOException, from reading either file or from saving, is only logged at debug
            // level and does not reach the caller.
            String errorMessage = String.format("Could not copy exif tags from '%s'", sourceFile.getAbsolutePath());
            Log.d(TAG, errorMessage, ex);
        }
    }

    public final String[] getExifTags() {
        return new String[] {
                "DateTime",
                "ExposureTime",
                "Flash",
                "FocalLength",
                "GPSAltitude",
                "GPSAltitudeRef",
                "GPSDateStamp",
                "GPSLatitude",
                "GPSLatitudeRef",
                "GPSLongitude",
                "GPSLongitudeRef",
                "GPSProcessingMethod",
                "WhiteBalance",
                "Orientation",
                "Make",
                "GPSTimeStamp",
                "Model",
                "ISOSpeedRatings",
                "SubSecTime",
                "DateTimeDigitized",
                "SubSecTimeDigitized",
                "SubSecTimeOriginal",
                "MeteringMode",
                "FNumber"
        };
    }

    public final Bitmap.CompressFormat getCompressFormat(@NonNull String filename) {
        Bitmap.CompressFormat result = Bitmap.CompressFormat.JPEG;
        String extension = getExtension(filename, "").toLowerCase();

        // The match ignores case and uses contains, so photo.PNG gives PNG. Every other extension,
        // and a missing one, keeps JPEG.
        if (extension.contains("png")) {
            result = Bitmap.CompressFormat.PNG;
        }

        return result;
    }

    public String getExtension(final String resource, String defaultValue) {
        String extension = "";

        if (resource != null) {
            int i = resource.lastIndexOf('.');
            // The last dot must come after index 0. A name like .jpg, or one with no dot, yields
            // no extension and falls back to a non-empty defaultValue. For example, a.b.jpg gives
            // jpg.
            if (i > 0) {
                extension = resource.substring(i+1);
            }
        }

        if (TextUtils.isEmpty(extension) && !TextUtils.isEmpty(defaultValue)) {
            extension = defaultValue;
        }

        return extension;
    }

    public File getOutputFile(String dirType, String filename) {
        File dir = new File(contextHolder.getContext2().getFilesDir(), dirType);
        // mkdirs creates the folder on first use. Its result is not checked, so an existing folder
        // is simply reused.
        dir.mkdirs();
        return new File(dir, filename);
    }

    /**
     * Returns options whose inSampleSize suits decoding sourceFile near reqWidth by reqHeight.
     * inJustDecodeBounds is still true on them, so a caller must clear it before decoding pixels.
     */
    public final BitmapFactory.Options calculateOptions(@NonNull File sourceFile, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        // Decode image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);

        // A request with a zero or negative side gets sample size 1.
        if (reqWidth > 0 && reqHeight > 0) {
            // Order both sizes as (short side, long side)
            Dimensions src;
            // Both sizes are ordered as short side and long side, so a portrait request fits a
            // landscape image the same way.
            if (options.outWidth < options.outHeight) {
                src = new Dimensions(options.outWidth, options.outHeight);
            } else {
                src = new Dimensions(options.outHeight, options.outWidth);
            }

            Dimensions dest;
            if (reqWidth < reqHeight) {
                dest = new Dimensions(reqWidth, reqHeight);
            } else {
                dest = new Dimensions(reqHeight, reqWidth);
            }

            float srcL = src.height;
            float srcS = src.width;

            float destL = dest.height;
            float destS = dest.width;

            // Only an image larger than the request on one side or both is subsampled.
            if ((srcL > destL) || (srcS > destS)) {

                final int halfLength = Math.round(srcL / destL);
                final int halfSize = Math.round(srcS / destS);

                // The smaller of the two rounded ratios is the starting point. Example: source
                // 4000x3000 with request 2000x200 gives round(4000/2000)=2 and round(3000/200)=15,
                // so it starts at 2.
                inSampleSize = (halfLength < halfSize) ? halfLength : halfSize;

                // Keep increasing the sample size until the decoded image has at most
                // twice the requested pixel count.

                float totalPx = srcL * srcS;
                float totalReqPixelsCap = destL * destS * 2;

                // Continuing that example, the cap is 2000*200*2 = 800000 and the source has
                // 12000000 pixels. Size 2 leaves 3000000 and size 3 leaves about 1333333, both
                // over the cap. Size 4 leaves 750000, so the loop stops at 4.
                while (totalPx / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                    inSampleSize++;
                }
            }
            options.inSampleSize = inSampleSize;
        } else {
            options.inSampleSize = 1;
        }
        return options;
    }

    public final void copyFile(@NonNull File sourceFile, @NonNull File dest, @NonNull Dimensions dimensions) {
        // Just copy
        try {
            // A missing source throws FileNotFoundException here. It is logged and rethrown
            // unchecked, and no Exif tags are copied; copyStream closes the stream.
            InputStream in = new FileInputStream(sourceFile);
            copyStream(in, dest);
        } catch (IOException ex) {
            String errorMessage = String.format("Could not copy file to '%s'", dest.getAbsolutePath());
            Log.e(TAG, errorMessage, ex);
            throw ExceptionHelper.wrapOrThrow(ex);
        }

        copyExifTags(sourceFile, dest, dimensions);
    }
}
