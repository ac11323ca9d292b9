package testsupport;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import common.util.CommonUtils;

import de.pridalin.faxdelib.event.ConnectivityDidChangeEvent;
import de.pridalin.freefax.app.AppLifecycleListener;
import de.pridalin.freefax.app.FreeFaxApp;

import app.backup2.NetworkUtils;
import app.migration.LegacyDataMigration;
import app.migration.LegacyDataReader;
import app.migration.OldUserUpdater;
import app.ui.tasks.ConnectivityMapper;
import app.ui.tasks.ExternalStorageMigration;

import devicekeystore.AndroidKeyStoreProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app as the tests and the start command run it: FreeFaxApp.onCreate runs unchanged with
 * System.exit trapped. Its app-signature check fails here (the expected hash is a hidden string),
 * so onCreate ends at System.exit(0); the steps the app runs after the check then run here, in
 * the same order and with the same calls as in FreeFaxApp.onCreate. The app talks to the local
 * fax-service stand-in (FaxServiceRule) and finds the device key store stand-in installed.
 */
public class TestApp extends FreeFaxApp {
    /** The exit status the signature check asked for (0), or null if onCreate ran to its end. */
    public Integer signatureCheckExit;

    @Override
    public void onCreate() {
        app.backup.FaxDatabase.instance = null; // each test's app opens its own database file
        FaxServiceRule.start(); // the app's service calls go to the local fax-service stand-in
        AndroidKeyStoreProvider.install();
        clearFileProviderCache();
        // Android creates the manifest's content providers before Application.onCreate; Robolectric
        // leaves out the one that moves the app-wide lifecycle (foreground/background tracking).
        resetProcessLifecycle(); // drops the observers of earlier tests' apps
        if (withProcessLifecycle()) Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "de.pridalin.freefax.androidx-startup"); // WorkManager
        signatureCheckExit = ExitTrap.run(super::onCreate);
        if (signatureCheckExit != null) afterSignatureCheck(this);
    }

    /**
     * Whether the app-wide lifecycle runs (then opening a screen refreshes data from the service, as
     * the app does on coming to the foreground). On for the start command, off for tests unless
     * the system property testapp.processLifecycle is true or a subclass turns it on.
     */
    protected boolean withProcessLifecycle() {
        return Boolean.getBoolean("testapp.processLifecycle");
    }

    /** Each app start is a new process with a fresh app-wide lifecycle; the JVM keeps one across tests. */
    private static void resetProcessLifecycle() {
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        try {
            set(owner, "mRegistry", new LifecycleRegistry(owner));
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FileProvider keeps the folders of the first app it served in a static cache; each test has its own. */
    private static void clearFileProviderCache() {
        try {
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** What FreeFaxApp.onCreate does after its signature check. */
    public static void afterSignatureCheck(FreeFaxApp app) {
        Context applicationContext = app.getApplicationContext();
        ReactiveNetwork.observeNetworkConnectivity(applicationContext)
                .flatMapSingle(ConnectivityMapper.instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connected -> {
                    EventBus.getDefault().postSticky(new ConnectivityDidChangeEvent(connected));
                    if (connected) app.refreshCountries();
                }, e -> { });

        NetworkUtils.online = NetworkUtils.isOnline(app);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        LegacyDataReader lsdr = new LegacyDataReader();
        File oldDb = app.getDatabasePath("internal.db");
        File oldJournal = app.getDatabasePath("journal.db");
        if ((oldDb != null && oldDb.exists()) || (oldJournal != null && oldJournal.exists())) {
            CommonUtils.logInfo("Start updating old app data.");
            new CompletableCreate(new LegacyDataMigration(lsdr, app, oldDb, oldJournal))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OldUserUpdater(lsdr));
        }

        new Thread(new ExternalStorageMigration(app)).start();

        CommonUtils.logInfo("Creating application stopped.");
    }
}
