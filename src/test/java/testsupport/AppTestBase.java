package testsupport;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.startup.FaxApplication;

/** Base of the app's tests: the app (TestApp, see robolectric.properties) started as the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected TestApp app;

    @Before
    public void setUpApp() {
        app = (TestApp) RuntimeEnvironment.getApplication();
        if (FaxApplication.instance != app) throw new IllegalStateException("FaxApplication.instance is not the test app");
    }
}
