/*
 * Requests a user's status through fetchStatus, using the same URL layout as the document fetch;
 * VerifyPayloadCallback delivers the result.
 */
package app.webservice;

import de.pridalin.faxdelib.utils.SecurityUtils;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class UserStatusFetch implements SingleOnSubscribe {

    public final RetrofitClient service;
    public final String userId;

    public UserStatusFetch(RetrofitClient service, String userId) {
        this.service = service;
        this.userId = userId;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        // With a null userId, string concatenation inserts the text "null" into the path.
        String url = SecurityUtils.instance.xorDecode("") + userId + "/" + RetrofitClient.apiHost;
        service.api.fetchStatus(url).enqueue(new VerifyPayloadCallback(service, emitter));
    }
}
