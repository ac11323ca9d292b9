/*
 * Stores email and password credentials for a mobile identifier through the
 * "MobileFreeFaxSetCredentials" SOAP operation, as an RxJava Completable. subscribe checks its
 * input in order: the identifier via SoapClient.requireMobileId, then the email, then the
 * password. It stops at the first failure. It then builds four string properties, the last a
 * "Code" derived from the identifier by encodeId, and passes them to setFreeFaxCredentials. That
 * method completes on a zero return code and otherwise emits one prepared ServiceException
 * carrying a resource subCode.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class FreeFaxCredentialsSet implements CompletableOnSubscribe {

    public final SoapClient service;
    public final String mobileId;
    public final String email;
    public final String password;

    public FreeFaxCredentialsSet(SoapClient service,
                                 String mobileId,
                                 String email,
                                 String password) {
        this.service = service;
        this.mobileId = mobileId;
        this.email = email;
        this.password = password;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // A missing identifier is handled by requireMobileId, which is given the emitter; this
        // method goes on only when it returns true.
        if (service.requireMobileId(mobileId, emitter)) {

            // Each empty check returns right after emitting, so only the first problem is
            // reported. An empty email together with an empty password yields just the email
            // error.
            if (TextUtils.isEmpty(email)) {
                if (!emitter.isDisposed()) {
                    SoapPropertyHelper.emitCompletableError("Email cannot be empty.", emitter);
                }
                return;
            }

            if (TextUtils.isEmpty(password)) {
                if (!emitter.isDisposed()) {
                    SoapPropertyHelper.emitCompletableError("Password cannot be empty.", emitter);
                }
                return;
            }

            PropertyInfo mobileIdProperty = SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
            PropertyInfo mailProperty = SoapPropertyHelper.createProperty("Email", email, String.class);
            PropertyInfo passwordProperty = SoapPropertyHelper.createProperty("Password", password, String.class);
            PropertyInfo code = SoapPropertyHelper.createEmptyProperty("Code");
            // The Code value depends on mobileId, so it is derived only after the identifier has
            // passed validation above.
            code.setValue(service.encodeId(mobileId));
            code.setType(String.class);

            setFreeFaxCredentials(emitter, mobileIdProperty, mailProperty, passwordProperty, code);
        }
    }

    private void setFreeFaxCredentials(CompletableEmitter emitter, PropertyInfo mobileIdProperty, PropertyInfo mailProperty, PropertyInfo passwordProperty, PropertyInfo code) {
        if (!emitter.isDisposed()) {
            // Properties are sent in this order: identifier, email, password, code.
            PropertyInfo[] properties = {mobileIdProperty, mailProperty, passwordProperty, code};
            ServiceException error = new ServiceException("Setting free fax user credentials failed.");
            error.subCode = R.string.error_freefax_user_set_credentials;
            try {
                SoapObject soapObject = service.callService("MobileFreeFaxSetCredentials", properties);
                // A null or empty response skips ahead to the prepared error, with no code set.
                if (soapObject != null && soapObject.getPropertyCount() > 0) {
                    int result = (Integer) soapObject.getProperty("return");

                    if (result == 0) {
                        if (!emitter.isDisposed()) emitter.onComplete();
                        return;
                    }
                    // Non-zero server codes are kept on the error; e.g. a return of 4 gives
                    // error.code 4.
                    error.code = result;
                }
            } catch (ServiceException e) {
                // the prepared error is emitted below
            }
            if (!emitter.isDisposed()) {
                emitter.onError(error);
            }
        }
    }
}
