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
import com.box.androidsdk.content.requests.BoxRequest;
import com.box.androidsdk.content.utils.SdkUtils;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.OneDriveClient;

import d.c.a.a.e_2;
import d.c.a.a.f_2;
import d.c.a.a.k.b_2;
import d.k.a.c.a.c0.c.r0;
import d.k.a.c.c.b.h.a;
import d.k.a.c.c.b.h.c.i_2;
import d.k.a.c.c.b.h.c.n_2;
import d.k.a.c.f.j.h.d_2;
import d.k.a.c.f.j.h.l_2;
import d.k.a.c.f.j.k_2;
import d.k.a.c.f.m.a0;
import d.k.a.c.f.m.b0;
import d.k.a.c.n.y;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;

import app.backup2.FileUtils;
import app.core.base.utils.cloud.BoxDeleteObserver;
import app.core.base.utils.cloud.BoxDeleteSource;
import app.core.base.utils.cloud.BoxDownloadObserver;
import app.core.base.utils.cloud.BoxDownloadSource;
import app.core.base.utils.cloud.BoxService;
import app.cloud.storage.DeleteFilesTask;
import app.cloud.storage.DownloadFilesOnSubscribe;
import app.cloud.storage.DownloadFilesTask;
import app.cloud.storage.DropboxDeleteObserver;
import app.cloud.storage.DropboxDeleteSource;
import app.core.base.utils.cloud.DropboxDownloadObserver;
import app.cloud.storage.DropboxDownloadSource;
import app.core.base.utils.cloud.DropboxService;
import app.cloud.storage.FilesDownloadObserver;
import app.core.base.utils.cloud.GoogleDriveDeleteObserver;
import app.cloud.storage.GoogleDriveService;
import app.cloud.storage.OneDriveAuthenticator;
import app.cloud.storage.OneDriveDeleteFilesObserver;
import app.core.base.utils.cloud.OneDriveDeleteSource;
import app.cloud.storage.OneDriveFilesObserver;
import app.cloud.storage.OneDriveHelper;
import app.cloud.storage.OneDriveLoginCallback;
import app.cloud.storage.SignInSuccessListener;

import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import l.a.a.c_2;

public class CloudStorageManager implements DropboxService.DropboxListener, GoogleDriveService.Listener, OneDriveHelper.Listener, BoxService.BoxListener {

    public DropboxService dropboxService;
    public GoogleDriveService googleDriveService;
    public OneDriveHelper oneDriveHelper;
    public BoxService boxService;

    /**
     * Registers this manager as the provider's listener as a side effect. Returns null for any
     * CloudStorage constant not handled below.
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
     * Fills a listener slot only when it is empty, so a listener already installed is kept. The
     * matching service field must be non-null, or a NullPointerException is thrown.
     */
    public final void registerListener(CloudStorage storage) {
        // A null storage throws NullPointerException when the switch runs.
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
     * Reads the service flag only. Unlike the other methods it does not register a listener.
     * Returns false for a constant not handled below.
     */
    public boolean isAuthenticated(CloudStorage storage) {
        switch (storage) {
            case DROPBOX:
                return dropboxService.authenticated;
            case GOOGLEDRIVE:
                return googleDriveService.authenticated;
            case ONEDRIVE:
                return oneDriveHelper.authenticated;
            case BOX:
                return boxService.authenticated;
        }
        return false;
    }

    /**
     * The outcome is reported later through listeners and events, not by a return value. With a
     * null activity no provider does anything.
     */
    public void authenticate(Activity activity, CloudStorage storage) {
        registerListener(storage);
        switch (storage) {
            case DROPBOX: {
                DropboxService dropbox = dropboxService;
                if (activity != null) {
                    // The stored token state is refreshed first, so an already linked account
                    // skips the login and is reported at once.
                    dropbox.refreshAuthentication();
                    if (!dropbox.authenticated) {
                        String appKey = dropbox.appKey;
                        boolean canStartAuth = true;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        String scheme = "db-" + appKey;
                        intent.setData(Uri.parse(scheme + "://1/connect"));
                        // Exactly one activity must handle "db-<appKey>://1/connect", and it must
                        // belong to this package. With none, an IllegalStateException is thrown.
                        // With more than one, a dialog is shown and no login starts.
                        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
                        if (activities == null || activities.size() == 0) {
                            throw new IllegalStateException("URI scheme in your app's manifest is not set up correctly. You should have a "
                                    + AuthActivity.class.getName() + " with the scheme: " + scheme);
                        }
                        if (activities.size() > 1) {
                            // Several apps claim the scheme: refuse to start the login
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Security alert");
                            builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                            builder.setPositiveButton("OK", new d.d.a.k.a());
                            builder.show();
                            canStartAuth = false;
                        } else {
                            ResolveInfo info = activities.get(0);
                            if (info == null || info.activityInfo == null
                                    || !activity.getPackageName().equals(info.activityInfo.packageName)) {
                                throw new IllegalStateException("There must be a " + AuthActivity.class.getName()
                                        + " within your app's package registered for your URI scheme (" + scheme
                                        + "). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.");
                            }
                        }
                        if (canStartAuth) {
                            if (appKey == null) {
                                throw new IllegalArgumentException("'appKey' can't be null");
                            }
                            // The auth parameters are set on AuthActivity before it starts, so
                            // they must stay ahead of startActivity.
                            AuthActivity.e(appKey, null, null, null, "www.dropbox.com", "1", null, null, null, null, null);
                            activity.startActivity(new Intent(activity, AuthActivity.class));
                        }
                    } else {
                        DropboxService.DropboxListener listener = dropbox.listener;
                        if (listener != null) {
                            // The cast throws ClassCastException if dropbox.listener was set to
                            // some other implementation. registerListener never replaces an
                            // existing listener.
                            CloudStorageManager manager = (CloudStorageManager) listener;
                            c_2.b().i(manager.new UserDidAuthenticateEvent(CloudStorage.DROPBOX));
                        }
                    }
                }
                break;
            }
            case GOOGLEDRIVE: {
                GoogleDriveService googleDrive = googleDriveService;
                // Without a driveService nothing happens, and no event is posted.
                if (activity != null && googleDrive.driveService != null) {
                    // Only a weak reference is kept in the service. The failure lambda below holds
                    // the activity itself until the task finishes.
                    googleDrive.activityReference = new WeakReference<>(activity);
                    GoogleSignInAccount account = googleDrive.signInAccount;
                    if (account != null && account.c() != null) {
                        // Already signed in before: try a silent sign-in
                        a signInClient = googleDrive.signInClient;
                        if (signInClient != null) {
                            d.k.a.c.f.j.c_2 apiClient = signInClient.h;
                            Context context = signInClient.a_4;
                            GoogleSignInOptions options = signInClient.d_4;
                            // This is read before the saved result is checked, but it only matters
                            // when no saved result is eligible. Then a result with no account and
                            // status code 4 is delivered at once, without a sign-in call.
                            boolean cannotSignInSilently = signInClient.g() == 3;
                            d.k.a.c.c.b.h.c.f_2.a.a("silentSignIn()");
                            d.k.a.c.c.b.h.c.f_2.a.a("getEligibleSavedSignInResult()");
                            Objects.requireNonNull(options, "null reference");
                            n_2 optionsStore = n_2.b(context);
                            GoogleSignInOptions savedOptions;
                            // Both stores are read under their own lock, so a concurrent write is
                            // seen either whole or not at all.
                            synchronized (optionsStore) {
                                savedOptions = optionsStore.d_4;
                            }
                            d.k.a.c.c.b.h.b_2 savedResult;
                            if (savedOptions != null) {
                                Account savedAccount = savedOptions.q;
                                Account requestedAccount = options.q;
                                // A saved sign-in is reused only if all of these hold: both
                                // accounts are equal or both are null, options.s is false,
                                // options.r is false or both r flags are set and r0.I accepts both
                                // u values, and the saved j() set contains every entry of the
                                // requested one. Duplicates in either list make no difference
                                // because both are copied into HashSets.
                                if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.s
                                        && (!options.r || savedOptions.r && r0.I(options.u, savedOptions.u))
                                        && new HashSet<>(savedOptions.j()).containsAll(new HashSet<>(options.j()))) {
                                    n_2 accountStore = n_2.b(context);
                                    GoogleSignInAccount savedSignInAccount;
                                    synchronized (accountStore) {
                                        savedSignInAccount = accountStore.c;
                                    }
                                    // The saved account is only usable if it does not expire within five minutes
                                    if (savedSignInAccount != null && System.currentTimeMillis() / 1000L < savedSignInAccount.o + -300L) {
                                        savedResult = new d.k.a.c.c.b.h.b_2(savedSignInAccount, Status.b);
                                    } else {
                                        savedResult = null;
                                    }
                                } else {
                                    savedResult = null;
                                }
                            } else {
                                savedResult = null;
                            }
                            l_2 pendingResult;
                            if (savedResult != null) {
                                d.k.a.c.c.b.h.c.f_2.a.a("Eligible saved sign in result found");
                                r0.m(savedResult, "Result must not be null");
                                BasePendingResult result = new k_2<>(apiClient);
                                result.f(savedResult);
                                pendingResult = new l_2<>(result);
                            } else if (cannotSignInSilently) {
                                d.k.a.c.c.b.h.b_2 failedResult = new d.k.a.c.c.b.h.b_2(null, new Status(4, null));
                                r0.m(failedResult, "Result must not be null");
                                BasePendingResult result = new k_2<>(apiClient);
                                result.f(failedResult);
                                pendingResult = new l_2<>(result);
                            } else {
                                d.k.a.c.c.b.h.c.f_2.a.a("trySilentSignIn()");
                                d_2 signInCall = apiClient.a(new i_2(apiClient, context, options));
                                pendingResult = new l_2<>(signInCall);
                            }
                            a.a_2 resultConverter = a.k;
                            a0 statusConverter = d.k.a.c.f.m.k_2.a;
                            // The pending result is bridged into a task. Success goes to
                            // SignInSuccessListener, and failure goes to onSilentSignInFailed with
                            // the same activity.
                            TaskCompletionSource source = new TaskCompletionSource<>();
                            pendingResult.b(new b0(pendingResult, source, resultConverter, statusConverter));
                            y task = source.a;
                            SignInSuccessListener successListener = new SignInSuccessListener(googleDrive);
                            Executor executor = d.k.a.c.n.c_2.a;
                            task.e(executor, successListener);
                            task.d(executor, exception -> googleDrive.onSilentSignInFailed(activity, exception));
                        }
                    } else {
                        // Cleared before the interactive flow starts, so isAuthenticated reports
                        // false until the sign-in result is handled.
                        googleDrive.authenticated = false;
                        a signInClient = googleDrive.signInClient;
                        if (signInClient != null) {
                            try {
                                // 3517 is the request code the sign-in result comes back with in
                                // the activity.
                                activity.startActivityForResult(signInClient.e(), 3517);
                            } catch (ActivityNotFoundException e) {
                                // No sign-in activity: let Google Play services show how to fix it
                                d.k.a.c.f.c_2 availability = d.k.a.c.f.c_2.d_4;
                                int errorCode = availability.e(activity, d.k.a.c.f.d_2.a_4);
                                // A dialog is shown only for a non-zero code that availability.g
                                // accepts. Otherwise the missing activity is ignored silently.
                                if (errorCode != 0 && availability.g(errorCode)) {
                                    availability.f(activity, errorCode, 3516).show();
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
                    // A new client configuration is built on every call. The login outcome reaches
                    // the helper only through OneDriveLoginCallback.
                    IClientConfig config = DefaultClientConfig.createWithAuthenticator(new OneDriveAuthenticator(oneDrive));
                    new OneDriveClient.Builder().fromConfig(config).loginAndBuildClient(activity, new OneDriveLoginCallback(oneDrive));
                }
                break;
            }
            case BOX: {
                BoxService box = boxService;
                if (activity != null) {
                    BoxSession session = box.session;
                    if (session != null) {
                        if (session.p.K() == null) {
                            // The application context is stored, not the activity, in both e_2.e
                            // and session.j, so neither keeps the activity alive.
                            e_2.e = session.j = activity.getApplicationContext();
                            if (!SdkUtils.f(session.u)) {
                                // Do not start a second login while one is still pending
                                ThreadPoolExecutor executor = BoxSession.b;
                                if (executor instanceof b_2) {
                                    // session.u holds the toString() of the last auth task
                                    // started. It is the key into the executor's map, so a second
                                    // call can find a login that is still queued or running.
                                    WeakReference<Runnable> reference = ((b_2) executor).b.get(session.u);
                                    Runnable runnable;
                                    if (reference == null) {
                                        runnable = null;
                                    } else {
                                        runnable = reference.get();
                                    }
                                    // If the runnable under that key is still an auth creation
                                    // runnable, this call ends here without queuing another login.
                                    // When that request's u flag is set, request.t.C() runs before
                                    // returning.
                                    if (runnable instanceof BoxSession.BoxSessionAuthCreationRequest.b_2) {
                                        BoxRequest pendingRequest = ((BoxSession.BoxSessionAuthCreationRequest.b_2) runnable).b;
                                        if (pendingRequest instanceof BoxSession.BoxSessionAuthCreationRequest) {
                                            BoxSession.BoxSessionAuthCreationRequest request = (BoxSession.BoxSessionAuthCreationRequest) pendingRequest;
                                            if (request.u) {
                                                request.t.C();
                                                return;
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                            // y() wraps the request in the task that the shared BoxSession
                            // executor runs.
                            f_2<BoxSession> authTask = new BoxSession.BoxSessionAuthCreationRequest(session).y();
                            // The key is recorded before execute so that a call arriving while the
                            // task runs finds it above.
                            session.u = authTask.toString();
                            BoxSession.b.execute(authTask);
                        } else {
                            // When session.p.K() is already non-null, no login runs and
                            // onAuthCreated is called straight away with session.p.
                            box.onAuthCreated(box.session.p);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs the provider's delete on a background scheduler and observes it on a second scheduler.
     * The list is passed through unchanged, including when it is empty.
     */
    public void deleteFiles(List<BBFile> files, CloudStorage storage) {
        registerListener(storage);
        // When a provider's preconditions fail, the call does nothing and posts no event. Results
        // and errors arrive only through the observers.
        switch (storage) {
            case DROPBOX:
                // Dropbox checks only the static client and not the authenticated flag, unlike the
                // other three providers.
                if (DropboxService.client != null) {
                    DropboxDeleteSource deleteSource = new DropboxDeleteSource(files);
                    new SingleCreate<>(deleteSource).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new DropboxDeleteObserver(dropboxService));
                }
                break;
            case GOOGLEDRIVE:
                if (googleDriveService.driveService != null && googleDriveService.authenticated) {
                    DeleteFilesTask deleteTask = new DeleteFilesTask(googleDriveService, files);
                    new SingleCreate<>(deleteTask).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new GoogleDriveDeleteObserver(googleDriveService));
                }
                break;
            case ONEDRIVE:
                if (oneDriveHelper.client != null && oneDriveHelper.authenticated) {
                    OneDriveDeleteSource deleteSource = new OneDriveDeleteSource(oneDriveHelper, files);
                    new SingleCreate<>(deleteSource).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new OneDriveDeleteFilesObserver(oneDriveHelper));
                }
                break;
            case BOX:
                if (boxService.session != null && boxService.authenticated) {
                    BoxDeleteSource deleteSource = new BoxDeleteSource(boxService, files);
                    new SingleCreate<>(deleteSource).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new BoxDeleteObserver(boxService));
                }
                break;
        }
    }

    /**
     * Downloads for a provider run only when its client or session is set. All providers except
     * Dropbox also require the authenticated flag.
     */
    public void downloadFiles(List<BBFile> files, CloudStorage storage) {
        registerListener(storage);
        // Each provider downloads into its own subfolder, or into the base folder if that can't be created
        switch (storage) {
            case DROPBOX:
                if (DropboxService.client != null) {
                    File baseDir = FileUtils.getStorageDirectory(dropboxService.context);
                    File providerDir = new File(baseDir, "Dropbox");
                    // exists() is tried first, so mkdirs runs only for a missing folder. A regular
                    // file with that name also counts as existing and is used as the target.
                    // Example: base "<base>" gives "<base>/Dropbox".
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    DropboxDownloadSource downloadSource = new DropboxDownloadSource(files, targetDir);
                    new SingleCreate<>(downloadSource).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new DropboxDownloadObserver(dropboxService));
                }
                break;
            case GOOGLEDRIVE:
                if (googleDriveService.driveService != null && googleDriveService.authenticated) {
                    File baseDir = FileUtils.getStorageDirectory(googleDriveService.context);
                    File providerDir = new File(baseDir, "GoogleDrive");
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    DownloadFilesTask downloadTask = new DownloadFilesTask(googleDriveService, files, targetDir);
                    new SingleCreate<>(downloadTask).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new FilesDownloadObserver(googleDriveService));
                }
                break;
            case ONEDRIVE:
                if (oneDriveHelper.client != null && oneDriveHelper.authenticated) {
                    File baseDir = FileUtils.getStorageDirectory(oneDriveHelper.context);
                    File providerDir = new File(baseDir, "OneDrive");
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    DownloadFilesOnSubscribe downloadSource = new DownloadFilesOnSubscribe(oneDriveHelper, files, targetDir);
                    new SingleCreate<>(downloadSource).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new OneDriveFilesObserver(oneDriveHelper));
                }
                break;
            case BOX:
                if (boxService.session != null && boxService.authenticated) {
                    File baseDir = FileUtils.getStorageDirectory(boxService.context);
                    File providerDir = new File(baseDir, "Box");
                    File targetDir = providerDir.exists() || providerDir.mkdirs() ? providerDir : baseDir;
                    BoxDownloadSource downloadSource = new BoxDownloadSource(boxService, files, targetDir);
                    new SingleCreate<>(downloadSource).i(f.c.v.a.b).i(f.c.q.a.a.a()).b(new BoxDownloadObserver(boxService));
                }
                break;
        }
    }

    @Override
    public void onDropboxError(String errorMessage) {
        // Errors from every provider are forwarded as CloudStorageDidFailEvent tagged with that
        // provider, keeping the message unchanged.
        c_2.b().f(new CloudStorageDidFailEvent(CloudStorage.DROPBOX, errorMessage));
    }

    @Override
    public void onGoogleDriveError(String errorMessage) {
        c_2.b().f(new CloudStorageDidFailEvent(CloudStorage.GOOGLEDRIVE, errorMessage));
    }

    @Override
    public void onOneDriveError(String errorMessage) {
        c_2.b().f(new CloudStorageDidFailEvent(CloudStorage.ONEDRIVE, errorMessage));
    }

    @Override
    public void onBoxError(String errorMessage) {
        c_2.b().f(new CloudStorageDidFailEvent(CloudStorage.BOX, errorMessage));
    }

    /*--------------------------------------------
     * Events
     * -------------------------------------------*/
    /*
     * CLOUDSTORAGE DID FAIL EVENT
     */
    public class CloudStorageDidFailEvent {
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
        public CloudStorage storage;

        public UserDidAuthenticateEvent(CloudStorage storage) {
            this.storage = storage;
        }
    }

    /*
     * USER DID SIGNOUT
     */
    public class UserDidSignOutEvent {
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
        public BBFile uploadedFile;

        public CloudStorageDidUploadFileEvent(CloudStorage cloudStorage, BBFile uploadedFile) {
            this.storage = cloudStorage;
            this.uploadedFile = uploadedFile;
        }
    }
}
