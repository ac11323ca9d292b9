/*
 * Builds a URL path from the account number, password, device ID, enabled flag and token, then
 * enqueues a fetchAccount request with it. The outcome reaches the RxJava emitter through a
 * GooglePlayPurchaseCallback. subscribe never emits itself and only starts the request. Each
 * caller-supplied value is percent-encoded as its own path segment.
 */
package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PathRequestOnSubscribe implements SingleOnSubscribe {

    public final RetrofitClient api;
    public final boolean enabled;
    public final String accountNumber;
    public final String password;
    public final String token;
    public final String deviceId;

    public PathRequestOnSubscribe(RetrofitClient api, boolean enabled, String accountNumber, String password, String deviceId, String token) {
        this.api = api;
        this.enabled = enabled;
        this.accountNumber = accountNumber;
        this.password = password;
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    public final void subscribe(SingleEmitter e) {
        RetrofitClient client = this.api;
        boolean enabled = this.enabled;
        String accountNumber = this.accountNumber;
        String password = this.password;
        String deviceId = this.deviceId;
        String token = this.token;
        // Segments are joined in a fixed order: the xorDecode result, account number, password,
        // device ID, 1 or 0 for enabled, token, then the API key, which is appended without
        // encoding.
        String pathRequest = SecurityUtils.instance.xorDecode("") + "/" + encodeSegment(accountNumber) + "/" + encodeSegment(password) + "/" + encodeSegment(deviceId) + "/" + (enabled ? "1" : "0") + "/" + encodeSegment(token) + "/" + RetrofitClient.API_KEY;
        client.api.fetchAccount(pathRequest).enqueue(new GooglePlayPurchaseCallback(client, e));
    }

    private static String encodeSegment(String value) {
        try {
            // String.valueOf turns null into the text null before encoding; URLEncoder writes
            // spaces as + for forms, which a path needs as %20, so "a b" becomes a%20b.
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported on the Java platform, so this wrap is not expected to run.
            throw new IllegalStateException(ex);
        }
    }
}
