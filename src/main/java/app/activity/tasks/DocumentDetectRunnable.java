package app.activity.tasks;

import android.graphics.Bitmap;
import android.graphics.Point;

import de.pridalin.faxdelib.activity.ProcessImageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/** Detects the corners of the largest quadrilateral in the activity's bitmap. */
public final class DocumentDetectRunnable implements Runnable {
    private final ProcessImageActivity activity;

    @Override
    public final void run() {
        ProcessImageActivity processImageActivity = this.activity;
        List points;
        Bitmap bitmap = processImageActivity.bitmap;
        Mat mat2 = new Mat();
        try {
            if (bitmap == null) {
                throw new IllegalArgumentException("bmp == null");
            }
            // A null bitmap or a failed conversion is only logged; the mat2.b() check below then
            // decides whether points stay null.
            Utils.nBitmapToMat2(bitmap, mat2.a_4, false);
        } catch (Exception e) {
            d.f.a.c_2.b("Converting bitmap to mat failed.", e);
        }

        if (mat2.b()) {
            points = null;
        } else {
            Mat img = new Mat(Mat.n_clone(mat2.a_4));
            Imgproc.GaussianBlur_2(mat2.a_4, img.a_4, 5.0, 5.0, 0.0);
            Mat gray = new Mat(img.h(), 0);
            Mat canny = new Mat();
            ArrayList quads = new ArrayList();
            ArrayList<Mat> sources = new ArrayList<>();
            sources.add(img);
            ArrayList<Mat> outs = new ArrayList<>();
            outs.add(gray);
            int quadCounter = -1;
            double maxArea = 0.0D;
            // Each of the three channels is copied alone into gray (channel pair {channel, 0}), so
            // edges are searched in each channel separately.
            for (int channel = 0; channel < 3; ++channel) {
                int[] channelPair = new int[]{channel, 0};
                Mat fromto = new l.c.c.b_2(channelPair);
                Mat src = OpenCVLoader.a(sources);
                Mat dst = OpenCVLoader.a(outs);
                Core.mixChannels_0(src.a_4, dst.a_4, fromto.a_4);

                for (int level = 0; level < 1; ++level) {
                    // Canny
                    if (level == 0) {
                        // Canny uses thresholds 10 and 20 with aperture 3 and the L2 gradient;
                        // dilating with an empty kernel, which OpenCV treats as 3x3, joins broken
                        // edge segments.
                        Imgproc.Canny_2(gray.a_4, canny.a_4, 10.0D, 20.0D, 3, true);
                        Mat kernel = new Mat();
                        long cannyAddress = canny.a_4;
                        Imgproc.dilate_2(cannyAddress, cannyAddress, kernel.a_4, -1.0D, -1.0D, 1);
                    } else {
                        int cols = mat2.a();
                        Imgproc.a(gray, canny, 1, 1, 0, (mat2.g() + cols) / 200, level);
                    }

                    Mat hierarchy = new Mat();
                    Mat contours = new Mat();
                    Imgproc.findContours_1(canny.a_4, contours.a_4, hierarchy.a_4, 1, 2);
                    ArrayList matcontours = new ArrayList(contours.g());
                    int ncontours = contours.g();
                    // The address decoding below needs a single column of two 32-bit ints per
                    // contour.
                    if (l.c.c.a.b != contours.j() || contours.a() != 1) {
                        throw new IllegalArgumentException("CvType.CV_32SC2 != m.type() ||  m.cols()!=1\n" + contours);
                    }
                    matcontours.clear();
                    int[] data = new int[ncontours * 2];
                    contours.c(0, 0, data);

                    // Each contour is stored as a native address split into two ints.
                    for (int index = 0; index < ncontours; index++) {
                        int offset = index * 2;
                        // The low int is masked to stop sign extension: high 1 and low -1 give
                        // 0x1FFFFFFFF, not -1.
                        long high = (long) data[offset] << 32;
                        int low = data[offset + 1];
                        matcontours.add(new Mat(low & 0xffffffffL | high));
                    }

                    for (Mat contour : (ArrayList<Mat>) matcontours) {
                        quads.add(new l.c.c.d_2(contour));
                        // Each native contour is released right after wrapping, so contour must
                        // not be used after this line.
                        Mat.n_release(contour.a_4);
                    }

                    matcontours.clear();
                    Mat.n_release(contours.a_4);

                    for (l.c.c.d_2 candidate : (ArrayList<l.c.c.d_2>) quads) {
                        Mat con = new l.c.c.c_2(candidate.k());
                        double ca = Imgproc.contourArea_1(candidate.a_4);
                        Mat approx = new l.c.c.c_2();
                        // Tolerance is 2% of the closed perimeter; a 1000 px outline may deviate
                        // by 20 px.
                        double epsilon = Imgproc.arcLength_0(con.a_4, true) * 0.02D;
                        Imgproc.approxPolyDP_0(con.a_4, approx.a_4, epsilon, true);
                        // Only four-vertex shapes at least as large as the best so far qualify;
                        // with >= a later quad of equal area replaces the earlier one.
                        if (approx.i() == 4L && ca >= maxArea) {
                            int count = (int) approx.i();
                            l.c.c.e_2[] points1 = new l.c.c.e_2[count];
                            if (count != 0) {
                                int length = count * 2;
                                float[] buff = new float[length];
                                int type = approx.j();
                                // For CV_32FC2, type 13: channels are (13 >> 3) + 1 = 2 and depth
                                // is 13 & 7 = 5, which is CV_32F and matches the float buffer.
                                int channels = (type >> 3) + 1;
                                if (length % channels != 0) {
                                    throw new UnsupportedOperationException("Provided data element number (" + length
                                            + ") should be multiple of the Mat channels count (" + channels + ")");
                                }

                                if ((type & 7) != 5) {
                                    throw new UnsupportedOperationException("Mat data type is not compatible: " + type);
                                }

                                Mat.nGetF(approx.a_4, 0, 0, length, buff);
                                for (int edge = 0; edge < count; ++edge) {
                                    int offset = edge * 2;
                                    points1[edge] = new l.c.c.e_2(buff[offset], buff[offset + 1]);
                                }
                            }

                            List corners = Arrays.asList(points1);
                            double maxCosine = 0.0;

                            // Largest cosine of the angles between adjacent edges.
                            for (int j = 2; j < 5; ++j) {
                                l.c.c.e_2 pt1 = (l.c.c.e_2) corners.get(j % 4);
                                l.c.c.e_2 pt2 = (l.c.c.e_2) corners.get(j - 2);
                                l.c.c.e_2 pt0 = (l.c.c.e_2) corners.get(j - 1);
                                double dx1 = pt1.a_4 - pt0.a_4;
                                double dy1 = pt1.b - pt0.b;
                                double dx2 = pt2.a_4 - pt0.a_4;
                                double dy2 = pt2.b - pt0.b;
                                double cosine = Math.abs((dy1 * dy2 + dx1 * dx2)
                                        / Math.sqrt((dy2 * dy2 + dx2 * dx2) * (dy1 * dy1 + dx1 * dx1) + 1.0E-10D));
                                maxCosine = Math.max(maxCosine, cosine);
                            }

                            // A cosine below 0.3 keeps every checked angle between about 72.5 and
                            // 107.5 degrees.
                            if (maxCosine < 0.3D) {
                                quadCounter = quads.indexOf(candidate);
                                maxArea = ca;
                            }
                        }
                    }
                }
            }

            // Without an accepted quad the corners span the whole mat, from (0, 0) to (mat2.a(),
            // mat2.g()).
            Point tl = new Point(0, 0);
            Point bl = new Point(0, mat2.g());
            Point br = new Point(mat2.a(), mat2.g());
            Point tr = new Point(mat2.a(), 0);
            if (quadCounter >= 0) {
                Mat quadMat = (Mat) quads.get(quadCounter);
                l.c.c.f_2 rect = new l.c.c.f_2(Imgproc.boundingRect_0(quadMat.a_4));
                List points1 = Arrays.asList(((l.c.c.d_2) quads.get(quadCounter)).k());
                double left = rect.a_4;
                double top = rect.b;
                double right = rect.a_4 + rect.c;
                double bottom = rect.b + rect.d_4;
                double tlMinDist = Double.MAX_VALUE;
                double trMinDist = Double.MAX_VALUE;
                double blMinDist = Double.MAX_VALUE;
                double brMinDist = Double.MAX_VALUE;

                // Pick the quad point nearest to each corner of its bounding rectangle.
                for (l.c.c.e_2 corner : (List<l.c.c.e_2>) points1) {
                    double dtl = Math.sqrt(Math.pow(corner.b - top, 2.0D) + Math.pow(corner.a_4 - left, 2.0D));
                    double dtr = Math.sqrt(Math.pow(corner.b - top, 2.0D) + Math.pow(corner.a_4 - right, 2.0D));
                    double dbl = Math.sqrt(Math.pow(corner.b - bottom, 2.0D) + Math.pow(corner.a_4 - left, 2.0D));
                    double dbr = Math.sqrt(Math.pow(corner.b - bottom, 2.0D) + Math.pow(corner.a_4 - right, 2.0D));
                    // Strict < keeps the first of equally near points; one point may serve two
                    // corners, and coordinates are truncated to int.
                    if (dtl < tlMinDist) {
                        tl.x = (int) corner.a_4;
                        tl.y = (int) corner.b;
                        tlMinDist = dtl;
                    }

                    if (dtr < trMinDist) {
                        tr.x = (int) corner.a_4;
                        tr.y = (int) corner.b;
                        trMinDist = dtr;
                    }

                    if (dbl < blMinDist) {
                        bl.x = (int) corner.a_4;
                        bl.y = (int) corner.b;
                        blMinDist = dbl;
                    }

                    if (dbr < brMinDist) {
                        br.x = (int) corner.a_4;
                        br.y = (int) corner.b;
                        brMinDist = dbr;
                    }
                }
            }

            // Corners are passed in the order top-left, bottom-left, bottom-right, top-right.
            points = new ArrayList();
            points.add(tl);
            points.add(bl);
            points.add(br);
            points.add(tr);
        }

        // Results go to the UI thread; points is null when mat2.b() was true.
        processImageActivity.runOnUiThread(new PagesUpdateTask(processImageActivity, points));
    }

    public DocumentDetectRunnable(ProcessImageActivity activity) {
        this.activity = activity;
    }
}
