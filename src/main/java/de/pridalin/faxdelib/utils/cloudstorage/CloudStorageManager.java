/*
 * Routes cloud-storage work (root path, sign-in, delete, download) to one of four provider
 * helpers, picking the helper by a CloudStorage value. Every public operation except
 * isAuthenticated and supportsLogout first calls registerListener, which makes this manager the
 * helper's listener when none is set yet. Deletes and downloads are wrapped in RxJava Singles that
 * run on the io scheduler and deliver to provider-specific observers on the Android main thread.
 * Provider errors come back through the onXxxError methods and are posted to the default EventBus,
 * with the inner event classes as payloads. The four helper fields are read without null checks,
 * so the one for a storage must be assigned before that storage is used.
 */
package de.pridalin.faxdelib.utils.cloudstorage;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.box.androidsdk.content.models.BoxSession;
import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.OneDriveClient;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;

import app.backup2.FileUtils;
import app.cloud.storage.BoxDeleteFilesObserver;
import app.cloud.storage.BoxDeleteFilesTask;
import app.cloud.storage.BoxDownloadFilesObserver;
import app.cloud.storage.BoxDownloadFilesTask;
import app.cloud.storage.BoxService;
import app.cloud.storage.DeleteFilesObserver;
import app.cloud.storage.DeleteFilesOnSubscribe;
import app.cloud.storage.DeleteFilesTask;
import app.cloud.storage.DownloadFilesOnSubscribe;
import app.cloud.storage.DownloadFilesTask;
import app.cloud.storage.DropboxDeleteObserver;
import app.cloud.storage.DropboxDeleteSource;
import app.cloud.storage.DropboxDownloadFilesObserver;
import app.cloud.storage.DropboxDownloadSource;
import app.cloud.storage.DropboxStorage;
import app.cloud.storage.FilesDownloadObserver;
import app.cloud.storage.GoogleDriveService;
import app.cloud.storage.OneDriveAuthenticator;
import app.cloud.storage.OneDriveDeleteFilesObserver;
import app.cloud.storage.OneDriveFilesObserver;
import app.cloud.storage.OneDriveHelper;
import app.cloud.storage.OneDriveLoginCallback;
import app.cloud.storage.SignInSuccessListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing each helper's listener interface lets registerListener assign this one object as
 * the listener of all four helpers.
 */
public class CloudStorageManager implements DropboxStorage.DropboxStorageListener, GoogleDriveService.Listener, OneDriveHelper.Listener, BoxService.BoxListener {

    /**
     * These helpers are assigned from outside this class. Each switch below dereferences the
     * matching field directly, so a null field fails as soon as its storage is used.
     */
    public DropboxStorage dropboxService;
    public GoogleDriveService googleDriveService;
    public OneDriveHelper oneDriveHelper;
    public BoxService boxService;

    /**
     * Registers this manager as the helper's listener as a side effect. For a storage not in the
     * four cases the result stays null, for example ONEDRIVE gives "root" and BOX gives "".
     */
    public String getRootPath(CloudStorage storage) {
        registerListener(storage);
        String rootPath = null;
        // OneDrive addresses its top folder as "root", the other providers use an empty path
        switch (storage) {
            case DROPBOX:
                rootPath = "";
                break;
            case GOOGLEDRIVE:
                rootPath = "";
                break;
            case ONEDRIVE:
                rootPath = "root";
                break;
            case BOX:
                rootPath = "";
                break;
        }
        return rootPath;
    }

    /**
     * A listener is installed only when the slot is empty, so a listener that was set earlier is
     * kept and repeated calls change nothing. The other methods call this before touching a
     * helper, so callbacks can reach this manager.
     */
    public final void registerListener(CloudStorage storage) {
        switch (storage) {
            case DROPBOX:
                if (dropboxService.listener == null) {
                    dropboxService.listener = this;
                }
                break;
            case GOOGLEDRIVE:
                if (googleDriveService.listener == null) {
                    googleDriveService.listener = this;
                }
                break;
            case ONEDRIVE:
                if (oneDriveHelper.listener == null) {
                    oneDriveHelper.listener = this;
                }
                break;
            case BOX:
                if (boxService.listener == null) {
                    boxService.listener = this;
                }
                break;
        }
    }

    /**
     * Reads the helper's flag as it stands, without registering a listener or contacting the
     * provider. Dropbox keeps its state in authenticated, the other three in signedIn, and any
     * unlisted storage reports false.
     */
    public boolean isAuthenticated(CloudStorage storage) {
        switch (storage) {
            case DROPBOX:
                return dropboxService.authenticated;
            case GOOGLEDRIVE:
                return googleDriveService.signedIn;
            case ONEDRIVE:
                return oneDriveHelper.signedIn;
            case BOX:
                return boxService.signedIn;
        }
        return false;
    }

    /**
     * A null activity makes every branch a no-op. Results arrive asynchronously through the
     * helpers or the EventBus, not as a return value.
     */
    public void authenticate(Activity activity, CloudStorage storage) {
        registerListener(storage);
        switch (storage) {
            case DROPBOX: {
                DropboxStorage dropbox = dropboxService;
                if (activity != null) {
                    // This call runs first and may set authenticated; the OAuth flow is started
                    // only if the flag is still false afterwards.
                    dropbox.authenticate();
                    if (!dropbox.authenticated) {
                        // The Dropbox SDK checks that exactly one activity of this package
                        // handles "db-<appKey>://1/connect", then starts its AuthActivity.
                        Auth.startOAuth2Authentication(activity, dropbox.appId);
                    } else {
                        // The listener is normally this manager because registerListener ran
                        // above, and the cast relies on that. The event is built with manager.new
                        // because the event classes are inner classes bound to a manager instance.
                        DropboxStorage.DropboxStorageListener listener = dropbox.listener;
                        if (listener != null) {
                            CloudStorageManager manager = (CloudStorageManager) listener;
                            // Because the event is sticky, EventBus keeps the latest
                            // UserDidAuthenticateEvent and also hands it to subscribers that
                            // register after the post.
                            EventBus.getDefault().postSticky(manager.new UserDidAuthenticateEvent(CloudStorage.DROPBOX));
                        }
                    }
                }
                break;
            }
            case GOOGLEDRIVE: {
                GoogleDriveService googleDrive = googleDriveService;
                // Google Drive also needs driveService to be set; without it nothing happens. A
                // weak reference lets the activity be collected while sign-in is pending.
                if (activity != null && googleDrive.driveService != null) {
                    googleDrive.activityRef = new WeakReference<>(activity);
                    GoogleSignInAccount account = googleDrive.account;
                    // A stored account is used only when it carries an android Account. If it
                    // doesn't, the flow falls back to the interactive sign-in below.
                    if (account != null && account.getAccount() != null) {
                        // Already signed in before: try a silent sign-in
                        GoogleSignInClient signInClient = googleDrive.apiClient;
                        if (signInClient != null) {
                            // Success goes to SignInSuccessListener, and failure goes to
                            // onSilentSignInFailed with the same activity.
                            Task<GoogleSignInAccount> task = signInClient.silentSignIn();
                            // Both callbacks run on the main thread, so the helper can touch UI
                            // state safely from them.
                            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SignInSuccessListener(googleDrive));
                            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, exception -> googleDrive.onSilentSignInFailed(activity, exception));
                        }
                    } else {
                        // signedIn is cleared before the interactive flow, so deleteFiles and
                        // downloadFiles are skipped until a sign-in succeeds. The activity gets
                        // the outcome in onActivityResult under request code 3517.
                        googleDrive.signedIn = false;
                        GoogleSignInClient signInClient = googleDrive.apiClient;
                        if (signInClient != null) {
                            try {
                                activity.startActivityForResult(signInClient.getSignInIntent(), 3517);
                            } catch (ActivityNotFoundException e) {
                                // No sign-in activity: let Google Play services show how to fix it
                                GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                                int errorCode = availability.isGooglePlayServicesAvailable(activity);
                                // A dialog is shown only for a non-zero code that availability marks
                                // user-resolvable. Otherwise the missing activity is ignored silently.
                                if (errorCode != 0 && availability.isUserResolvableError(errorCode)) {
                                    // The dialog's resolution result comes back to the activity
                                    // under request code 3516.
                                    availability.getErrorDialog(activity, errorCode, 3516).show();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case ONEDRIVE: {
                OneDriveHelper oneDrive = oneDriveHelper;
                if (activity != null) {
                    // A new client configuration and login are started on every call, without
                    // checking signedIn first. The authenticator and the login callback both wrap
                    // the same helper, so it receives the login outcome.
                    IClientConfig config = DefaultClientConfig.createWithAuthenticator(new OneDriveAuthenticator(oneDrive));
                    new OneDriveClient.Builder().fromConfig(config).loginAndBuildClient(activity, new OneDriveLoginCallback(oneDrive));
                }
                break;
            }
            case BOX: {
                BoxService box = boxService;
                if (activity != null) {
                    // If the helper has no session, the Box branch does nothing.
                    BoxSession session = box.session;
                    if (session != null) {
                        if (session.getAuthInfo().accessToken() == null) {
                            // The Box SDK keeps the application context, skips a second login
                            // while one is still pending and reports the outcome to the session's
                            // auth listener (BoxService).
                            session.authenticate(activity.getApplicationContext());
                        } else {
                            // When an access token is already held, no login runs and
                            // onAuthCreated is called straight away.
                            box.onAuthCreated(box.session.getAuthInfo());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs the provider's delete on a background scheduler and observes it on the main thread.
     * The list is passed through unchanged, including when it is empty.
     */
    public void deleteFiles(List<BBFile> files, CloudStorage storage) {
        // Each provider has its own precondition, and when it isn't met the call returns quietly
        // with no event. Dropbox checks only the static client, while the others also need
        // signedIn. For example, a Google Drive call made before sign-in does nothing.
        registerListener(storage);
        switch (storage) {
            case DROPBOX:
                if (DropboxStorage.client != null) {
                    DropboxDeleteSource deleteSource = new DropboxDeleteSource(files);
                    // subscribeOn(Schedulers.io()) makes the delete source run on an io thread,
                    // and observeOn(AndroidSchedulers.mainThread()) delivers its result to the
                    // observer on the main thread. SingleCreate is the operator behind
                    // Single.create.
                    new SingleCreate<>(deleteSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DropboxDeleteObserver(dropboxService));
                }
                break;
            case GOOGLEDRIVE:
                if (googleDriveService.driveService != null && googleDriveService.signedIn) {
                    DeleteFilesTask deleteTask = new DeleteFilesTask(googleDriveService, files);
                    // The task and the observer share the helper, which is where the Google Drive
                    // result is handled.
                    new SingleCreate<>(deleteTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteFilesObserver(googleDriveService));
                }
                break;
            case ONEDRIVE:
                if (oneDriveHelper.client != null && oneDriveHelper.signedIn) {
                    DeleteFilesOnSubscribe deleteSource = new DeleteFilesOnSubscribe(oneDriveHelper, files);
                    new SingleCreate<>(deleteSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OneDriveDeleteFilesObserver(oneDriveHelper));
                }
                break;
            case BOX:
                if (boxService.session != null && boxService.signedIn) {
                    BoxDeleteFilesTask deleteSource = new BoxDeleteFilesTask(boxService, files);
                    new SingleCreate<>(deleteSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BoxDeleteFilesObserver(boxService));
                }
                break;
        }
    }

    /**
     * Downloads use the same preconditions as deleteFiles and the same io-to-main thread hop. The
     * extra work is choosing a local target folder for each provider before the task is created.
     */
    public void downloadFiles(List<BBFile> files, CloudStorage storage) {
        registerListener(storage);
        // Each provider downloads into its own subfolder, or into the base folder if that can't be created
        switch (storage) {
            case DROPBOX:
                if (DropboxStorage.client != null) {
                    // The base folder comes from the helper's context, so that context must be set
                    // before a Dropbox download.
                    File baseDir = FileUtils.getDownloadsDirectory(dropboxService.context);
                    File providerDir = new File(baseDir, "Dropbox");
                    // The || short-circuits, so mkdirs runs only when the folder is missing. With
                    // base /d, /d/Dropbox is used if it exists or can be created, and /d is used
                    // if mkdirs returns false.
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    DropboxDownloadSource downloadSource = new DropboxDownloadSource(files, targetDir);
                    new SingleCreate<>(downloadSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DropboxDownloadFilesObserver(dropboxService));
                }
                break;
            case GOOGLEDRIVE:
                if (googleDriveService.driveService != null && googleDriveService.signedIn) {
                    File baseDir = FileUtils.getDownloadsDirectory(googleDriveService.context);
                    File providerDir = new File(baseDir, "GoogleDrive");
                    // Same choice for Google Drive, for example /d/GoogleDrive when it can be
                    // created, or /d itself when it can't.
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    DownloadFilesTask downloadTask = new DownloadFilesTask(googleDriveService, files, targetDir);
                    new SingleCreate<>(downloadTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FilesDownloadObserver(googleDriveService));
                }
                break;
            case ONEDRIVE:
                if (oneDriveHelper.client != null && oneDriveHelper.signedIn) {
                    File baseDir = FileUtils.getDownloadsDirectory(oneDriveHelper.context);
                    File providerDir = new File(baseDir, "OneDrive");
                    // Same choice for OneDrive. The helper, the file list and the chosen folder
                    // all go into the subscribe source.
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    DownloadFilesOnSubscribe downloadSource = new DownloadFilesOnSubscribe(oneDriveHelper, files, targetDir);
                    new SingleCreate<>(downloadSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OneDriveFilesObserver(oneDriveHelper));
                }
                break;
            case BOX:
                if (boxService.session != null && boxService.signedIn) {
                    File baseDir = FileUtils.getDownloadsDirectory(boxService.context);
                    File providerDir = new File(baseDir, "Box");
                    // Same choice for Box. Its observer takes the helper, which is where the
                    // result is handled.
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    BoxDownloadFilesTask downloadSource = new BoxDownloadFilesTask(boxService, files, targetDir);
                    new SingleCreate<>(downloadSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BoxDownloadFilesObserver(boxService));
                }
                break;
        }
    }

    /**
     * All four providers have a logout; any other storage has none.
     */
    public boolean supportsLogout(CloudStorage storage) {
        switch (storage) {
            case DROPBOX:
            case GOOGLEDRIVE:
            case ONEDRIVE:
            case BOX:
                return true;
        }
        // Reached only for a CloudStorage value outside the four cases above.
        return false;
    }

    /**
     * Unlike the sticky authentication event, this is a plain post, so only subscribers registered
     * at that moment receive the failure. Each of these four callbacks tags the event with its own
     * provider.
     */
    public void onDropboxError(String errorMessage) {
        EventBus.getDefault().post(new CloudStorageDidFailEvent(CloudStorage.DROPBOX, errorMessage));
    }

    /**
     * Same failure event as for Dropbox, tagged GOOGLEDRIVE.
     */
    public void onGoogleDriveError(String errorMessage) {
        EventBus.getDefault().post(new CloudStorageDidFailEvent(CloudStorage.GOOGLEDRIVE, errorMessage));
    }

    /**
     * Same failure event, tagged ONEDRIVE.
     */
    public void onOneDriveError(String errorMessage) {
        EventBus.getDefault().post(new CloudStorageDidFailEvent(CloudStorage.ONEDRIVE, errorMessage));
    }

    /**
     * Same failure event, tagged BOX.
     */
    public void onBoxError(String errorMessage) {
        EventBus.getDefault().post(new CloudStorageDidFailEvent(CloudStorage.BOX, errorMessage));
    }

    /*--------------------------------------------
     * Events
     * -------------------------------------------*/
    /*
     * CLOUDSTORAGE DID FAIL EVENT
     */
    public class CloudStorageDidFailEvent {
        /**
         * Fields are public and mutable. Subscribers tell failures apart by storage, and the
         * message is passed on exactly as the helper gave it.
         */
        public CloudStorage storage;
        public String errorMessage;

        public CloudStorageDidFailEvent(CloudStorage storage, String message) {
            this.storage = storage;
            this.errorMessage = message;
        }
    }

    /*
     * USER DID AUTHENTICATE
     */
    public class UserDidAuthenticateEvent {
        /**
         * Identifies which provider finished signing in. When posted from the Dropbox branch of
         * authenticate it is sticky.
         */
        public CloudStorage storage;

        public UserDidAuthenticateEvent(CloudStorage storage) {
            this.storage = storage;
        }
    }

    /*
     * USER DID SIGNOUT
     */
    public class UserDidSignOutEvent {
        /**
         * The provider that signed out. No code here creates this event.
         */
        public CloudStorage storage;

        public UserDidSignOutEvent(CloudStorage storage) {
            this.storage = storage;
        }
    }

    /*
     * DIRECTORY CONTENT DID FETCH
     */
    public class CloudStorageDirectoryContentDidFetchEvent {
        public CloudStorage storage;
        /**
         * The constructor keeps the caller's list reference, so later changes to that list show
         * through the event.
         */
        public List<BBFile> directoryContent;

        public CloudStorageDirectoryContentDidFetchEvent(CloudStorage cloudStorage, List<BBFile> directoryContent) {
            this.storage = cloudStorage;
            this.directoryContent = directoryContent;
        }
    }

    /*
     * FILES DID DOWNLOAD
     */
    public class CloudStorageFilesDidDownloadEvent {
        public CloudStorage storage;
        /**
         * Holds the list reference it was given, as the other list-carrying events do.
         */
        public List<BBFile> downloadedFiles;

        public CloudStorageFilesDidDownloadEvent(CloudStorage cloudStorage, List<BBFile> downloadedFiles) {
            this.storage = cloudStorage;
            this.downloadedFiles = downloadedFiles;
        }
    }

    /*
     * FILES DID DELETE
     */
    public class CloudStorageDidDeleteFilesEvent {
        public CloudStorage storage;
        /**
         * Holds the list reference it was given, with no copy.
         */
        public List<BBFile> deletedFiles;

        public CloudStorageDidDeleteFilesEvent(CloudStorage cloudStorage, List<BBFile> deletedFiles) {
            this.storage = cloudStorage;
            this.deletedFiles = deletedFiles;
        }
    }

    /*
     * FOLDER DID CREATE
     */
    public class CloudStorageDidCreateFolderEvent {
        public CloudStorage storage;
        /**
         * A single BBFile describes the created folder, as supplied by whoever posts the event.
         */
        public BBFile folder;

        public CloudStorageDidCreateFolderEvent(CloudStorage cloudStorage, BBFile folder) {
            this.storage = cloudStorage;
            this.folder = folder;
        }
    }

    /*
     * FILE DID MOVE
     */
    public class CloudStorageDidMoveFileEvent {
        public CloudStorage storage;
        /**
         * A single BBFile describes the moved file, as supplied by the poster.
         */
        public BBFile movedFile;

        public CloudStorageDidMoveFileEvent(CloudStorage cloudStorage, BBFile movedFile) {
            this.storage = cloudStorage;
            this.movedFile = movedFile;
        }
    }

    /*
     * FILE DID UPLOAD
     */
    public class CloudStorageDidUploadFileEvent {
        public CloudStorage storage;
        /**
         * A single BBFile describes the uploaded file, stored as given.
         */
        public BBFile uploadedFile;

        public CloudStorageDidUploadFileEvent(CloudStorage cloudStorage, BBFile uploadedFile) {
            this.storage = cloudStorage;
            this.uploadedFile = uploadedFile;
        }
    }
}
