package app.cloud.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.SSLConfig;

import d.d.a.q.h.l_2;
import d.d.a.q.h.o;
import d.d.a.q.h.v;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds Dropbox login state. client is static, so all instances and the Source classes share it.
 * It stays null until authenticate() finds a token.
 */
public class DropboxStorage {

	private static final String KEY_ACCESS_TOKEN = "access-token";
	static final String KEY_USERNAME = "username";
    public static d.d.a.q.a client;

    public Context context;
    public String appId;
    public String username;

    public boolean authenticated = false;

    public DropboxStorageListener listener;

    public DropboxStorage(Context context, String appId) {
        this.context = context;
        this.appId = appId;

    }

    public interface DropboxStorageListener {

    }

    /**
     * Folders are marked as directories. Size and modified time are copied only for l_2 metadata,
     * so any other metadata keeps BBFile's defaults.
     */
    public final BBFile toBBFile(v metadata)  {
        BBFile file = new BBFile(metadata.b());
        file.setName(metadata.a());

        if (metadata instanceof o) {
            file.directory = true;

        } else if (metadata instanceof l_2) {
            file.size = ((l_2) metadata).i;
            file.modified = ((l_2) metadata).f;

        }

        return file;
    }

    public final SharedPreferences getPreferences() {
        // The private "dropbox" preferences file holds the token and the username.
        return context.getSharedPreferences("dropbox", Context.MODE_PRIVATE);
    }

    public final void authenticate() {
        SharedPreferences preferences = getPreferences();
        // A stored token is used first. The authorization result is read only when no token is
        // stored.
        String token = preferences.getString(KEY_ACCESS_TOKEN, null);

        if (token == null) {
            // Credential handed back by the Dropbox authorization activity
            Intent authResult = AuthActivity.k;
            d.d.a.n.b_2 tokens = null;
            if (authResult != null) {
                String accessToken = authResult.getStringExtra("ACCESS_TOKEN");
                String accessSecret = authResult.getStringExtra("ACCESS_SECRET");
                String uid = authResult.getStringExtra("UID");
                // Token, secret and uid must all be non-empty. Otherwise no credential is built
                // and no client is created.
                if (accessToken != null && !"".equals(accessToken) && accessSecret != null && !"".equals(accessSecret)
                        && uid != null && !"".equals(uid)) {
                    String consumerKey = authResult.getStringExtra("CONSUMER_KEY");
                    String refreshToken = authResult.getStringExtra("REFRESH_TOKEN");
                    long expiresAt = authResult.getLongExtra("EXPIRES_AT", -1L);
                    // A negative EXPIRES_AT becomes null; -1 is also the value used when the extra
                    // is missing.
                    Long expiresAtValue = expiresAt >= 0L ? Long.valueOf(expiresAt) : null;
                    tokens = new d.d.a.n.b_2(accessSecret, expiresAtValue, refreshToken, consumerKey, null);
                }
            }

            if (tokens != null) {
                token = tokens.b;

                if (token != null) {
                    // Only persisted when non-null, so later calls read it from preferences.
                    preferences.edit().putString(KEY_ACCESS_TOKEN, token).apply();
                }
            }
        }
        if (token != null) {
            // The client is built only once. Later calls leave it as it is, set no authenticated
            // flag on this instance and send no authentication event.
            if (client == null) {
                d.d.a.l.e_2 defaultHttpConfig = d.d.a.l.e_2.d_4;
                String locale = d.d.a.g_2.a(Locale.getDefault());
                // HTTP client with the Dropbox default timeouts and SSL settings
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                long connectTimeout = d.d.a.l.a.a_4;
                TimeUnit unit = TimeUnit.MILLISECONDS;
                builder.a(connectTimeout, unit);
                long readTimeout = d.d.a.l.a.b;
                builder.b(readTimeout, unit);
                builder.z = j.i0.e_2.b("timeout", readTimeout, unit);
                builder.c(SSLConfig.b, SSLConfig.a_4);
                OkHttpClient httpClient = new OkHttpClient(builder);
                d.d.a.l.b_2 requestor = new d.d.a.l.b_2(httpClient);
                d.d.a.g_2 requestConfig = new d.d.a.g_2("example-app", locale, requestor, 0, null);
                client = new d.d.a.q.a(requestConfig, token);

                authenticated = true;

                if (listener != null) {
                    l.a.a.c_2.b().i(((CloudStorageManager) listener).new UserDidAuthenticateEvent(CloudStorage.DROPBOX));
                }
            }

            // The username is read again on every call that has a token. When none is stored, the
            // account lookup starts and DropboxAuthObserver saves the result.
            preferences = getPreferences();
            username = preferences.getString(KEY_USERNAME, null);
            if (username == null) {
                SingleObserver<d.d.a.q.j.c_2> c = new DropboxAuthObserver(this, preferences);
                new SingleCreate<>(DropboxGetAccountTask.INSTANCE)
                      .i(f.c.v.a.b)
                      .b(c);
            }
        }
    }

}
