/*
 * Fetches a mobile user's page balance and last send time from the "MobileLastSend" SOAP
 * operation, as an RxJava Single of a map. Once requireMobileIdSingle accepts the identifier, a
 * zero return code yields a BalanceResult built from "Balance" and "LastDateTime". A return of -1
 * yields an EmptyBalanceResult. Any other code, a short response, a malformed balance or a
 * ServiceException ends in one prepared error.
 */
package app.webservice;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.service.BalanceResult;
import de.pridalin.faxdelib.service.EmptyBalanceResult;
import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.util.Map;
import logging.ErrorLogger;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import support.SoapPropertyHelper;

public final class FreeFaxUserDataFetch implements SingleOnSubscribe<Map<String, Object>> {

    public final SoapClient service;
    public final String mobileId;

    public FreeFaxUserDataFetch(SoapClient service, String mobileId) {
        this.service = service;
        this.mobileId = mobileId;
    }

    @Override
    public void subscribe(SingleEmitter<Map<String, Object>> emitter) {

        // The false path, including emitting an error, is handled by requireMobileIdSingle.
        if (service.requireMobileIdSingle(mobileId, emitter)) {
            PropertyInfo mobileIdProperty =
                    SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
            if (!emitter.isDisposed()) {
                PropertyInfo[] properties = {mobileIdProperty};
                ServiceException error = new ServiceException("Fetching FreeFax user data failed.");
                error.subCode = R.string.error_fetch_freefax_user_data;
                try {
                    SoapObject soapObject = service.callService("MobileLastSend", properties);
                    // More than two properties are required because success reads return, Balance
                    // and LastDateTime. A disposed subscriber also fails this test and goes to the
                    // final check, which emits nothing.
                    if (!emitter.isDisposed() && soapObject != null && soapObject.getPropertyCount() > 2) {
                        int result = (Integer) soapObject.getProperty("return");

                        if (result == 0) {
                            // The balance is parsed as an integer, so text such as "7.5" throws
                            // NumberFormatException, which is logged below.
                            int balance = Integer.valueOf(((SoapPrimitive) soapObject.getProperty("Balance")).toString());
                            String lastDateTime = soapObject.getPropertyAsString("LastDateTime");
                            BalanceResult data = new BalanceResult(service, balance, lastDateTime);
                            emitter.onSuccess(data);
                            return;
                        }

                        // A code of -1 is treated as a valid "no data" answer, not as a failure.
                        if (result == -1) {
                            EmptyBalanceResult empty = new EmptyBalanceResult(service);
                            emitter.onSuccess(empty);
                            return;
                        }

                        // Only codes other than 0 and -1 reach this line.
                        error.code = result;
                    }
                } catch (NumberFormatException | ServiceException e) {
                    ErrorLogger.log("Fetching FreeFax user data failed.", e);
                }
                if (!emitter.isDisposed()) {
                    emitter.onError(error);
                }
            }
        }
    }
}
