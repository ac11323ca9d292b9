/*
 * Asks the SOAP service MobileCheckFreeFaxGeoNumber for a fax number in the given country and area
 * code, for a user identified by mobile id, email and password. It delivers the password string
 * the service returns through an RxJava Single. subscribe first requires a mobile id via the
 * client and a valid email, then builds seven request properties, including a Code value that
 * client.encodeId derives from the mobile id. The reply's return code decides the outcome: 0 with
 * a nonempty Password succeeds, and anything else is emitted as a ServiceException.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;


import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import common.util.CommonUtils;
import support.SoapPropertyHelper;

public final class CheckFreeFaxNumber implements SingleOnSubscribe<String> {
    public final SoapClient client;
    public final String mobileId;
    public final String email;
    public final String countryIso;
    public final String areaCode;
    public final String lang;
    public final String password;

    public CheckFreeFaxNumber(SoapClient client, String mobileId, String email,
                              String countryIso, String areaCode, String lang, String password) {
        this.client = client;
        this.mobileId = mobileId;
        this.email = email;
        this.countryIso = countryIso;
        this.areaCode = areaCode;
        this.lang = lang;
        this.password = password;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) {
        // When the client's mobile-id check returns false, subscribe ends here without looking at
        // the email or calling the service.
        if (!client.requireMobileIdSingle(mobileId, emitter)) {
            return;
        }
        if (TextUtils.isEmpty(email) || !CommonUtils.isValidEmail(email)) {
            if (!emitter.isDisposed()) {
                SoapPropertyHelper.signalSingleError("Wrong email address.", emitter);
            }
            return;
        }

        final PropertyInfo mobileIdInfo = SoapPropertyHelper.createProperty("MobileID", mobileId, String.class);
        final PropertyInfo emailInfo = SoapPropertyHelper.createProperty("Email", email, String.class);
        final PropertyInfo countryInfo = SoapPropertyHelper.createProperty("CountryISO", countryIso, String.class);
        final PropertyInfo areaCodeInfo = SoapPropertyHelper.createProperty("AreaCode", areaCode, String.class);
        final PropertyInfo languageInfo = SoapPropertyHelper.createProperty("Lang", lang, String.class);
        // Code is not supplied by the caller but derived from the same mobileId that is sent as
        // MobileID.
        final PropertyInfo encodedInfo = SoapPropertyHelper.createNamedProperty("Code");
        encodedInfo.setValue(client.encodeId(mobileId));
        encodedInfo.setType(String.class);
        // Password is built by hand rather than through the helper and, unlike the email, is not
        // validated before sending.
        final PropertyInfo passwordInfo = new PropertyInfo();
        passwordInfo.setName("Password");
        passwordInfo.setValue(password);
        passwordInfo.setType(String.class);

        if (!emitter.isDisposed()) {
            ServiceException exception = new ServiceException("Checking free fax user new fax number failed.");
            exception.subCode = R.string.error_check_freefax_user_fax_number;
            try {
                SoapObject result = client.callService("MobileCheckFreeFaxGeoNumber",
                        new PropertyInfo[]{mobileIdInfo, emailInfo, countryInfo,
                                areaCodeInfo, languageInfo, encodedInfo, passwordInfo});
                // The reply needs more than one property before its return code is read. A shorter
                // or null reply falls through to the generic error with no code set.
                if (result != null && result.getPropertyCount() > 1) {
                    int code = (Integer) result.getProperty("return");
                    if (code == 0) {
                        String newPassword = result.getPropertyAsString("Password");
                        // A zero code with an empty or missing Password is not treated as success.
                        // It drops to the generic error below, keeping the default subCode and no
                        // code.
                        if (!TextUtils.isEmpty(newPassword)) {
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(newPassword);
                            }
                            return; // SUCCESS
                        }
                    } else {
                        int subCode = 0;
                        // Only -7, -8 and 1 get specific messages; any other nonzero code, for
                        // example -3, is reported as code -3 with subCode 0.
                        switch (code) {
                            case -7:
                                subCode = R.string.error_check_freefax_user_fax_number_wrong_credentials;
                                break;
                            case -8:
                                subCode = R.string.error_check_freefax_user_fax_number_email_active;
                                break;
                            case 1:
                                subCode = R.string.error_check_freefax_user_fax_number_no_available_numbers;
                                break;
                        }
                        exception.code = code;
                        exception.subCode = subCode;
                    }
                }
            } catch (ServiceException ignored) {}

            if (!emitter.isDisposed()) {
                emitter.onError(exception);
            }
        }
    }
}
