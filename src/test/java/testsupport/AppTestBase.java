package testsupport;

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
}
