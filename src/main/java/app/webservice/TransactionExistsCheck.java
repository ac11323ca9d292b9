/*
 * Asks the "MobileTransactionExists" SOAP operation whether a purchase transaction is already
 * recorded for a mobile identifier, as a Single of Boolean. Both inputs are first checked for
 * emptiness, the identifier before the transaction id. Any non-negative return code counts as
 * success: a positive code means true and zero means false. Negative codes, an empty response or a
 * ServiceException emit one prepared error.
 */
package app.webservice;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class TransactionExistsCheck implements SingleOnSubscribe<Boolean> {

    public final SoapClient service;
    public final String mobileId;
    public final String transactionId;

    public TransactionExistsCheck(SoapClient service, String mobileId, String transactionId) {
        this.service = service;
        this.mobileId = mobileId;
        this.transactionId = transactionId;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        // Only the first empty input is reported.
        if (TextUtils.isEmpty(mobileId)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.emitSingleError("User identifier cannot be empty.", emitter);
            }
        } else if (TextUtils.isEmpty(transactionId)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.emitSingleError("Transaction id cannot be empty.", emitter);
            }
        } else {
            PropertyInfo mobileIdProperty = SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
            PropertyInfo transactionIdProperty = SoapPropertyHelper.createProperty("TransactionID", transactionId, String.class);
            if (!emitter.isDisposed()) {
                PropertyInfo[] properties = {mobileIdProperty, transactionIdProperty};
                ServiceException error = new ServiceException("Checking if purchase transaction exists failed.");
                try {
                    SoapObject soapObject = service.callService("MobileTransactionExists", properties);
                    // Only the return code is needed, so one property is enough.
                    if (soapObject != null && soapObject.getPropertyCount() > 0) {
                        int result = (Integer) soapObject.getProperty("return");
                        // If the subscriber is already disposed, neither branch runs and control
                        // falls to the final check, which also emits nothing.
                        if (!emitter.isDisposed()) {
                            // The return code is itself the answer; e.g. 3 gives true, 0 gives
                            // false, and -2 becomes error.code -2.
                            if (result >= 0) {
                                if (result > 0) {
                                    emitter.onSuccess(Boolean.TRUE);
                                    return;
                                }
                                emitter.onSuccess(Boolean.FALSE);
                                return;
                            }
                            error.code = result;
                        }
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
}
