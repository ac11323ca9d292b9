package app.cloud.storage;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;


import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Helper class to handle Google Drive authentication and file api transactions.
 * Callbacks are triggered by events posted on the event bus.
 */
public class GoogleDriveService {

    /**
     * Carries no methods. Every caller casts it to CloudStorageManager.
     */
    public interface Listener {

    }

    public GoogleSignInAccount account;
    public WeakReference<Activity> activityRef;
    public Context context;

    public Drive driveService;
    public GoogleAccountCredential credential;
    public GoogleSignInClient apiClient;
    public Listener listener;

    public boolean signedIn = false;
    public List<String> acceptedMimeTypes;
    public String pathPrefix = "";

    public GoogleDriveService(Context context) {
        this.context = context;
        // Sign-in options: the default sign-in extended by the full Drive scope
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive")).requestEmail().build();
        // The sign-in client gets the extended options built above.
        apiClient = GoogleSignIn.getClient(context, options);
        this.account = GoogleSignIn.getLastSignedInAccount(context);
        // The credential's scope string is the Drive scope behind the "oauth2: " prefix.
        credential = GoogleAccountCredential.usingOAuth2(this.context, Collections.singleton("https://www.googleapis.com/auth/drive"));
        driveService = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)
                .setApplicationName(FileUtils.getAppName(context))
                .build();
    }

    /**
     * Convenience method for converting a com.google.api.services.drive.model.File
     * into a BBFile
     * @param file com.google.api.services.drive.model.File to be converted
     * @return converted BBFile
     */
    public final BBFile toBBFile(File file) {
        BBFile bbFile = new BBFile();
        bbFile.previewPath = file.getId();
        // The path is "DriveId:" + id + pathPrefix + "/" + name. For example, id "abc", prefix
        // "/Docs" and name "a.pdf" give "DriveId:abc/Docs/a.pdf".
        bbFile.setPath("DriveId:" + bbFile.previewPath + pathPrefix + "/" + file.getName());
        bbFile.setName(file.getName());
        bbFile.extension= file.getFileExtension();

        String mime = file.getMimeType();
        if (mime != null) {
            // Folders are recognised only by the Drive folder MIME type, compared
            // case-insensitively.
            if ("application/vnd.google-apps.folder".equalsIgnoreCase(mime)) {
                bbFile.directory= true;
            }
            bbFile.mimeType= mime;
        }

        Long size = file.getSize();
        // A missing size leaves BBFile's own default in place.
        if (size != null) {
            bbFile.size= size;
        }

        DateTime modified = file.getModifiedTime();
        if (modified != null) {
            bbFile.modified=new Date(modified.getValue());
        }

        return bbFile;
    }

    public final String extractParentId(String parent) {
        // A null or empty parent, or one without the "DriveId" marker, means the Drive root.
        if (TextUtils.isEmpty(parent) || !parent.contains("DriveId")) {
            return "root";
        }
        int index = parent.indexOf("/");
        if (index > -1) {
            // Index 8 skips the eight characters of "DriveId:". For example,
            // "DriveId:abc/report.pdf" gives "abc".
            return parent.substring(8, index);
        } else {
            // A marked path with no "/" gives null rather than "root".
            return null;
        }
    }

    /**
     * Should be called by Google Sign In result.
     */
    public final void onSignedIn(GoogleSignInAccount account) {
        // A null account is ignored, which leaves the previous sign-in state as it was.
        if(account == null) return;
        this.account = account;
        String email = null;
        if (!TextUtils.isEmpty(account.getEmail())) {
            email = account.getEmail();
            // Select the device account whose name matches the signed-in e-mail
            Account[] deviceAccounts = android.accounts.AccountManager.get(context).getAccountsByType("com.google");
            Account matchingAccount = null;
            for (Account deviceAccount : deviceAccounts) {
                if (email.equals(deviceAccount.name)) {
                    matchingAccount = deviceAccount;
                    break;
                }
            }
            credential.setSelectedAccount(matchingAccount);
        }
        credential.setSelectedAccount(account.getAccount());
        // signedIn is set before the authentication event is posted, so handlers see the service
        // as signed in.
        signedIn = true;
        if (listener != null) {
            CloudStorageManager manager = (CloudStorageManager) listener;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(manager.new UserDidAuthenticateEvent(CloudStorage.GOOGLEDRIVE));
        }
    }

    /**
     * Convenience method to handle auth exceptions
     * When unhandled exceptions occur, the handling implementation needs to
     * create the intent retunred by the exceptions so recovery attemps can
     * be made.
     * @param e The type of exception determines what intent to launch
     */
    public final void handleAuthException(Activity activity, Exception e) {
        com.elvishew.xlog.XLog.e("Error", e);
        // Recoverable errors launch their recovery intent. Any other exception marks the service
        // signed out.
        if (e instanceof UserRecoverableAuthException) {
            UserRecoverableAuthException ue = (UserRecoverableAuthException) e;
            launchIntent(activity, ue.getIntent());
        } else if (e instanceof UserRecoverableAuthIOException) {
            UserRecoverableAuthIOException ue = (UserRecoverableAuthIOException) e;
            launchIntent(activity, ue.getIntent());
        } else {
            signedIn = false;
        }
    }

    /**
     * A silent sign-in that fails falls back to the interactive sign-in; its result comes back
     * to the activity under request code 3517.
     */
    public final void onSilentSignInFailed(Activity activity, Exception e) {
        com.elvishew.xlog.XLog.e("Silent Google sign-in failed.", e);
        signedIn = false;
        if (activity != null && !activity.isFinishing() && apiClient != null) {
            activity.startActivityForResult(apiClient.getSignInIntent(), 3517);
        }
    }

    /**
     * Called when the interactive sign-in result is a failure.
     */
    public final void onSignInFailed(Activity activity, Exception e) {
        handleAuthException(activity, e);
        if (listener != null) {
            ((CloudStorageManager) listener).onGoogleDriveError(e.getLocalizedMessage());
        }
    }

    // Returns true if mimeType is Google's Document, Presentation, Spreadsheet or Drawing mime
    public final boolean isGoogleDocument(String mimeType) {
        // mimeType must not be null, or this throws. Only these four types match, so folders
        // return false.
        if (mimeType.equalsIgnoreCase("application/vnd.google-apps.document")) {
            return true;
        } else if (mimeType.equalsIgnoreCase("application/vnd.google-apps.presentation")) {
            return true;
        } else if (mimeType.equalsIgnoreCase("application/vnd.google-apps.spreadsheet")) {
            return true;
        } else if (mimeType.equalsIgnoreCase("application/vnd.google-apps.drawing")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Convenience method to launch an intent for startActivityForResult.
     * Intent should be created by the return result from an unhandled exception
     * so that a recovery attempt can be made.
     */
    public final void launchIntent(Activity activity, Intent intent) {
        // Does nothing when either the activity or the intent is null.
        if (activity != null && intent != null) {
            // The result comes back to the activity under request code 3514.
            activity.startActivityForResult(intent, 3514);
        }
    }
}
