/*
 * Sends user, email, password, year, offset and limit as string form fields to
 * v1/restore-freefax-user-activity. A RestoreActivityCallback then delivers the result to the
 * RxJava emitter. subscribe only builds the map and enqueues the request.
 */
package app.webservice;

import de.pridalin.faxdelib.service.RestoreActivityCallback;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;

public final class RestoreUserActivityOnSubscribe implements SingleOnSubscribe {

    public final String user;
    public final String email;
    public final String password;
    public final int year;
    /**
     * Year, offset and limit stay ints until the request is built, when String.valueOf turns them
     * into text, so offset 20 and limit 10 are sent as "20" and "10".
     */
    public final int offset;
    public final int limit;
    public final RetrofitClient client;

    public RestoreUserActivityOnSubscribe(RetrofitClient client, String user, String email, String password, int year, int offset, int limit) {
        this.client = client;
        this.user = user;
        this.email = email;
        this.password = password;
        this.year = year;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public final void subscribe(SingleEmitter e) {
        // The keys are distinct, so no put overwrites another; a HashMap gives the fields no
        // defined order.
        HashMap<String, String> params = new HashMap<>();
        params.put("user", this.user);
        params.put("email", this.email);
        params.put("password", this.password);
        params.put("year", String.valueOf(this.year));
        params.put("offset", String.valueOf(this.offset));
        params.put("limit", String.valueOf(this.limit));
        this.client.api.postFormWithKey("v1/restore-freefax-user-activity", params, RetrofitClient.API_KEY).enqueue(new RestoreActivityCallback(this.client, e));
    }
}
