package app.webservice;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.service.FreeFaxEmpty;
import de.pridalin.faxdelib.service.FreeFaxUserData;
import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import logging.ErrorLogger;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import support.SoapPropertyHelper;

public final class FreeFaxUserDataFetch implements SingleOnSubscribe<FreeFaxUserData> {

    public final SoapClient service;
    public final String mobileId;

    public FreeFaxUserDataFetch(SoapClient service, String mobileId) {
        this.service = service;
        this.mobileId = mobileId;
    }

    @Override
    public void subscribe(SingleEmitter<FreeFaxUserData> emitter) {

        if (service.requireMobileIdSingle(mobileId, emitter)) {
            PropertyInfo mobileIdProperty =
                    SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
            if (!emitter.isDisposed()) {
                PropertyInfo[] properties = {mobileIdProperty};
                ServiceException error = new ServiceException("Fetching FreeFax user data failed.");
                error.messageResId = R.string.error_fetch_freefax_user_data;
                try {
                    SoapObject soapObject = service.callMethod("MobileLastSend", properties);
                    if (!emitter.isDisposed() && soapObject != null && soapObject.getPropertyCount() > 2) {
                        int result = (Integer) soapObject.getProperty("return");

                        if (result == 0) {
                            int balance = Integer.valueOf(((SoapPrimitive) soapObject.getProperty("Balance")).toString());
                            String lastDateTime = soapObject.getPropertyAsString("LastDateTime");
                            FreeFaxUserData data = new FreeFaxUserData(service, balance, lastDateTime);
                            emitter.onSuccess(data);
                            return;
                        }

                        if (result == -1) {
                            FreeFaxEmpty empty = new FreeFaxEmpty(service);
                            emitter.onSuccess(empty);
                            return;
                        }

                        error.errorCode = result;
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
