/*
 * Calls the SOAP method "Kundendaten" with an account and password and emits the String entries of
 * the reply's "KdDaten" list as a Single. SoapClient.requireCredentials fails the emitter and
 * stops the work when either value is empty. A return code of 0 produces the list. Any other code,
 * a reply with fewer than two properties, or a ServiceException from the call produces one
 * prepared ServiceException. Its subCode points to the client-data fetch error string resource.
 */
package app.webservice;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

// Извличане на данни от сървъра.
public final class ClientDataFetcher implements SingleOnSubscribe<List<String>>
{
    // Инстанция на сървис класа.
    public final SoapClient service;

    // Потребителят.
    public final String account;

    // Паролата.
    public final String password;

    // Създаване на инстанция.
    public ClientDataFetcher(SoapClient service, String account, String password)
    {
        this.service = service;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void subscribe(SingleEmitter<List<String>> source)
    {
        // When this returns false, the emitter has already been failed unless it was disposed, so
        // nothing else runs.
        if (service.requireCredentials(account, password, source))
        {
            PropertyInfo accountProp = SoapPropertyHelper.createProperty("Account", account, String.class);
            PropertyInfo passwordProp =
                    SoapPropertyHelper.createProperty("Password", password, String.class);

            if (source.isDisposed())
            {
                return;
            }

            PropertyInfo[] propertyInfoArray = new PropertyInfo[]{accountProp, passwordProp};
            ServiceException exception = new ServiceException("Fetching client data failed.");
            // The subCode is set up front, so the same resource id goes out whether the server
            // answered with a bad code or the call threw.
            exception.subCode = R.string.error_fetch_client_data;

            try
            {
                // Извикване на отдалечения метод.
                SoapObject response = service.callService("Kundendaten", propertyInfoArray);
                // More than one property is required because both "return" and "KdDaten" are read.
                // A reply that holds only the code counts as a failure and leaves exception.code
                // unset.
                if (response != null && response.getPropertyCount() > 1)
                {
                    int code = (int)response.getProperty("return");
                    if (code == 0)
                    {
                        // Получените данни.
                        List<String> clientData = new ArrayList<>();

                        // Суров резултат
                        Vector kdDaten = (Vector)response.getProperty("KdDaten");
                        // A missing or empty vector leaves clientData empty, so a zero return code
                        // still emits success with an empty list.
                        if (kdDaten != null && kdDaten.capacity() > 0)
                        {
                            for (Enumeration e = kdDaten.elements(); e.hasMoreElements(); )
                            {
                                Object o = e.nextElement();
                                // Elements of any other type are skipped, so only String entries
                                // reach the emitted list.
                                if (o instanceof String)
                                {
                                    clientData.add((String)o);
                                }
                            }
                        }

                        // Checked after the loop because parsing can take time and the subscriber
                        // may have cancelled meanwhile.
                        if (source.isDisposed())
                        {
                            return;
                        }

                        source.onSuccess(clientData);
                        return;
                    }

                    // A non-zero server code is kept on the exception so callers can tell
                    // server-side errors from transport failures.
                    exception.code = code;
                }
            } catch (ServiceException e)
            {
                // При грешка се подава подготвеното изключение.
            }

            if (source.isDisposed())
            {
                return;
            }

            source.onError(exception);
        }
    }
}
