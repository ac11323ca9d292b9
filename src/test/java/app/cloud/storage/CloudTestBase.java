package app.cloud.storage;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import de.pridalin.faxdelib.activity.DocumentPickerActivity;
import de.pridalin.faxdelib.filter.DocumentFilter;
import de.pridalin.faxdelib.fragment.DocumentPickerFragment;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import app.account.Settings;
import app.backup2.BackupManager2;
import app.backup2.FileImporter;

import testsupport.AppTestBase;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared set-up of the cloud drive tests: the drives' stand-in folders, events, schedulers. */
public abstract class CloudTestBase extends AppTestBase {
    static final List<String> TYPES = Arrays.asList("application/pdf");

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected final List<Object> events = new ArrayList<>();
    protected CloudStorageManager manager;
    protected Activity activity;
    protected File root;

    /** The stand-in folder of the drive under test ("dropbox", "googledrive", "onedrive", "box"). */
    protected abstract String drive();

    @Before
    public void setUpCloud() {
        System.setProperty("cloud.standin.dir", tmp.getRoot().getPath());
        root = new File(tmp.getRoot(), drive());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
        manager = app.cloudStorage;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownCloud() {
        EventBus.getDefault().unregister(this);
        RxAndroidPlugins.reset();
        System.clearProperty("cloud.standin.dir");
    }

    @Subscribe(sticky = true)
    public void onEvent(Object event) {
        events.add(event);
    }

    /** The last event of that type, or null. */
    protected <T> T event(Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) return type.cast(events.get(i));
        }
        return null;
    }

    /** The document picker in cloud mode at that folder, as the picker screen sets it up. */
    protected static DocumentPickerFragment picker(CloudStorage storage, String folder) {
        DocumentPickerFragment picker = new DocumentPickerFragment();
        picker.cloudMode = true;
        picker.cloudStorage = storage;
        picker.rootDirectory = folder;
        picker.filter = new DocumentFilter(TYPES, true);
        return picker;
    }

    /** Opens the document picker on that drive as the app's file importer opens it. */
    protected ActivityController<DocumentPickerActivity> openPicker(CloudStorage storage) {
        // The picker screen runs with the app's own schedulers
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(de.pridalin.freefax.R.style.AppTheme);
        new FileImporter(host.setup().get(), "", DocumentsListType.FAX).openCloudPicker(storage);
        return Robolectric.buildActivity(DocumentPickerActivity.class, Shadows.shadowOf(host.get()).getNextStartedActivity()).setup();
    }

    /** The files the picker shows once its listing has come in. */
    protected static List<BBFile> shown(DocumentPickerActivity picker) {
        DocumentPickerFragment fragment = (DocumentPickerFragment) picker.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.adapter != null);
        return fragment.adapter.visibleFiles;
    }

    /** The picker's listing of that folder. */
    protected List<BBFile> list(CloudStorage storage, String folder) {
        picker(storage, folder).loadContent();
        return event(CloudStorageManager.CloudStorageDirectoryContentDidFetchEvent.class).directoryContent;
    }

    /** The picker's "Logout" menu item (id 123). */
    protected void logout(CloudStorage storage) {
        picker(storage, "").onOptionsItemSelected(new RoboMenuItem(123));
    }

    /** Runs a backup to that cloud location ("<storage>: <path>"); true once the upload finished. */
    protected boolean backup(String location) {
        Settings.instance.backupLocation = location;
        final boolean[] finished = {false};
        new BackupManager2(activity, new BackupManager2.BackupListener() {
            public void onRestoreSucceeded() { }
            public void onCloudStorageFailed() { }
            public void onBackupCancelled() { }
            public void onBackupStarted() { }
            public void onUploadFinished() { finished[0] = true; }
            public void onRestoreFailed() { }
        }).startBackup();
        ShadowLooper.idleMainLooper();
        return finished[0];
    }

    /** Joins a drive task with its observer as the picker and the backup do. */
    protected static <T> void run(SingleOnSubscribe<T> source, SingleObserver<? super T> observer) {
        Single.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /** Puts a file into the drive's stand-in folder. */
    protected File put(String path, String text) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    protected static List<String> names(List<BBFile> files) {
        List<String> names = new ArrayList<>();
        for (BBFile file : files) names.add(file.name);
        return names;
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
