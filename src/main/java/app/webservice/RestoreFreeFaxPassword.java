/*
 * Asks the SOAP service MobileFreeFaxSendPassword to send a user's password to an email address,
 * reporting success or failure on an RxJava Completable. After the client's mobile-id check and an
 * email check, it sends MobileID, Email, an upper-cased Lang, and a Code derived by
 * client.encodeId from the mobile id. Return code 0 completes the emitter, and other codes become
 * a ServiceException.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;


import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import common.util.CommonUtils;
import support.SoapPropertyHelper;

public final class RestoreFreeFaxPassword implements CompletableOnSubscribe {
    public final SoapClient client;
    public final String mobileId;
    public final String email;
    public final String lang;

    public RestoreFreeFaxPassword(SoapClient client,
                                  String mobileId, String email, String lang) {
        this.client = client;
        this.mobileId = mobileId;
        this.email = email;
        this.lang = lang;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // A false result from the client's mobile-id check ends subscribe with no further work.
        if (!client.requireMobileId(mobileId, emitter)) {
            return;
        }
        if (TextUtils.isEmpty(email) || !CommonUtils.isValidEmail(email)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.signalCompletableError("Wrong email address.", emitter);
            }
            return;
        }
        final PropertyInfo mobileIdInfo = SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
        final PropertyInfo restorePasswordEmailInfo = SoapPropertyHelper.createProperty("Email", email, String.class);
        final PropertyInfo languageInfo = SoapPropertyHelper.createNamedProperty("Lang");
        // Upper-casing uses Locale.US so the result does not depend on the device locale; for
        // example, de becomes DE.
        languageInfo.setValue(lang.toUpperCase(Locale.US));
        languageInfo.setType(String.class);
        final PropertyInfo encodedInfo = new PropertyInfo();
        encodedInfo.setName("Code");
        encodedInfo.setValue(client.encodeId(mobileId));
        encodedInfo.setType(String.class);

        if (!emitter.isDisposed()) {
            ServiceException exception = new ServiceException("Restoring free fax user password failed.");
            exception.subCode = R.string.error_restore_freefax_user_password;
            try {
                SoapObject result = client.callService("MobileFreeFaxSendPassword",
                        new PropertyInfo[]{mobileIdInfo, restorePasswordEmailInfo, languageInfo, encodedInfo});
                if (result != null && result.getPropertyCount() > 0) {
                    int code = (Integer) result.getProperty("return");
                    if (code == 0) {
                        if (!emitter.isDisposed()) { emitter.onComplete(); }
                        return; // SUCCESS
                    }
                    // Only -4 swaps in the unknown-email message. Any other nonzero code keeps the
                    // generic restore subCode, while code records the value.
                    exception.code = code;
                    if (code == -4) {
                        exception.subCode = R.string.error_restore_freefax_user_password_unknown_email;
                    }
                }
            } catch (ServiceException ignored) {}

            if (!emitter.isDisposed()) {
                emitter.onError(exception);
            }
        }
    }
}
