/*
 * Sends a username and password as two multipart form parts in a signed upload request and lets a
 * GooglePlayVerifier callback signal the RxJava emitter. subscribe only enqueues the request. The
 * path comes from SecurityUtils.xorDecode and the API key from RetrofitClient.
 */
package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class PostCredentialsOnSubscribe implements SingleOnSubscribe {

    public final String username;
    public final String password;
    public final RetrofitClient client;

    public PostCredentialsOnSubscribe(RetrofitClient client, String username, String password) {
        this.client = client;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void subscribe(SingleEmitter e) {
        String path = SecurityUtils.instance.xorDecode("");
        MediaType form = MultipartBody.FORM;
        // Both values use the multipart form media type and are passed to uploadSigned in the
        // order username, then password.
        RequestBody usernameBody = RequestBody.create(this.username, form);
        RequestBody passwordBody = RequestBody.create(this.password, form);
        this.client.api.uploadSigned(path, usernameBody, passwordBody, RetrofitClient.API_KEY).enqueue(new GooglePlayVerifier(this.client, e));
    }
}
