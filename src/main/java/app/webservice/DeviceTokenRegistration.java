/*
 * Registers a push device token for a user by posting form parameters through the Retrofit API.
 * subscribe only enqueues the call and hands the emitter to UnregisterPushCallback, which delivers
 * the result asynchronously.
 */
package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;
import app.startup.FaxApplication;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;

public final class DeviceTokenRegistration implements SingleOnSubscribe {

    public final RetrofitClient service;
    public final String deviceToken;
    public final String user;

    public DeviceTokenRegistration(RetrofitClient service, String user, String deviceToken) {
        this.service = service;
        this.user = user;
        this.deviceToken = deviceToken;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // The endpoint path comes from SecurityUtils.instance.xorDecode rather than being written
        // inline.
        String url = SecurityUtils.instance.xorDecode("");
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", RetrofitClient.apiHost);
        params.put("user", user);
        params.put("deviceToken", deviceToken);
        params.put("appBundleId", FaxApplication.packageName);
        // The os entry is the constant "1", and appId reuses RetrofitClient.apiHost.
        params.put("os", "1");
        service.api.postData(url, params).enqueue(new UnregisterPushCallback(service, emitter));
    }
}
