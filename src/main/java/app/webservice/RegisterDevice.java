package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;

import app.startup.FaxApplication;
import app.account.Settings;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Locale;
import java.util.Objects;

/**
 * Creates a Device registration Observable used to register the device
 * token for the user account at backend side.
 */
public final class RegisterDevice implements SingleOnSubscribe {

    public final RetrofitClient service;

    public final String user;

    public final String deviceToken;

    /**
     * Creates RegisterDevice used to register the device token at backend
     * side for user.
     *
     * @param user         The user account
     * @param deviceToken  The device token string.
     */
    public RegisterDevice(RetrofitClient service,
                          String user,
                          String deviceToken) {

        this.service = service;
        this.user = user;
        this.deviceToken = deviceToken;
    }

    /**
     * {@inheritDoc}
     *
     * Subscribes this subscriber to given request.
     *
     * @param subscriber RxJava subscriber information.
     */
    @Override
    public final void subscribe(final SingleEmitter subscriber) {

        RetrofitClient service = this.service;
        String user = this.user;
        String deviceToken = this.deviceToken;

        Objects.requireNonNull(service);

        String apiKey = SecurityUtils.instance
                .xorDecode("");

        java.util.HashMap<String, String> map = new java.util.HashMap<>();

        map.put("appId", RetrofitClient.apiHost);
        map.put("user", user);
        map.put("deviceToken", deviceToken);
        map.put("appBundleId", FaxApplication.packageName);
        map.put("lang", Settings.instance.language.toLowerCase(Locale.US));
        map.put("os", "1");

        service.api.postDocument(apiKey, map)
                .enqueue(new RegisterPushCallback(service, subscriber));
    }
}
