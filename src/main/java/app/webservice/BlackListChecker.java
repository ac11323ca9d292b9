/*
 * Asks the SOAP service, through SoapClient.callService with the method "MobileOnBlackList",
 * whether a mobile id is on the black list, and emits the answer as a Single. An empty id fails at
 * once. A return code of 0 gives false and 1 gives true. Any other code, an empty reply or a
 * ServiceException from the call ends in one prepared ServiceException. Every emission first
 * checks isDisposed, so nothing reaches a cancelled subscriber.
 */
package app.webservice;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Objects;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

// Проверка дали потребителят е в блек листа.
public final class BlackListChecker implements SingleOnSubscribe<Boolean>
{
    public final SoapClient service;

    public final String mobileId;

    public BlackListChecker(SoapClient service, String mobileId)
    {
        this.service = service;
        this.mobileId = mobileId;
    }

    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter)
    {
        // Throws NullPointerException before any other check if no client was given.
        Objects.requireNonNull(service);
        if (TextUtils.isEmpty(mobileId))
        {
            if (!emitter.isDisposed())
            {
                SoapPropertyHelper.failSingle("User identifier cannot be empty.", emitter);
            }

            return;
        }

        PropertyInfo mobIdProp = SoapPropertyHelper.createProperty("MobileID", mobileId,
                                                                   String.class);

        // Checks cancellation again before the network call, so a disposed subscriber causes no
        // request.
        if (emitter.isDisposed())
        {
            return;
        }

        PropertyInfo[] propertyInfoArray = new PropertyInfo[]{mobIdProp};
        // Built before the call so that every failure path below emits this same exception object.
        ServiceException exception = new ServiceException("Checking if the user is on black list failed.");

        try
        {
            // Извикване на отдалечения метод.
            SoapObject response = service.callService("MobileOnBlackList", propertyInfoArray);
            if (response != null && response.getPropertyCount() > 0)
            {
                // The cast expects the "return" property to be an Integer. For example, a return
                // of 2 skips the branch below and sets exception.code to 2.
                int code = (int)response.getProperty("return");
                if (!emitter.isDisposed())
                {
                    // 0 - потребителят НЕ е в blacklist
                    // 1 - е в blacklist
                    if (code == 0 || code == 1)
                    {
                        emitter.onSuccess(code == 0 ? Boolean.FALSE : Boolean.TRUE);
                        return;
                    }

                    exception.code = code;
                }
            }
        } catch (ServiceException e)
        {
            // При грешка се подава подготвеното изключение.
        }

        if (!emitter.isDisposed())
        {
            emitter.onError(exception);
        }
    }
}
