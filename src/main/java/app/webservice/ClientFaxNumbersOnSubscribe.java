/*
 * Fetches the fax numbers of an account through the SOAP call MobileGetClientGeoNumbers and
 * delivers them to an RxJava Single as a list of strings. subscribe goes on only when
 * SoapClient.requireCredentials returns true for the account, password and emitter. It then builds
 * the Account and Password string parameters and calls the service synchronously. A return code of
 * 0 or 1 yields the collected numbers. Any other code, a short or null response, or a
 * ServiceException ends in one prepared ServiceException whose subCode names a string resource.
 * The disposed flag is checked before every signal, so nothing is emitted after the subscriber has
 * gone.
 */
package app.webservice;

import de.pridalin.faxdelib.service.ServiceException;

import app.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class ClientFaxNumbersOnSubscribe implements SingleOnSubscribe<List<String>> {

    /**
     * Account and password are captured at construction and sent as the SOAP parameters Account
     * and Password on each subscription.
     */
    public final SoapClient api;
    public final String account;
    public final String password;

    public ClientFaxNumbersOnSubscribe(SoapClient api, String account, String password) {
        this.api = api;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        final SoapClient api = this.api;
        final String account = this.account;
        final String password = this.password;
        // When this returns false, subscribe returns without emitting anything itself.
        if (api.requireCredentials(account, password, emitter)) {
            final PropertyInfo accountProp = new PropertyInfo();
            accountProp.setName("Account");
            accountProp.setValue(account);
            accountProp.setType(String.class);
            final PropertyInfo passwordProp = new PropertyInfo();
            passwordProp.setName("Password");
            passwordProp.setValue(password);
            passwordProp.setType(String.class);
            if (!emitter.isDisposed()) {
                final PropertyInfo[] params = new PropertyInfo[]{accountProp, passwordProp};
                // The error is prepared before the call so every failing path below emits the same
                // exception; only a return code other than 0 or 1 adds its value as code.
                final ServiceException warning = new ServiceException("Fetching user fax numbers failed.");
                warning.subCode = R.string.error_fetch_client_fax_numbers;
                try {
                    SoapObject response = api.callService("MobileGetClientGeoNumbers", params);
                    // At least two properties are required because both return and Numbers are
                    // read; a response with one property or none falls through to onError.
                    if (response != null && response.getPropertyCount() > 1) {
                        // The cast to Integer throws ClassCastException when return holds another
                        // type, and the catch below does not handle that exception.
                        int code = (Integer) response.getProperty("return");
                        // Both 0 and 1 count as success; for example, code 1 with no Numbers emits
                        // an empty list rather than an error.
                        if (code == 0 || code == 1) {
                            final List<String> result = new ArrayList<>();
                            final Vector numbers = (Vector) response.getProperty("Numbers");
                            if (emitter.isDisposed()) return;
                            if (numbers != null && numbers.capacity() > 0) {
                                final Enumeration vectorItr = numbers.elements();
                                while (vectorItr.hasMoreElements()) {
                                    final Object fax = vectorItr.nextElement();
                                    // Elements that are not strings are skipped silently, so the
                                    // list can be shorter than the vector.
                                    if (fax instanceof String) {
                                        result.add((String) fax);
                                    }
                                }
                            }
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(result);
                            }
                            // Returning here keeps the success path from also reaching onError
                            // below.
                            return;
                        } else {
                            warning.code = code;
                        }
                    }
                } catch (ServiceException e1) {
                    // reported through the prepared exception below
                }
                if (!emitter.isDisposed()) {
                    emitter.onError(warning);
                }
            }
        }
    }
}
