/*
 * Queries the SOAP service InternalStatus for the state of a send job, identified by account,
 * password and a positive job id. It emits one status object followed by completion on an RxJava
 * Observable. Return code 0 yields an OrderStatusResult built from the reply's SendResult and
 * SendDateTime, 5 an UnavailableStatusResult, and 6 an InProgressStatusResult, each carrying the
 * client. Any other outcome ends in a ServiceException.
 */
package app.webservice;

import de.pridalin.freefax.R;


import de.pridalin.faxdelib.service.OrderStatusResult;
import de.pridalin.faxdelib.service.UnavailableStatusResult;
import de.pridalin.faxdelib.service.InProgressStatusResult;
import de.pridalin.faxdelib.service.ServiceException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import support.SoapPropertyHelper;

public final class CheckSendOrderStatus implements ObservableOnSubscribe {
    public final SoapClient client;
    public final String account;
    public final String password;
    public final int jobId;

    public CheckSendOrderStatus(SoapClient soapClient, String account, String password, int jobId) {
        this.client = soapClient;
        this.account = account;
        this.password = password;
        this.jobId = jobId;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Argument failures here are raised as IllegalArgumentException, unlike the
        // ServiceException used for service failures below.
        if (!client.hasCredentials(account, password)) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalArgumentException("Wrong user credentials."));
            }
            return;
        }
        // Zero and negative job ids are rejected before any request is built.
        if (jobId <= 0) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalArgumentException("Wrong job id argument."));
            }
            return;
        }

        final PropertyInfo accountInfo = SoapPropertyHelper.createProperty("Account", account, String.class);
        final PropertyInfo passwordInfo = SoapPropertyHelper.createProperty("Password", password, String.class);
        final PropertyInfo jobIdInfo = SoapPropertyHelper.createNamedProperty("JobId");
        jobIdInfo.setValue(jobId);
        jobIdInfo.setType(Integer.class);

        if (!emitter.isDisposed()) {
            ServiceException exception = new ServiceException("Checking send order status failed.");
            exception.subCode = R.string.error_check_order_send_status;
            try {
                SoapObject result = client.callService("InternalStatus",
                        new PropertyInfo[]{accountInfo, passwordInfo, jobIdInfo});
                // More than two properties are required. A shorter or null reply leaves the
                // exception with its default subCode and no code.
                if (result != null && result.getPropertyCount() > 2) {
                    int code = (Integer) result.getProperty("return");
                    // If the subscriber disposed during the call, nothing is emitted, because both
                    // this block and the final check skip.
                    if (!emitter.isDisposed()) {
                        if (code == 0) {
                            int sendResult = (Integer) result.getProperty("SendResult");
                            String sendDate = result.getPropertyAsString("SendDateTime");
                            emitter.onNext(new OrderStatusResult(client, sendResult, sendDate));
                            emitter.onComplete();
                            return; // SUCCESS
                        } else if (code == 5) {
                            emitter.onNext(new UnavailableStatusResult(client));
                            emitter.onComplete();
                            return;
                        } else if (code == 6) {
                            emitter.onNext(new InProgressStatusResult(client));
                            emitter.onComplete();
                            return;
                        }
                        // Other codes, for example 3, set code 3 but keep the generic send-status
                        // subCode.
                        exception.code = code;
                    }
                }
            } catch (ServiceException ignored) {}

            if (!emitter.isDisposed()) {
                emitter.onError(exception);
            }
        }
    }
}
