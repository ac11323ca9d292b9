/*
 * Requests a new free fax number through the SOAP operation "MobileSetFreeFaxGeoNumber" and emits
 * the assigned number as an RxJava Single<String>. subscribe first requires a mobile id through
 * SoapClient.requireMobileIdSingle and a valid email. It then sends nine properties, including a
 * Code derived from the mobile id with SoapClient.encodeId. Only a reply with return code 0 and a
 * non-empty "Number" succeeds; everything else ends in one prepared ServiceException.
 */
package app.webservice;

import de.pridalin.freefax.R;

import android.text.TextUtils;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;
import common.util.CommonUtils;

public final class FreeFaxNumberSubscribe implements SingleOnSubscribe<String> {

  public final SoapClient service;
  public final String mobileId;
  public final String email;
  public final String password;
  public final String transactionId;
  public final String countryIso;
  public final String areaCode;
  public final String cityName;
  public final String language;

  public FreeFaxNumberSubscribe(SoapClient service, String mobileId, String email, String password,
                               String transactionId, String countryIso, String areaCode, String cityName, String language) {

    this.service = service;
    this.mobileId = mobileId;
    this.email = email;
    this.password = password;
    this.transactionId = transactionId;
    this.countryIso = countryIso;
    this.areaCode = areaCode;
    this.cityName = cityName;
    this.language = language;
  }

  @Override
  public final void subscribe(SingleEmitter<String> emitter) {
    SoapClient service = this.service;
    String mobileId = this.mobileId;
    String email = this.email;
    String password = this.password;
    String transactionId = this.transactionId;
    String countryIso = this.countryIso;
    String areaCode = this.areaCode;
    String cityName = this.cityName;
    String language = this.language;

    // Bail out early if no mobile id is set
    if (!service.requireMobileIdSingle(mobileId, emitter)) {
      return;
    }

    // Only the email is validated here. Password, transaction id, country, area code, city and
    // language are sent as given, so the server decides whether they are acceptable.
    if (TextUtils.isEmpty(email) || !CommonUtils.isValidEmail(email)) {
      if (!emitter.isDisposed()) {
        String error = "Wrong email address.";
        SoapPropertyHelper.sendSingleError(error, emitter);
      }
      return;
    }

    // @formatter:off
    PropertyInfo pi_body_mobId = SoapPropertyHelper.createProperty("MobileID", mobileId,String.class);
    PropertyInfo pi_body_email = SoapPropertyHelper.createProperty("Email", email,String.class);
    PropertyInfo pi_body_password = SoapPropertyHelper.createProperty("Password", password,String.class);
    PropertyInfo pi_body_transactionId = SoapPropertyHelper.createProperty("TransactionID", transactionId,String.class);
    PropertyInfo pi_body_countryIso = SoapPropertyHelper.createProperty("CountryISO", countryIso,String.class);
    PropertyInfo pi_body_areaCode = SoapPropertyHelper.createProperty("AreaCode", areaCode,String.class);
    PropertyInfo pi_body_cityName = SoapPropertyHelper.createProperty("CityName", cityName,String.class);

    PropertyInfo pi_body_code = SoapPropertyHelper.createEmptyProperty("Code");
    // Code is derived through SoapClient.encodeId from the same mobile id that is sent as
    // MobileID.
    pi_body_code.setValue(service.encodeId(mobileId));
    pi_body_code.setType(String.class);

    // Lang is built directly as a PropertyInfo instead of through SoapPropertyHelper and carries
    // the language string unchanged.
    PropertyInfo pi_body_lang = new PropertyInfo();
    pi_body_lang.setName("Lang");
    pi_body_lang.setValue(language);
    pi_body_lang.setType(String.class);

    // @formatter:on

    if (!emitter.isDisposed()) {
      PropertyInfo[] request = new PropertyInfo[]{
              pi_body_mobId, pi_body_email, pi_body_password, pi_body_transactionId, pi_body_countryIso,
              pi_body_areaCode, pi_body_cityName, pi_body_code, pi_body_lang
      };

      ServiceException cause = new ServiceException("Creating free fax user new fax number failed.", "fwscffufn");
      cause.subCode = R.string.error_create_freefax_user_fax_number;

      try {
        SoapObject result = service.callService("MobileSetFreeFaxGeoNumber", request);
        if (result != null) {
          int propCount = result.getPropertyCount();
          // At least two properties are required: the return code and the number. A reply holding
          // only "return", even with value 0, falls through to the error.
          if (propCount > 1) {
            int returnCode = (Integer) result.getProperty("return");
            if (returnCode == 0) {
              String number = result.getPropertyAsString("Number");
              // A return of 0 with an empty Number leaves the cause's code untouched and still
              // ends in onError.
              if (!TextUtils.isEmpty(number)) {
                if (!emitter.isDisposed()) {
                  emitter.onSuccess(number);
                }
                return;
              }

            } else {
              // A nonzero code such as -2 becomes cause.code, so server refusals carry the
              // server's code, while null replies and ServiceExceptions from callService leave it
              // unset here.
              cause.code = returnCode;
            }
          }
        }

      } catch (ServiceException ignored) {
      }

      if (!emitter.isDisposed()) {
        emitter.onError(cause);
      }
    }
  }
}
