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
        String url = SecurityUtils.instance.resolveUrl("");
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", RetrofitClient.appId);
        params.put("user", user);
        params.put("deviceToken", deviceToken);
        params.put("appBundleId", FaxApplication.appBundleId);
        params.put("os", "1");
        service.api.registerDevice(url, params).enqueue(new DeviceTokenCallback(service, emitter));
    }
}
