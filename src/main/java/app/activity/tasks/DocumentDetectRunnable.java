/*
 * Looks for a document outline in the activity's bitmap and posts the result to the UI thread
 * through PagesUpdateTask. The bitmap is converted to an OpenCV Mat and blurred. Each of the first
 * three channels is then edge-detected and its contours collected. The largest four-sided contour
 * whose measured angles are all near right angles wins. Its corners, ordered top-left,
 * bottom-left, bottom-right, top-right, default to the full image bounds when no contour
 * qualifies.
 */
package app.activity.tasks;

import android.graphics.Bitmap;
import android.graphics.Point;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.elvishew.xlog.XLog;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/** Detects the corners of the largest quadrilateral in the activity's bitmap. */
public final class DocumentDetectRunnable implements Runnable {
    private final ProcessImageActivity activity;

    @Override
    public final void run() {
        ProcessImageActivity processImageActivity = this.activity;
        ArrayList points;
        Bitmap bitmap = processImageActivity.bitmap;
        Mat mat2 = new Mat();
        try {
            if (bitmap == null) {
                throw new IllegalArgumentException("bmp == null");
            }
            // A null bitmap or a failed conversion is only logged; the mat2.empty() check below then
            // decides whether points stay null.
            Utils.bitmapToMat(bitmap, mat2);
        } catch (Exception e) {
            XLog.e("Converting bitmap to mat failed.", e);
        }

        if (mat2.empty()) {
            points = null;
        } else {
            Mat img = mat2.clone();
            // A 5x5 Gaussian blur with sigma 0, so OpenCV derives sigma from the kernel size,
            // smooths noise before edge detection. mat2 stays unblurred and is only used later for
            // its size.
            Imgproc.GaussianBlur(mat2, img, new Size(5.0, 5.0), 0.0);
            // gray is the single-channel target that mixChannels refills with one channel of img
            // on each pass.
            Mat gray = new Mat(img.size(), CvType.CV_8UC1);
            Mat canny = new Mat();
            // quads is never cleared, so later channel passes re-examine earlier contours. Indices
            // stay valid because entries are only appended.
            ArrayList quads = new ArrayList();
            ArrayList<Mat> sources = new ArrayList<>();
            sources.add(img);
            ArrayList<Mat> outs = new ArrayList<>();
            outs.add(gray);
            // quadCounter is the index in quads of the best quad so far; -1 means none was
            // accepted, which keeps the full-image corners.
            int quadCounter = -1;
            double maxArea = 0.0D;
            for (int channel = 0; channel < 3; ++channel) {
                // The pair (channel, 0) copies that source channel into output channel 0: pass 0
                // uses channel 0, pass 1 uses channel 1, pass 2 uses channel 2.
                int[] channelPair = new int[]{channel, 0};
                MatOfInt fromto = new MatOfInt(channelPair);
                Core.mixChannels(sources, outs, fromto);

                for (int level = 0; level < 1; ++level) {
                    // Canny
                    if (level == 0) {
                        // Canny runs with thresholds 10 and 20, aperture 3 and the L2 gradient.
                        // One dilation with the default 3x3 kernel (the empty Mat) closes small
                        // gaps so outlines form closed contours.
                        Imgproc.Canny(gray, canny, 10.0D, 20.0D, 3, true);
                        Mat kernel = new Mat();
                        Imgproc.dilate(canny, canny, kernel, new org.opencv.core.Point(-1.0D, -1.0D), 1);
                    } else {
                        int cols = mat2.cols();
                        Imgproc.adaptiveThreshold(gray, canny, 1, 1, 0, (mat2.rows() + cols) / 200, level);
                    }

                    Mat hierarchy = new Mat();
                    ArrayList<MatOfPoint> contours = new ArrayList<>();
                    // Mode 1 and method 2 are RETR_LIST and CHAIN_APPROX_SIMPLE: every contour
                    // without nesting, with straight runs reduced to their endpoints.
                    Imgproc.findContours(canny, contours, hierarchy, 1, 2);
                    quads.addAll(contours);

                    for (MatOfPoint candidate : (ArrayList<MatOfPoint>) quads) {
                        MatOfPoint2f con = new MatOfPoint2f(candidate.toArray());
                        double ca = Imgproc.contourArea(candidate);
                        MatOfPoint2f approx = new MatOfPoint2f();
                        // The tolerance is 2% of the closed perimeter. For example, a 1000 px
                        // perimeter gives epsilon 20, so a slightly wavy page edge collapses to
                        // one side.
                        double epsilon = Imgproc.arcLength(con, true) * 0.02D;
                        Imgproc.approxPolyDP(con, approx, epsilon, true);
                        // The area comes from the raw contour, not the approximation; >= lets a
                        // contour re-examined on a later pass keep or retake first place.
                        if (approx.total() == 4L && ca >= maxArea) {
                            org.opencv.core.Point[] points1 = approx.toArray();

                            List corners = Arrays.asList(points1);
                            double maxCosine = 0.0;

                            // Largest cosine of the angles between adjacent edges.
                            for (int j = 2; j < 5; ++j) {
                                org.opencv.core.Point pt1 = (org.opencv.core.Point) corners.get(j % 4);
                                org.opencv.core.Point pt2 = (org.opencv.core.Point) corners.get(j - 2);
                                org.opencv.core.Point pt0 = (org.opencv.core.Point) corners.get(j - 1);
                                double dx1 = pt1.x - pt0.x;
                                double dy1 = pt1.y - pt0.y;
                                double dx2 = pt2.x - pt0.x;
                                double dy2 = pt2.y - pt0.y;
                                // The absolute cosine of the angle between the two edges. The
                                // 1e-10 keeps a zero-length edge from dividing by zero. A right
                                // angle gives 0, and 60 or 120 degrees give 0.5.
                                double cosine = Math.abs((dy1 * dy2 + dx1 * dx2)
                                        / Math.sqrt((dy2 * dy2 + dx2 * dx2) * (dy1 * dy1 + dx1 * dx1) + 1.0E-10D));
                                maxCosine = Math.max(maxCosine, cosine);
                            }

                            // Below 0.3 means every measured angle lies between about 72.5 and
                            // 107.5 degrees.
                            if (maxCosine < 0.3D) {
                                quadCounter = quads.indexOf(candidate);
                                maxArea = ca;
                            }
                        }
                    }
                }
            }

            // Without an accepted quad the corners span the whole mat, from (0, 0) to (mat2.cols(),
            // mat2.rows()).
            Point tl = new Point(0, 0);
            Point bl = new Point(0, mat2.rows());
            Point br = new Point(mat2.cols(), mat2.rows());
            Point tr = new Point(mat2.cols(), 0);
            if (quadCounter >= 0) {
                Mat quadMat = (Mat) quads.get(quadCounter);
                Rect rect = Imgproc.boundingRect((MatOfPoint) quadMat);
                // Corners are picked from all points of the raw contour, not from the four-point
                // approximation.
                List points1 = Arrays.asList(((MatOfPoint) quads.get(quadCounter)).toArray());
                double left = rect.x;
                double top = rect.y;
                double right = rect.x + rect.width;
                double bottom = rect.y + rect.height;
                double tlMinDist = Double.MAX_VALUE;
                double trMinDist = Double.MAX_VALUE;
                double blMinDist = Double.MAX_VALUE;
                double brMinDist = Double.MAX_VALUE;

                // Pick the quad point nearest to each corner of its bounding rectangle.
                for (org.opencv.core.Point corner : (List<org.opencv.core.Point>) points1) {
                    // For example, with a rectangle spanning x 100..500 and y 50..650, the point
                    // (110, 60) is about 14.1 from top-left (100, 50).
                    double dtl = Math.sqrt(Math.pow(corner.y - top, 2.0D) + Math.pow(corner.x - left, 2.0D));
                    double dtr = Math.sqrt(Math.pow(corner.y - top, 2.0D) + Math.pow(corner.x - right, 2.0D));
                    double dbl = Math.sqrt(Math.pow(corner.y - bottom, 2.0D) + Math.pow(corner.x - left, 2.0D));
                    double dbr = Math.sqrt(Math.pow(corner.y - bottom, 2.0D) + Math.pow(corner.x - right, 2.0D));
                    if (dtl < tlMinDist) {
                        // android.graphics.Point holds ints, so coordinates are truncated. One
                        // contour point can win more than one corner.
                        tl.x = (int) corner.x;
                        tl.y = (int) corner.y;
                        tlMinDist = dtl;
                    }

                    if (dtr < trMinDist) {
                        tr.x = (int) corner.x;
                        tr.y = (int) corner.y;
                        trMinDist = dtr;
                    }

                    if (dbl < blMinDist) {
                        bl.x = (int) corner.x;
                        bl.y = (int) corner.y;
                        blMinDist = dbl;
                    }

                    if (dbr < brMinDist) {
                        br.x = (int) corner.x;
                        br.y = (int) corner.y;
                        brMinDist = dbr;
                    }
                }
            }

            // The order tl, bl, br, tr runs counter-clockwise on screen, starting at the top-left.
            points = new ArrayList();
            points.add(tl);
            points.add(bl);
            points.add(br);
            points.add(tr);
        }

        // Results go to the UI thread; points is null when mat2.empty() was true.
        processImageActivity.runOnUiThread(new PagesUpdateTask(processImageActivity, points));
    }

    public DocumentDetectRunnable(ProcessImageActivity activity) {
        this.activity = activity;
    }
}
