/*
 * Validates an old email, a password and a new email, then asks the SOAP service
 * MobileFreeFaxChangeEmail to replace the old address with the new one, reporting the outcome on
 * an RxJava Completable emitter. subscribe runs its input checks first and stops at the first that
 * fails. It then builds three request properties and calls client.callService. The service's
 * numeric return code decides the outcome: 0 completes the emitter, and anything else becomes a
 * ServiceException whose code and subCode describe the failure.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;


import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import common.util.CommonUtils;
import support.SoapPropertyHelper;

public final class ChangeFreeFaxEmail implements CompletableOnSubscribe {
    public final SoapClient client;
    public final String oldEmail;
    public final String password;
    public final String newEmail;

    public ChangeFreeFaxEmail(SoapClient client,
                              String oldEmail, String password, String newEmail) {
        this.client = client;
        this.oldEmail = oldEmail;
        this.password = password;
        this.newEmail = newEmail;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // The checks run in the order old email, password, new email, and only the first failure
        // is reported, so an empty password together with a bad old email yields the old-email
        // message.
        if (TextUtils.isEmpty(oldEmail) || !CommonUtils.isValidEmail(oldEmail)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.signalCompletableError("Wrong old email address.", emitter);
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.signalCompletableError("Password cannot be empty.", emitter);
            }
            return;
        }
        if (TextUtils.isEmpty(newEmail) || !CommonUtils.isValidEmail(newEmail)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.signalCompletableError("Wrong new email address.", emitter);
            }
            return;
        }

        final PropertyInfo oldEmailInfo = SoapPropertyHelper.createProperty("OldEmail", oldEmail, String.class);
        final PropertyInfo passwordInfo = SoapPropertyHelper.createProperty("Password", password, String.class);
        final PropertyInfo newEmailInfo = SoapPropertyHelper.createProperty("NewEmail", newEmail, String.class);

        // Skips the network call when the subscriber has already disposed.
        if (!emitter.isDisposed()) {
            // The exception is prepared up front with a generic subCode. It is emitted unchanged,
            // with no code set, when the call throws a ServiceException or the result is null or
            // has no properties.
            ServiceException exception = new ServiceException("Changing FreeFax user fax numbers email failed.");
            exception.subCode = R.string.error_change_freefax_user_fax_numbers_email;
            try {
                SoapObject result = client.callService("MobileFreeFaxChangeEmail",
                        new PropertyInfo[]{oldEmailInfo, passwordInfo, newEmailInfo});
                if (result != null && result.getPropertyCount() > 0) {
                    int code = (Integer) result.getProperty("return");
                    if (code == 0) {
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                        return; // SUCCESS
                    }
                    // Nonzero codes other than -5 clear the generic subCode: code -3, for example,
                    // leaves code -3 and subCode 0, while -5 selects the wrong-data message.
                    int subCode = 0;
                    if (code == -5) {
                        subCode = R.string.error_change_freefax_user_fax_numbers_email_wrong_data;
                    }
                    exception.code = code;
                    exception.subCode = subCode;
                }
            } catch (ServiceException ignored) {}

            if (!emitter.isDisposed()) {
                emitter.onError(exception);
            }
        }
    }
}
