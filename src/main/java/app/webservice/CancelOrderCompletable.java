/*
 * Cancels a job on the SOAP service as an RxJava Completable source. subscribe checks the account
 * and password through SoapClient.hasCredentials and rejects a job id of zero or below, then sends
 * Account, Password and JobId to the "Cancel" operation. The call completes only when the reply
 * carries a "return" value of 0. Every other outcome ends in onError with one prepared
 * ServiceException, including a ServiceException from callService, which is caught and dropped.
 */
package app.webservice;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class CancelOrderCompletable implements CompletableOnSubscribe {

  public final SoapClient service;
  public final String account;
  public final String password;
  /**
   * Must be positive; subscribe rejects 0 and negative values before any request is built.
   */
  public final int jobId;

  public CancelOrderCompletable(SoapClient service, String account, String password, int jobId) {
    this.service = service;
    this.account = account;
    this.password = password;
    this.jobId = jobId;
  }

  @Override
  public final void subscribe(CompletableEmitter emitter) {
    SoapClient service = this.service;
    String account = this.account;
    String password = this.password;
    int jobId = this.jobId;

    if (!service.hasCredentials(account, password)) {
      if (!emitter.isDisposed()) {
        String error = "Wrong user credentials.";
        SoapPropertyHelper.sendCompletableError(error, emitter);
      }
      return;
    }

    // Checked after the credentials, so a call with both a bad account and a bad id reports only
    // the credentials error.
    if (jobId <= 0) {
      if (!emitter.isDisposed()) {
        String error = "Wrong job id argument.";
        SoapPropertyHelper.sendCompletableError(error, emitter);
      }
      return;
    }

    // @formatter:off

    PropertyInfo pi_body_account = SoapPropertyHelper.createProperty("Account",account, String.class);
    PropertyInfo pi_body_password = SoapPropertyHelper.createProperty("Password",password, String.class);
    // JobId is typed Integer rather than String, so it is built empty and filled by hand instead
    // of through createProperty.
    PropertyInfo pi_body_JobId = SoapPropertyHelper.createEmptyProperty("JobId");
    pi_body_JobId.setValue(jobId);
    pi_body_JobId.setType(Integer.class);

    // @formatter:on

    if (!emitter.isDisposed()) {
      PropertyInfo[] request = new PropertyInfo[]{
              pi_body_account, pi_body_password, pi_body_JobId,
      };

      // Prepared before the call so every failure path shares it. Its code is overwritten only
      // when the server returns a nonzero code; for example, a return of 3 gives an error whose
      // code is 3.
      ServiceException cause = new ServiceException("Cancelling order failed.");
      cause.subCode = R.string.error_cancel_order;

      try {
        SoapObject result = service.callService("Cancel", request);
        if (result != null) {
          int propCount = result.getPropertyCount();
          if (propCount > 0) {
            int returnCode = (Integer) result.getProperty("return");
            if (returnCode == 0) {
              if (!emitter.isDisposed()) {
                emitter.onComplete();
              }
              return;
            } else {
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
