/*
 * Adds a mobile identifier to the service's black list as an RxJava Completable. subscribe rejects
 * an empty identifier. Otherwise it sends the identifier, plus a "Code" property holding
 * SoapClient.encodeId of it, to the "MobileAddToBlackList" SOAP operation. A zero "return" code
 * completes; any other code, an empty response or a ServiceException emits one prepared error.
 */
package app.webservice;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class BlackListAdd implements CompletableOnSubscribe {

    public final SoapClient service;
    public final String mobileId;

    public BlackListAdd(SoapClient service, String mobileId) {
        this.service = service;
        this.mobileId = mobileId;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // TextUtils.isEmpty catches both null and the empty string, so neither one reaches the
        // service.
        if (TextUtils.isEmpty(mobileId)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.emitCompletableError("User identifier cannot be empty.", emitter);
            }
            return;
        }

        PropertyInfo mobileIdProperty = SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
        // Code is filled in by hand rather than through createProperty. Its value is derived from
        // the identifier by encodeId and typed as String.
        PropertyInfo code = SoapPropertyHelper.createEmptyProperty("Code");
        code.setValue(service.encodeId(mobileId));
        code.setType(String.class);
        addMobileIdToBlacklist(emitter, mobileIdProperty, code);
    }

    private void addMobileIdToBlacklist(CompletableEmitter emitter, PropertyInfo mobileIdProperty, PropertyInfo code) {
        if (!emitter.isDisposed()) {
            PropertyInfo[] properties = {mobileIdProperty, code};
            ServiceException error = new ServiceException("Adding user to black list failed.");
            try {
                SoapObject soapObject = service.callService("MobileAddToBlackList", properties);
                // One property, the return code, is enough here. A null or empty response emits
                // the error with no code set.
                if (soapObject != null && soapObject.getPropertyCount() > 0) {
                    int result = (Integer) soapObject.getProperty("return");

                    if (result == 0) {
                        if (!emitter.isDisposed()) emitter.onComplete();
                        return;
                    }
                    // Only non-zero codes reach this line; e.g. a return of 2 becomes error.code
                    // 2.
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
