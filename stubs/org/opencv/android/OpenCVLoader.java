// Stand-in for org.opencv.android.OpenCVLoader (OpenCV Android SDK, not on the JVM): initDebug loads
// the OpenCV Java natives that org.bytedeco:opencv ships for this machine (through JavaCPP's Loader).
package org.opencv.android;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            org.bytedeco.javacpp.Loader.load(org.bytedeco.opencv.opencv_java.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
