/*
 * Fetches the client name through the SOAP call Kundenname and delivers it to an RxJava Single. It
 * follows the same steps as the fax number request. The call is made only when
 * SoapClient.requireCredentials returns true, with Account and Password as string parameters. The
 * result is the KdName property. Any failure emits one prepared ServiceException whose subCode
 * names a string resource, and no signal is sent once the emitter is disposed.
 */
package app.webservice;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;

import app.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class ClientNameOnSubscribe implements SingleOnSubscribe<String> {

    public final SoapClient api;
    public final String account;
    public final String password;

    public ClientNameOnSubscribe(SoapClient api, String account, String password) {
        this.api = api;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        final SoapClient api = this.api;
        final String account = this.account;
        final String password = this.password;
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
                // Built before the call so every failing path emits it; only a nonzero return code
                // sets its code.
                final ServiceException warning = new ServiceException("Fetching client name failed.");
                warning.subCode = R.string.error_fetch_client_name;
                try {
                    SoapObject response = api.callService("Kundenname", params);
                    if (response != null && response.getPropertyCount() > 1) {
                        int code = (Integer) response.getProperty("return");
                        // Only code 0 counts as success here, unlike the fax number request which
                        // also accepts 1.
                        if (code == 0) {
                            final String result = response.getPropertyAsString("KdName");
                            // A return code of 0 with an empty or null KdName still ends in
                            // onError, and warning.code stays unset because the else branch is not
                            // taken.
                            if (!TextUtils.isEmpty(result)) {
                                if (!emitter.isDisposed()) {
                                    emitter.onSuccess(result);
                                }
                                // Returning skips the onError below.
                                return;
                            }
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
