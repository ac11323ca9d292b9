package app.webservice;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestBase;
import testsupport.FaxServiceRule;

/** The app started, with the fax-service stand-in holding fresh state for each test. */
public abstract class WebTestBase extends AppTestBase {
    @Rule public FaxServiceRule service = new FaxServiceRule();

    /** Runs the job on io and lets the main looper run (Retrofit answers there) until it ends; fails if it does not end. */
    protected static <T> TestObserver<T> run(Single<T> job) {
        return await(job.subscribeOn(Schedulers.io()).test());
    }

    protected static TestObserver<Void> run(Completable job) {
        return await(job.subscribeOn(Schedulers.io()).test());
    }

    protected static <T> TestObserver<T> await(TestObserver<T> t) {
        waitFor(() -> t.valueCount() + t.errorCount() + t.completions() > 0);
        return t;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
