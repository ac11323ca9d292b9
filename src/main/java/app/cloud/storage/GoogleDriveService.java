package app.cloud.storage;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import d.k.a.c.c.b.h.c.n_2;
import d.k.b.a.e.s;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
    public d.k.b.a.b.b.a.b.a.a credential;
    public d.k.a.c.c.b.h.a apiClient;
    public Listener listener;

    public boolean signedIn = false;
    public List<String> acceptedMimeTypes;
    public String pathPrefix;

    public GoogleDriveService(Context context) {
        this.context = context;
        // Sign-in options: the default sign-in extended by the full Drive scope
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.b;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        // The scopes go into a HashSet copy, so the defaults stay unchanged and repeated scopes
        // keep one entry.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.p);
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.A(defaultOptions.w);
        scopes.add(new Scope("https://www.googleapis.com/auth/drive"));
        scopes.addAll(Arrays.asList(new Scope[0]));
        scopes.add(GoogleSignInOptions.j);
        if (scopes.contains(GoogleSignInOptions.m)) {
            Scope replacedScope = GoogleSignInOptions.l;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        if (defaultOptions.r && (defaultOptions.q == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.k);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), defaultOptions.q,
                defaultOptions.r, defaultOptions.s, defaultOptions.t, defaultOptions.u, defaultOptions.v,
                extensions, defaultOptions.x);
        // The sign-in client gets the extended options built above.
        apiClient = new d.k.a.c.c.b.h.a(context, options);
        n_2 signInStorage = n_2.b(context);
        GoogleSignInAccount account;
        // Reads the stored account while holding the storage object's lock.
        synchronized (signInStorage) {
            account = signInStorage.c;
        }
        this.account = account;
        Collection<String> driveScopes = Collections.singleton("https://www.googleapis.com/auth/drive");
        s.r(driveScopes != null && driveScopes.iterator().hasNext());
        // The credential's scope string is the Drive scope behind the "oauth2: " prefix.
        String oauthScope = "oauth2: " + new d.k.c.a.e_2(String.valueOf(' ')).a(driveScopes);
        credential = new d.k.b.a.b.b.a.b.a.a(this.context, oauthScope);
        driveService = new Drive.Builder(new d.k.b.a.c.w.e_2(), new d.k.b.a.d.h.a(), credential)
                .setApplicationName(FileUtils.getApplicationName(context))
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
            bbFile.modified=new Date(modified.j);
        }

        DateTime created = file.getCreatedTime();
        if (created != null) {
            new Date(created.j);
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
        if (account.k != null && !TextUtils.isEmpty(account.k)) {
            email = account.k;
            // Select the device account whose name matches the signed-in e-mail
            Account[] deviceAccounts = credential.c.a.getAccountsByType("com.google");
            Account matchingAccount = null;
            for (Account deviceAccount : deviceAccounts) {
                if (email.equals(deviceAccount.name)) {
                    matchingAccount = deviceAccount;
                    break;
                }
            }
            credential.e = matchingAccount;
            credential.d_4 = matchingAccount == null ? null : email;
        }
        Account selectedAccount = account.c();
        credential.e = selectedAccount;
        credential.d_4 = selectedAccount != null ? selectedAccount.name : null;
        // signedIn is set before the authentication event is posted, so handlers see the service
        // as signed in.
        signedIn = true;
        if (listener != null) {
            CloudStorageManager manager = (CloudStorageManager) listener;
            l.a.a.c_2.b().i(manager.new UserDidAuthenticateEvent(CloudStorage.GOOGLEDRIVE));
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
        d.f.a.c_2.b("Error", e);
        // Recoverable errors launch their recovery intent. Any other exception marks the service
        // signed out.
        if (e instanceof UserRecoverableAuthException) {
            UserRecoverableAuthException ue = (UserRecoverableAuthException) e;
            launchIntent(activity, ue.b==null ? null : new Intent(ue.b));
        } else if (e instanceof UserRecoverableAuthIOException) {
            UserRecoverableAuthIOException ue = (UserRecoverableAuthIOException) e;
            launchIntent(activity, ue.c());
        } else {
            signedIn = false;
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
