// Stand-in for org.opencv.android.Utils (OpenCV Android SDK, its native part exists only on Android):
// bitmapToMat puts the bitmap's pixels as RGBA bytes into an 8UC4 mat of the bitmap's size.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int[] pixels = new int[width * bmp.getHeight()];
        bmp.getPixels(pixels, 0, width, 0, 0, width, bmp.getHeight());
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            rgba[i * 4] = (byte) (pixels[i] >> 16);
            rgba[i * 4 + 1] = (byte) (pixels[i] >> 8);
            rgba[i * 4 + 2] = (byte) pixels[i];
            rgba[i * 4 + 3] = (byte) (pixels[i] >>> 24);
        }
        mat.create(bmp.getHeight(), width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }
}
