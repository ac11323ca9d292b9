/*
 * Holds the Dropbox session. It reads or stores the access token in private preferences, builds
 * one static DbxClientV2 that every Dropbox source uses directly, and turns Dropbox metadata into
 * BBFile. authenticate() must run before any source touches client. Once a token exists, it
 * announces the sign-in with a sticky EventBus event and, if no user name is cached, fetches the
 * account on the io scheduler. DropboxAuthObserver then writes that result back to username and to
 * the preferences.
 */
package app.cloud.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.FullAccount;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DropboxStorage {

	private static final String KEY_ACCESS_TOKEN = "access-token";
	static final String KEY_USERNAME = "username";
    /**
     * The client is static, so it is shared by every DropboxStorage instance and every Dropbox
     * source, and it stays null until authenticate() has a token.
     */
    public static DbxClientV2 client;

    public Context context;
    public String appId;
    public String username;

    /**
     * Set to true only on the instance whose authenticate() call built the client.
     */
    public boolean authenticated = false;

    /**
     * Every use casts this to CloudStorageManager to build events or report errors.
     */
    public DropboxStorageListener listener;

    public DropboxStorage(Context context, String appId) {
        this.context = context;
        this.appId = appId;

    }

    /**
     * A marker interface with no methods, so callers depend only on the type.
     */
    public interface DropboxStorageListener {

    }

    /**
     * Folders are marked as directories. Size and modified time are copied only for file metadata,
     * so any other metadata keeps BBFile's defaults.
     */
    public final BBFile toBBFile(Metadata metadata)  {
        BBFile file = new BBFile(metadata.getPathDisplay());
        file.setName(metadata.getName());

        if (metadata instanceof FolderMetadata) {
            file.directory = true;

        } else if (metadata instanceof FileMetadata) {
            file.size = ((FileMetadata) metadata).getSize();
            file.modified = ((FileMetadata) metadata).getClientModified();

        }

        return file;
    }

    /**
     * The token and the user name are kept in the private "dropbox" preferences file.
     */
    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences("dropbox", Context.MODE_PRIVATE);
    }

    public final void authenticate() {
        SharedPreferences preferences = getPreferences();
        String token = preferences.getString(KEY_ACCESS_TOKEN, null);

        // A stored token takes priority. Otherwise the credential from a finished sign-in is
        // saved, so later calls skip this step.
        if (token == null) {
            // Credential handed back by the Dropbox authorization activity
            DbxCredential tokens = Auth.getDbxCredential();
            if (tokens != null) {
                token = tokens.getAccessToken();

                if (token != null) {
                    preferences.edit().putString(KEY_ACCESS_TOKEN, token).apply();
                }
            }
        }
        if (token != null) {
            // The client is created only once. Later calls that have a token reuse it and do not
            // post the authentication event again.
            if (client == null) {
                // HTTP client with the Dropbox default timeouts and SSL settings
                OkHttp3Requestor requestor = new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient());
                DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("example-app")
                        .withUserLocaleFrom(Locale.getDefault()).withHttpRequestor(requestor).build();
                client = new DbxClientV2(requestConfig, token);
                authenticated = true;

                if (listener != null) {
                    // The event is sticky so that subscribers registering after sign-in still
                    // receive it.
                    EventBus.getDefault().postSticky(((CloudStorageManager) listener).new UserDidAuthenticateEvent(CloudStorage.DROPBOX));
                }
            }

            preferences = getPreferences();
            username = preferences.getString(KEY_USERNAME, null);
            // username is null on first sign-in. The account request is asynchronous, so username
            // may still be null right after authenticate() returns.
            if (username == null) {
                SingleObserver<FullAccount> c = new DropboxAuthObserver(this, preferences);
                new SingleCreate<>(DropboxGetAccountTask.INSTANCE)
                      .subscribeOn(Schedulers.io())
                      .subscribe(c);
            }
        }
    }

}
