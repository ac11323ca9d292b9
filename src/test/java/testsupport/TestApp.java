package testsupport;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.cloud.storage.DropboxStorage;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;

import de.pridalin.freefax.app.FreeFaxApp;

import devicekeystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests and the start command run it: FreeFaxApp.onCreate runs unchanged with
 * System.exit trapped. Its app-signature check fails here (the expected hash is a hidden string),
 * so onCreate ends at System.exit(0); the app's own steps after the check
 * (FreeFaxApp.startAfterSignatureCheck) then run. The app talks to the local fax-service stand-in
 * (FaxServiceRule), probes this machine for reachability and finds the device key store stand-in installed.
 */
public class TestApp extends FreeFaxApp {
    /** The exit status the signature check asked for (0), or null if onCreate ran to its end. */
    public Integer signatureCheckExit;

    @Override
    public void onCreate() {
        app.backup.FaxDatabase.instance = null; // each test's app opens its own database file
        FaxServiceRule.start(); // the app's service calls go to the local fax-service stand-in
        System.setProperty("connectivity.host", "http://localhost"); // the reachability probe (port 80) goes to this machine
        AndroidKeyStoreProvider.install();
        clearFileProviderCache();
        DropboxStorage.client = null; // the Dropbox client of an earlier test's app
        AuthActivity.result = null; // the Dropbox sign-in answer of an earlier test
        Storage.getInstance(this).clear(); // Google sign-in keeps one store for the JVM: no account from an earlier test
        // Android creates the manifest's content providers before Application.onCreate; Robolectric
        // leaves out the one that moves the app-wide lifecycle (foreground/background tracking).
        resetProcessLifecycle(); // drops the observers of earlier tests' apps
        if (withProcessLifecycle()) Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "de.pridalin.freefax.androidx-startup"); // WorkManager
        signatureCheckExit = ExitTrap.run(super::onCreate);
        if (signatureCheckExit != null) startAfterSignatureCheck();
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
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
    }

    /** FileProvider keeps the folders of the first app it served in a static cache; each test has its own. */
    private static void clearFileProviderCache() {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }
}
