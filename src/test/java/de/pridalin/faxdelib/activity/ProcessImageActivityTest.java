/*
 * Tests the photo pipeline with real OpenCV calls. A drawn photo is written to disk, opened
 * through FileImporter into the crop screen, cropped and cleaned in the final screen, and the
 * cleaned path is read back from the crop screen's result. Background work is awaited with waitFor
 * on flags the screens set, cornersLoaded and bitmapReady, so each step starts only after the
 * previous one finished. The second test runs edge detection on a bitmap with a known white
 * rectangle and checks the corners found.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import androidx.appcompat.app.AppCompatActivity;

import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.freefax.R;

import app.activity.tasks.DocumentDetectRunnable;
import app.backup2.FileImporter;

import org.junit.Test;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;

import java.io.File;

import testsupport.AppTestBase;

/** A photo of a page: edges detected, cropped, cleaned to black and white, path handed back. */
public class ProcessImageActivityTest extends AppTestBase {

    @Test
    public void photoIsCroppedAndCleaned() throws Exception {
        assertTrue(app.openCvReady);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // The photo is 600 rows by 400 columns of dark grey. It has a light rectangle from (60,80)
        // to (340,520), filled because the thickness is -1, and black text on it, so there is a
        // page with edges and content to clean.
        Mat image = new Mat(600, 400, CvType.CV_8UC3, new Scalar(40, 40, 40));
        Imgproc.rectangle(image, new org.opencv.core.Point(60, 80), new org.opencv.core.Point(340, 520), new Scalar(230, 230, 230), -1);
        Imgproc.putText(image, "FAX", new org.opencv.core.Point(120, 300), Imgproc.FONT_HERSHEY_SIMPLEX, 3, new Scalar(0, 0, 0), 8);
        Imgcodecs.imwrite(photo.getPath(), image);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new FileImporter(host, "Add", DocumentsListType.FAX).openImageProcessor(photo.getPath());
        ProcessImageActivity crop = Robolectric.buildActivity(ProcessImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> crop.cornersLoaded);

        shadowOf(crop).clickMenuItem(R.id.menu_crop);
        // A one-element array lets the lambda store the started intent while waitFor polls.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(crop).getNextStartedActivity()) != null);
        FinalImageProcessActivity clean = Robolectric.buildActivity(FinalImageProcessActivity.class, next[0]).setup().get();
        waitFor(() -> clean.bitmapReady);
        shadowOf(clean).clickMenuItem(R.id.menu_done_action);
        Intent cleaned = shadowOf(clean).getResultIntent();

        // The cleaner's result is fed straight into the crop screen with a fixed request code,
        // after which the crop screen sets its own result path.
        crop.onActivityResult(7096, Activity.RESULT_OK, cleaned);
        String path = shadowOf(crop).getResultIntent().getStringExtra("de.pridalin.process_image.path");
        Mat page = Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE);
        assertEquals(400, page.cols()); // the page stretched to the photo's frame
        Mat grey = new Mat();
        // THRESH_TOZERO_INV zeroes pixels above 254 and keeps the rest, so only pure white and
        // pure black end up zero; countNonZero then counts the grey pixels, which must stay under
        // a twentieth of the total.
        Imgproc.threshold(page, grey, 254, 255, Imgproc.THRESH_TOZERO_INV);
        assertTrue(Core.countNonZero(grey) < page.total() / 20); // black or white only (JPEG noise aside)
    }

    @Test
    public void pageEdgesAreDetected() throws Exception {
        assertTrue(app.openCvReady);
        ProcessImageActivity crop = Robolectric.buildActivity(ProcessImageActivity.class).create().get();
        int[] pixels = new int[200 * 300];
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 200; x++)
                pixels[y * 200 + x] = x >= 30 && x < 170 && y >= 40 && y < 260 ? Color.WHITE : Color.DKGRAY;
        crop.bitmap = Bitmap.createBitmap(pixels, 200, 300, Bitmap.Config.ARGB_8888);
        // Reset so that waitFor sees the flag set by this detection run.
        crop.cornersLoaded = false;
        new DocumentDetectRunnable(crop).run();
        waitFor(() -> crop.cornersLoaded);
        // top-left, bottom-left, bottom-right, top-right of the white page
        Point topLeft = crop.cropPoints.get(0), bottomRight = crop.cropPoints.get(2);
        // Expected corners are the white area's bounds, x from 30 to 170 and y from 40 to 260,
        // with two pixels of tolerance either way.
        assertEquals(30, topLeft.x, 2);
        assertEquals(40, topLeft.y, 2);
        assertEquals(170, bottomRight.x, 2);
        assertEquals(260, bottomRight.y, 2);
    }
}
