package testsupport;

import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.startup.FaxApplication;

import io.reactivex.plugins.RxJavaPlugins;

/** Base of the app's tests: the app (TestApp, see robolectric.properties) started as the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected TestApp app;

    @Before
    public void setUpApp() {
        app = (TestApp) RuntimeEnvironment.getApplication();
        if (FaxApplication.instance != app) throw new IllegalStateException("FaxApplication.instance is not the test app");
    }

    /** A test may run the app's io work inline (RxJavaPlugins.setIoSchedulerHandler); the next test starts with the app's own schedulers. */
    @After
    public void resetRxPlugins() {
        RxJavaPlugins.reset();
    }

    /** The text a PDF file holds, as a reader extracts it. */
    public static String pdfText(byte[] pdf) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }
}
