/*
 * Lets the user pick files or a directory from local storage or a cloud storage and returns the
 * picks to the caller. Each directory is shown by a DocumentPickerFragment: the first is added
 * under ROOT_PATH_TAG, and each opened subdirectory replaces the visible one under
 * CURRENT_PATH_TAG and goes on the back stack, while currentPath and the toolbar title track the
 * visible level. Fragments report picks through SelectionListener, and returnResult sends them
 * back under RESULT_SELECTED_FILES and finishes. In cloud mode the shared CloudStorageManager
 * authenticates from onCreate and onActivityResult, and a sticky authentication event then makes
 * the visible fragment load its content. In local mode a receiver and a mount-state check in
 * onResume react to removed media.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.filter.DocumentFilter;
import de.pridalin.faxdelib.fragment.DocumentPickerFragment;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import app.resource.ResourceIds;
import app.activity.tasks.BaseEventActivity;
import app.adapter.DocumentListAdapter;
import app.backup2.FileUtils;
import app.cloud.storage.GoogleDriveService;
import app.startup.FaxApplication;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentPickerActivity extends BaseEventActivity implements DocumentPickerFragment.SelectionListener, AAH_FabulousFragment.Callbacks {

    /**
     * Identifies the intent extra of the document filter to be applied to the files and directories content.
     */
    public static final String EXTRA_DOCUMENT_FILTER = "de.pridalin.document_picker.filter";
    /**
     * Identifies the intent extra of the root directory.
     */
    public static final String EXTRA_ROOT_DIR = "de.pridalin.document_picker.root_directory";
    /**
     * Identifies the intent extra related to the multiple selection possibility.
     */
    public static final String EXTRA_MULTIPLE_SELECTION = "de.pridalin.document_picker.multiple_selection";
    /**
     * Identifies the intent extra containing the file types filter.
     * Must be a {@code HashMap<String, List<String>>}.
     */
    public static final String EXTRA_FILE_TYPES_FILTER = "de.pridalin.document_picker.file_types_filter";
    /**
     * Result key identifier.
     */
    public static final String RESULT_SELECTED_FILES = "de.pridalin.document_picker.selected_files";
    /**
     * Identifies the intent extra containing the index of the {@link CloudStorage} to be launched in this activity.
     * By default no cloud storage is set, meaning that the device local storage is populated instead.
     */
    public static final String EXTRA_CLOUD_STORAGE = "de.pridalin.document_picker.cloud_storage";
    /**
     * Identifies the intent extra containing a boolean flag, whether directory selection is allowed/supported or not.
     * By default only file selection is allowed.
     */
    public static final String EXTRA_SELECT_DIRECTORY = "de.pridalin.document_picker.select_directory";
    /**
     * The state keys persist the two paths. The fragment tags let onResult and the authentication
     * handler find the visible fragment again after navigation or recreation.
     */
    private static final String STATE_ROOT_PATH = "de.pridalin.document_picker.state.root_path";
    private static final String STATE_CURRENT_PATH = "de.pridalin.document_picker.state.current_path";
    private static final String ROOT_PATH_TAG = "de.pridalin.document_picker.root_path_fragment";
    private static final String CURRENT_PATH_TAG = "de.pridalin.document_picker.fragment";
    public DocumentFilter filter;
    public String rootPath;
    /**
     * Path of the directory now shown. onBackPressed derives the parent from it, and updateTitle
     * turns it into the toolbar title.
     */
    public String currentPath;
    public boolean multipleSelection = true;
    public HashMap<String, List<String>> fileTypesFilter;
    /**
     * Mount state captured at construction; onResume compares it with the current state to detect
     * a change while the activity was paused.
     */
    public boolean mediaMounted = FileUtils.isExternalStorageMounted();
    /**
     * Only posts an info snackbar; the list itself is rebuilt in onResume when the mount state
     * differs.
     */
    public BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BBSnackbar.showSnackbar(getString(R.string.storage_state_changed), BBSnackbar.TYPE.INFO, DocumentPickerActivity.this, null);
        }
    };
    /**
     * cloudMode and cloudStorage are set together in onCreate, only for a valid index that is not
     * UNKNOWN, and stay fixed afterwards. So the receiver registration in onResume and the
     * unregistration in onPause always pair up.
     */
    public boolean cloudMode = false;
    public CloudStorage cloudStorage = CloudStorage.UNKNOWN;
    /**
     * Current selection, passed to each new fragment so marks survive navigating between
     * directories; onResult replaces its content.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public boolean selectDirectory = false;

    @Override
    public void onResult(Object selection) {
        // Store the new selection and refresh the list of the visible fragment
        if (selection == null || selection.toString().equalsIgnoreCase("swiped_down") || !(selection instanceof ArrayList)) {
            return;
        }
        ArrayList selected = (ArrayList) selection;
        selectedPaths.clear();
        selectedPaths.addAll(selected);
        // Get the appropriate (root or current path) document scanner fragment and notify selection has changed
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The deeper-directory tag is tried first, so the refreshed list belongs to the most
        // recently opened directory when one exists.
        Fragment fragment = fragmentManager.findFragmentByTag(CURRENT_PATH_TAG);
        if (fragment == null) {
            fragment = fragmentManager.findFragmentByTag(ROOT_PATH_TAG);
        }
        DocumentPickerFragment documentPickerFragment = (fragment != null ? (DocumentPickerFragment) fragment : null);
        if (documentPickerFragment != null) {
            DocumentListAdapter adapter = documentPickerFragment.adapter;
            if (adapter != null) {
                adapter.updateVisibleFiles();
            }
        }
    }

    @Override
    public void onFilesSelected(List<BBFile> files) {
        if (files != null) {
            // A single directory is opened instead of returned. A single file, or two or more
            // entries, finishes the activity with a result. An empty list also reaches the
            // multiple-selection branch and returns an empty result.
            if (files.size() == 1) {
                // Single file selection
                BBFile file = files.get(0);
                if (file.directory) {
                    // It's a directory - load it in a new fragment
                    itemClicked(file.path);
                } else {
                    // It's a file - return it as result
                    List<BBFile> filesList = new ArrayList<>();
                    filesList.add(file);
                    returnResult(filesList);
                }
            } else {
                // Multiple selection
                returnResult(files);
            }
        }
    }

    @Override
    public void onFileSelected(BBFile file) {
        // File selected - return it as result
        List<BBFile> filesList = new ArrayList<>();
        filesList.add(file);
        returnResult(filesList);
    }

    public final void showRootFragment() {
        DocumentPickerFragment fragment = DocumentPickerFragment.newInstance(
                rootPath, filter, multipleSelection, fileTypesFilter, selectedPaths, selectDirectory, cloudStorage
        );
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The root is added without a back stack entry, so the entry count is zero at the root and
        // onBackPressed then cancels the activity.
        transaction.add(ResourceIds.container, fragment, ROOT_PATH_TAG);
        transaction.commit();
    }

    private void itemClicked(String path) {
        // Path is a directory - navigate to it
        DocumentPickerFragment fragment = DocumentPickerFragment.newInstance(
                path, filter, multipleSelection, fileTypesFilter, selectedPaths, selectDirectory, cloudStorage
        );
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // Replacing with addToBackStack lets onBackPressed pop back to the previous directory. The
        // four animations cover entering, leaving and the reverse pair on pop.
        transaction.replace(ResourceIds.container, fragment, CURRENT_PATH_TAG);
        transaction.addToBackStack(null);
        transaction.commit();

        // The new path is the current one - update the title accordingly
        currentPath = path;
        updateTitle();
    }

    public final void returnResult(List<BBFile> files) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_SELECTED_FILES, (ArrayList<BBFile>) files);
        // The activity finishes right after RESULT_OK is set, so the caller receives one result
        // per pick.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public final void updateTitle() {
        if (getSupportActionBar() == null) {
            return;
        }
        String title = "/";
        if (cloudMode) {
            // At the cloud root, or with an empty path, the title is just the storage name. A path
            // containing "DriveId" keeps only the part from its first slash on. A path starting
            // with rootPath has that prefix replaced by the storage name, and any other non-empty
            // path gets the name prepended unless it already starts with it. For example, rootPath
            // "/root" and currentPath "/root/Scans" give the name followed by "/Scans".
            if (!currentPath.isEmpty() && !currentPath.equalsIgnoreCase(FaxApplication.instance.cloudStorage.getRootPath(cloudStorage))) {
                title = currentPath;
                if (title.contains("DriveId")) {
                    int separatorIndex = currentPath.indexOf("/");
                    if (separatorIndex > -1) {
                        title = currentPath.substring(separatorIndex);
                    } else {
                        title = "";
                    }
                }
                if (title.startsWith(rootPath)) {
                    title = title.replaceFirst(rootPath, CloudStorage.getName(cloudStorage));
                } else if (TextUtils.isEmpty(title)) {
                    title = CloudStorage.getName(cloudStorage);
                } else if (!title.startsWith(CloudStorage.getName(cloudStorage))) {
                    title = CloudStorage.getName(cloudStorage) + title;
                }
            } else {
                title = CloudStorage.getName(cloudStorage);
            }
        } else {
            // For example, rootPath "/x/Documents" and currentPath "/x/Documents/Invoices" give
            // the documents string followed by "/Invoices". A rootPath without "Documents" uses
            // the device string, and an empty currentPath leaves "/".
            if (!TextUtils.isEmpty(currentPath)) {
                title = currentPath;
            }
            if (rootPath != null && title.startsWith(rootPath)) {
                title = getString((rootPath.contains("Documents") ? R.string.documents : R.string.device)) + title.substring(rootPath.length());
            }
        }
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Outside cloud mode, results go to the base class unchanged.
        if (!cloudMode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            CloudStorageManager manager = FaxApplication.instance.cloudStorage;
            manager.registerListener(cloudStorage);
            // Google Drive
            if (cloudStorage.ordinal() == 2) {
                GoogleDriveService googleDrive = manager.googleDriveService;
                Objects.requireNonNull(googleDrive);
                // Only the storage with ordinal 2 is handled. Request code 3514 with RESULT_OK
                // marks the service signed in and posts a sticky authentication event, and 3514
                // with any other result does nothing. Request code 3517 with RESULT_OK and data
                // hands the sign-in result to the service, and any other outcome for 3517 sets
                // signedIn to false. Other request codes are ignored.
                if (requestCode != 3514) {
                    if (requestCode == 3517) {
                        if (resultCode == RESULT_OK && data != null) {
                            WeakReference<Activity> activityRef = googleDrive.activityRef;
                            if (activityRef != null) {
                                Activity activity = activityRef.get();
                                // The sign-in result is processed only while the activity held in
                                // the service's weak reference is alive and not finishing.
                                if (activity != null && !activity.isFinishing()) {
                                    // Build the sign-in result from the returned intent
                                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                                    // Success and failure are both handed to the Drive service.
                                    // Failure also receives the activity that was resolved above.
                                    task.addOnSuccessListener(googleDrive::onSignedIn);
                                    task.addOnFailureListener(exception -> googleDrive.onSignInFailed(activity, exception));
                                }
                            }
                        } else {
                            googleDrive.signedIn = false;
                        }
                    }
                } else if (resultCode == RESULT_OK) {
                    googleDrive.signedIn = true;
                    GoogleDriveService.Listener authenticationListener = googleDrive.listener;
                    if (authenticationListener != null) {
                        CloudStorageManager listenerManager = (CloudStorageManager) authenticationListener;
                        // The event is an inner instance of CloudStorageManager, so it is created
                        // from the manager the listener is cast to. Because it is posted sticky,
                        // it still reaches onCloudStorageUserDidAuthenticate when that subscriber
                        // registers after the post.
                        EventBus.getDefault().postSticky(listenerManager.new UserDidAuthenticateEvent(CloudStorage.GOOGLEDRIVE));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Go back in the stack until it's empty - then call super
        FragmentManager fragmentManager = getSupportFragmentManager();
        int stackEntries = fragmentManager.getBackStackEntryCount();
        if (stackEntries > 0) {
            // popBackStack is asynchronous, but currentPath moves to its parent right away, so the
            // title matches the directory that shows once the pop runs.
            fragmentManager.popBackStack();
            // Update the current path
            this.currentPath = FileUtils.getParentPath(this.currentPath);
            updateTitle();
        } else {
            // With no entries the root is visible, so RESULT_CANCELED is set before the base call
            // finishes the activity.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Subscribe(sticky=true, threadMode = ThreadMode.MAIN)
    public void onCloudStorageUserDidAuthenticate(CloudStorageManager.UserDidAuthenticateEvent event) {
        // Remove the sticky event
        EventBus.getDefault().removeStickyEvent(event);

        // Finally launch the content scan
        if (FaxApplication.instance.cloudStorage.isAuthenticated(cloudStorage)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Here the root tag is tried first, the reverse of the lookup order in onResult.
            Fragment fragment = fragmentManager.findFragmentByTag(ROOT_PATH_TAG);
            if (fragment == null) {
                fragment = fragmentManager.findFragmentByTag(CURRENT_PATH_TAG);
            }

            DocumentPickerFragment docPickerFragment = (fragment != null ? (DocumentPickerFragment) fragment : null);
            if (docPickerFragment != null) {
                docPickerFragment.loadContent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageUserDidLogOut(CloudStorageManager.UserDidSignOutEvent event) {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_picker);

        // Get the intent extras if any
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Document filter
            if (extras.containsKey(EXTRA_DOCUMENT_FILTER)) {
                Serializable serFilter = extras.getSerializable(EXTRA_DOCUMENT_FILTER);
                if (serFilter != null) {
                    filter = (DocumentFilter) serFilter;
                }
            }

            // Root path
            if (extras.containsKey(EXTRA_ROOT_DIR)) {
                // The root extra also sets the starting currentPath; saved state below may
                // override both.
                rootPath = extras.getString(EXTRA_ROOT_DIR);
                currentPath = rootPath;
            }

            // Multiple selection
            if (extras.containsKey(EXTRA_MULTIPLE_SELECTION)) {
                this.multipleSelection = extras.getBoolean(EXTRA_MULTIPLE_SELECTION);
            }

            // File types to filter
            if (extras.containsKey(EXTRA_FILE_TYPES_FILTER)) {
                @SuppressWarnings("unchecked")
                Serializable serFileTypesFilter = extras.getSerializable(EXTRA_FILE_TYPES_FILTER);
                if (serFileTypesFilter != null) {
                    fileTypesFilter = (HashMap<String, List<String>>) serFileTypesFilter;
                }
            }

            // Cloud storage
            if (extras.containsKey(EXTRA_CLOUD_STORAGE)) {
                int cloudStorageIndex = extras.getInt(EXTRA_CLOUD_STORAGE);
                // The index is range-checked before the enum lookup, so an out-of-range value or
                // UNKNOWN keeps local mode.
                if (cloudStorageIndex >= 0 && cloudStorageIndex < CloudStorage.values().length) {
                    CloudStorage storage = CloudStorage.values()[cloudStorageIndex];
                    if (storage != null && storage != CloudStorage.UNKNOWN) {
                        this.cloudStorage = storage;
                        this.cloudMode = true;
                    }
                }
            }

            // Directory selection
            if (extras.containsKey(EXTRA_SELECT_DIRECTORY)) {
                this.selectDirectory = extras.getBoolean(EXTRA_SELECT_DIRECTORY);
            }
        }

        // Saved paths replace the extras, so a recreated activity keeps the directory it was
        // showing.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_ROOT_PATH)) {
                rootPath = savedInstanceState.getString(STATE_ROOT_PATH);
            }
            if (savedInstanceState.containsKey(STATE_CURRENT_PATH)) {
                currentPath = savedInstanceState.getString(STATE_CURRENT_PATH);
            }
        }

        // When either path is missing, both fall back to a default root: the local documents
        // directory, or the root the manager reports for the cloud storage. If that lookup returns
        // null, the paths stay as they were.
        if (TextUtils.isEmpty(rootPath) || TextUtils.isEmpty(currentPath)) {
            if (!cloudMode) {
                // Default root path is the local documents directory
                File documents = FileUtils.getDocumentsDirectory(this);
                if (documents != null) {
                    rootPath = documents.getAbsolutePath();
                    currentPath = rootPath;
                }
            } else {
                // Get the cloud storage root path
                String path = FaxApplication.instance.cloudStorage.getRootPath(cloudStorage);
                if (path != null) {
                    rootPath = path;
                    currentPath = path;
                }
            }
        }

        // Populate the list only the first time the activity is created
        // while restore it in case of any state change, e.g. orientation
        if (savedInstanceState == null) {
            showRootFragment();
        }

        // Set toolbar, actionbar and its behavior
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Ellipsize the title at its start
        // Therefore we access internal Toolbar mTitleTextView field through reflection
        try {
            // Start ellipsizing keeps the end of a long path visible. If the field is missing or
            // holds no view, the exception is ignored and the title keeps its default ellipsizing.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView mTitleTextView = (TextView) f.get(toolbar);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.START);
        } catch (Exception ignored) {

        }
        // This must run after setSupportActionBar, since updateTitle returns early without an
        // action bar.
        updateTitle();

        // Only in cloud mode, start the cloud storage authentication
        if (cloudMode) {
            // Authentication starts after the root fragment exists. The fragment's content is then
            // loaded by onCloudStorageUserDidAuthenticate once an authentication event arrives.
            FaxApplication.instance.cloudStorage.authenticate(this, cloudStorage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listener clean-up
        if (cloudMode) {
            CloudStorageManager manager = FaxApplication.instance.cloudStorage;
            manager.registerListener(cloudStorage);
            // For ordinal 2 the Drive service's activity reference is cleared, so onActivityResult
            // in a later instance skips sign-in handling until it is set again. Ordinals 1, 3 and
            // 4 only require their service to exist and throw NullPointerException when it is
            // null. Other ordinals do nothing.
            switch (cloudStorage.ordinal()) {
                case 1:
                    Objects.requireNonNull(manager.dropboxService);
                    break;
                case 2:
                    manager.googleDriveService.activityRef = null;
                    break;
                case 3:
                    Objects.requireNonNull(manager.oneDriveHelper);
                    break;
                case 4:
                    Objects.requireNonNull(manager.boxService);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it steps back one directory rather than
            // closing the activity at once.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The local storage change receiver is only registered outside of cloud mode
        if (!cloudMode) {
            // This pairs with the registration in onResume; both are skipped in cloud mode.
            unregisterReceiver(this.storageReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!cloudMode) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            // Media broadcasts carry file: URIs, so the filter needs this data scheme to match
            // them.
            filter.addDataScheme("file");
            registerReceiver(this.storageReceiver, filter);

            // The stored mount state is updated only when it differs, and the fragments are
            // rebuilt only then.
            boolean mountStateChanged = mediaMounted != FileUtils.isExternalStorageMounted();
            if (mountStateChanged) {
                mediaMounted = FileUtils.isExternalStorageMounted();
            }

            if (mountStateChanged) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int entriesCount = fragmentManager.getBackStackEntryCount();
                // Get the root path which could be either the app documents directory or the device root
                File documents = FileUtils.getDocumentsDirectory(this);
                if (documents != null) {
                    rootPath = documents.getAbsolutePath();
                    currentPath = rootPath;
                }
                // Pop out any other fragment at this point!
                while (entriesCount > 0) {
                    fragmentManager.popBackStackImmediate();
                    entriesCount--;
                }
                if (entriesCount == 0) {
                    // Delete the current fragment and re-add it (with selection if any)
                    Fragment currentFragment = fragmentManager.findFragmentByTag(ROOT_PATH_TAG);
                    if (currentFragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(currentFragment);
                        transaction.commit();

                        showRootFragment();
                    }
                }

                updateTitle();
            }
        } else {
            // Get the shared cloud storage manager
            CloudStorageManager cloud = FaxApplication.instance.cloudStorage;
            // For the storage with ordinal 1, a session that is not authenticated restarts
            // authentication through dropboxService on each resume. Other storages are not
            // re-authenticated here.
            if (!cloud.isAuthenticated(cloudStorage) && cloudStorage.ordinal() == 1) {
                cloud.dropboxService.authenticate();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two paths are saved; the FragmentManager restores the fragments and the back
        // stack.
        outState.putString(STATE_ROOT_PATH, rootPath);
        outState.putString(STATE_CURRENT_PATH, currentPath);
    }
}
