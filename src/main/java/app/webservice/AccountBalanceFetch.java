/*
 * Fetches an account's balance from the SOAP service as an RxJava Single. subscribe lets
 * SoapClient.requireCredentials check the account and password against the emitter, then wraps
 * both as string properties and passes them to findBalance. findBalance calls the "Kontostand"
 * operation. A zero "return" code emits the "KdKontostand" value parsed as a double, and every
 * other outcome ends in one prepared ServiceException. Each emission is guarded by isDisposed, so
 * a cancelled subscriber receives nothing.
 */
package app.webservice;

import de.pridalin.freefax.R;

import logging.ErrorLogger;
import de.pridalin.faxdelib.service.ServiceException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import support.SoapPropertyHelper;

public final class AccountBalanceFetch implements SingleOnSubscribe<Double> {

    public final SoapClient service;
    public final String account;
    public final String password;

    public AccountBalanceFetch(SoapClient service, String account, String password) {
        this.service = service;
        this.account = account;
        this.password = password;
    }

    @Override
    public void subscribe(SingleEmitter<Double> emitter) {
        // Continues only when requireCredentials returns true; the false path is handled by that
        // method, which is given the emitter.
        if (service.requireCredentials(account, password, emitter)) {
            PropertyInfo accountProperty = SoapPropertyHelper.createProperty("Account", account, String.class);
            PropertyInfo passwordProperty = SoapPropertyHelper.createProperty("Password", password, String.class);
            findBalance(emitter, accountProperty, passwordProperty);
        }
    }

    private void findBalance(SingleEmitter<Double> emitter, PropertyInfo accountProperty, PropertyInfo passwordProperty) {
        if (!emitter.isDisposed()) {
            PropertyInfo[] properties = {accountProperty, passwordProperty};
            // The error is built before the call, so every failure branch below emits this same
            // object with its resource subCode: a non-zero code, a short response or a caught
            // exception.
            ServiceException error = new ServiceException("Fetching user account balance failed.");
            error.subCode = R.string.error_fetch_client_account_balance;
            try {
                SoapObject soapObject = service.callService("Kontostand", properties);
                // A response with fewer than two properties cannot hold both the return code and
                // the balance, so it falls through to the error.
                if (soapObject != null && soapObject.getPropertyCount() > 1) {
                    int result = (Integer) soapObject.getProperty("return");

                    if (result == 0) {
                        // The balance arrives as a SOAP primitive whose text, e.g. "12.5", is
                        // parsed by Double.valueOf. Malformed text throws NumberFormatException,
                        // which is caught and logged below.
                        double balance = Double.valueOf(((SoapPrimitive) soapObject.getProperty("KdKontostand")).toString());
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(balance);
                            return;
                        }
                    } else {
                        // The server's non-zero status, e.g. -3, is copied into error.code so
                        // callers can tell failure kinds apart.
                        error.code = result;
                    }
                }
            } catch (NumberFormatException | ServiceException e) {
                ErrorLogger.log(error.getMessage(), e);
            }
            // Also reached after a zero code when the subscriber was disposed before onSuccess;
            // the repeated check then keeps the error from being emitted.
            if (!emitter.isDisposed()) {
                emitter.onError(error);
            }
        }
    }
}
