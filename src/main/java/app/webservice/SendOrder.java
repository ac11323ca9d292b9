/*
 * Submits one order, a fax, SMS or letter chosen by jobArt, through the SOAP "Send" operation and
 * reports the outcome to a Single emitter. After a credential check it Base64-encodes the
 * recipient file and up to three attachments, then wraps them with the account, text, date and
 * switch values into fifteen properties and calls the service. A zero result emits a SendResult
 * with the returned job id and page count. Other outcomes emit one prepared ServiceException whose
 * code carries any nonzero server result and whose subCode is a message resource chosen from that
 * result or else from jobArt. Disposal is checked before sending and before success or error is
 * emitted.
 */
package app.webservice;

import android.util.Base64;

import app.R;
import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.service.SendResult;
import de.pridalin.faxdelib.service.ServiceException;

import support.SoapPropertyHelper;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import common.util.CommonUtils;

/**
 * Creates a SendOrder Single used to Send order to backend.
 */
public final class SendOrder implements SingleOnSubscribe {

    /**
     * Sent as the "Account" property and checked together with the password by requireCredentials
     * before any other work runs.
     */
    public final String account;

    public final String password;

    /**
     * Used both as the path whose content is Base64-encoded and as the "EmpfaengerFilename" value;
     * null sends empty strings for both.
     */
    public final String recipientFile;

    /**
     * For each attachment the path supplies the encoded content and the name supplies the
     * filename; a null file sends empty strings in both properties.
     */
    public final BBFile file1;

    public final BBFile file2;

    public final BBFile file3;

    /**
     * Sent as "JobArt" and also picks the default error message: 0, 1 and 3 have their own
     * messages, and any other value gives subCode 0.
     */
    public final int jobArt;

    public final String recipientNumber;

    public final String sendText;

    /**
     * Converted to text by CommonUtils.formatDate for the "SendeDatumZeit" property.
     */
    public final Date sendDate;

    /**
     * Sent unchanged as "Schalter", without the empty-string fallback used for the optional
     * fields.
     */
    public final String switchSetting;

    /**
     * Used for the credential check and the SOAP call, and handed into the SendResult on success.
     */
    public final SoapClient service;

    /**
     * Creates SendOrder used to send the order at backend side
     * if the credentials are present.
     *
     * @param account          The client account.
     * @param password         The client password.
     * @param recipientFile    Path to recipient file to attach. Optional.
     * @param file1            The first file to attach. Optional.
     * @param file2            The second file to attach. Optional.
     * @param file3            The third file to attach. Optional.
     * @param jobArt           ID of job type which should be created. 0 = Fax, 1 = Sms, 3 = Letter.
     * @param recipientNumber  The recipient number.
     * @param sendText         The message to send.
     * @param sendDate         Send date.
     * @param switchSetting    Switch setting.
     */
    public SendOrder(SoapClient service,
                     String account,
                     String password,
                     String recipientFile,
                     BBFile file1,
                     BBFile file2,
                     BBFile file3,
                     int jobArt,
                     String recipientNumber,
                     String sendText,
                     Date sendDate,
                     String switchSetting) {

        this.service = service;

        this.account = account;
        this.password = password;
        this.recipientFile = recipientFile;
        this.file1 = file1;
        this.file2 = file2;
        this.file3 = file3;
        this.jobArt = jobArt;
        this.recipientNumber = recipientNumber;
        this.sendText = sendText;
        this.sendDate = sendDate;
        this.switchSetting = switchSetting;
    }

    /**
     * {@inheritDoc}
     *
     * Subscribes this subscriber to given request.
     * It fills the RxJava observable by calling [onSuccess] with
     * the job id and page count of the sent order.
     * If the order could not get sent correctly, [onError] is called
     * with a [ServiceException] containing more information about this fail.
     *
     * @param subscriber RxJava subscriber information.
     */
    @Override
    public final void subscribe(final SingleEmitter subscriber) {

        SoapClient service = this.service;
        String account = this.account;
        String password = this.password;
        String recipientFile = this.recipientFile;
        BBFile file1 = this.file1;
        BBFile file2 = this.file2;
        BBFile file3 = this.file3;
        int jobArt = this.jobArt;
        String recipientNumber = this.recipientNumber;
        String sendText = this.sendText;
        Date sendDate = this.sendDate;
        String switchSetting = this.switchSetting;

        // When requireCredentials returns false this method returns without emitting anything
        // itself; the emitter is passed to that call.
        if (!service.requireCredentials(account, password, subscriber)) return;

        // Absent attachments are sent as empty strings, so every file property still carries a
        // value.
        String recipientFileData = "";
        String file1Data = "";
        String file2Data = "";
        String file3Data = "";

        // All files are read and encoded before any disposal check, so this work is done even for
        // a subscriber that is already disposed.
        if (recipientFile != null) {
            recipientFileData = FileUtils.encodeFileToBase64(recipientFile);
        }

        if (file1 != null) {
            file1Data = FileUtils.encodeFileToBase64(file1.path);
        }

        if (file2 != null) {
            file2Data = FileUtils.encodeFileToBase64(file2.path);
        }

        if (file3 != null) {
            file3Data = FileUtils.encodeFileToBase64(file3.path);
        }

        PropertyInfo accountInfo = SoapPropertyHelper.createProperty("Account", account, String.class);
        PropertyInfo passwordInfo = SoapPropertyHelper.createProperty("Password", password, String.class);

        // Each property gets its value and type set explicitly after creation, whether it was made
        // by namedProperty or by new PropertyInfo.
        PropertyInfo jobArtInfo = SoapPropertyHelper.namedProperty("JobArt");
        jobArtInfo.setValue(jobArt);
        jobArtInfo.setType(Integer.class);

        PropertyInfo recipientNumberInfo = new PropertyInfo();
        recipientNumberInfo.setName("EmpfaengerNr");
        recipientNumberInfo.setValue(recipientNumber);
        recipientNumberInfo.setType(String.class);

        PropertyInfo recipientFilenameInfo = SoapPropertyHelper.namedProperty("EmpfaengerFilename");
        recipientFilenameInfo.setValue(recipientFile != null ? recipientFile : "");
        recipientFilenameInfo.setType(String.class);

        PropertyInfo recipientFileInfo = new PropertyInfo();
        recipientFileInfo.setName("EmpfaengerFile");
        recipientFileInfo.setValue(recipientFileData);
        recipientFileInfo.setType(Base64.class);

        PropertyInfo sendTextInfo = new PropertyInfo();
        sendTextInfo.setName("SendText");
        sendTextInfo.setValue(sendText != null ? sendText : "");
        sendTextInfo.setType(String.class);

        PropertyInfo filename1Info = new PropertyInfo();
        filename1Info.setName("SendFilename1");
        filename1Info.setValue(file1 != null ? file1.name : "");
        filename1Info.setType(String.class);

        PropertyInfo file1Info = new PropertyInfo();
        file1Info.setName("SendFile1");
        file1Info.setValue(file1Data);
        file1Info.setType(Base64.class);

        PropertyInfo filename2Info = new PropertyInfo();
        filename2Info.setName("SendFilename2");
        filename2Info.setValue(file2 != null ? file2.name : "");
        filename2Info.setType(String.class);

        PropertyInfo file2Info = new PropertyInfo();
        file2Info.setName("SendFile2");
        file2Info.setValue(file2Data);
        file2Info.setType(Base64.class);

        PropertyInfo filename3Info = new PropertyInfo();
        filename3Info.setName("SendFilename3");
        filename3Info.setValue(file3 != null ? file3.name : "");
        filename3Info.setType(String.class);

        PropertyInfo file3Info = new PropertyInfo();
        file3Info.setName("SendFile3");
        file3Info.setValue(file3Data);
        file3Info.setType(Base64.class);

        PropertyInfo sendDateInfo = new PropertyInfo();
        sendDateInfo.setName("SendeDatumZeit");
        sendDateInfo.setValue(CommonUtils.formatDate(sendDate));
        sendDateInfo.setType(String.class);

        PropertyInfo switchInfo = new PropertyInfo();
        switchInfo.setName("Schalter");
        switchInfo.setValue(switchSetting);
        switchInfo.setType(String.class);

        // Checked after the encoding work and before the network call, so an order for a disposed
        // subscriber is never sent.
        if (subscriber.isDisposed()) return;

        // The properties are passed to callService in this order.
        PropertyInfo[] parameters = {
                accountInfo, passwordInfo, jobArtInfo, recipientNumberInfo, recipientFilenameInfo,
                recipientFileInfo, sendTextInfo, filename1Info, file1Info, filename2Info, file2Info,
                filename3Info, file3Info, sendDateInfo, switchInfo
        };

        // Holds the message resource for the error: first chosen from jobArt, later replaced by a
        // server-result-specific one where a case exists.
        int errorcode;

        // Example: jobArt 1 gives error_sms_not_sent, while jobArt 2 has no case and yields 0.
        switch (jobArt) {
            case 0:
                errorcode = R.string.error_fax_not_sent;
                break;
            case 1:
                errorcode = R.string.error_sms_not_sent;
                break;

            case 3:
                errorcode = R.string.error_letter_not_sent;
                break;
            default:
                errorcode = 0;
                break;
        }

        // Created before the call so every failure path, whether a short reply, a nonzero result
        // or a thrown ServiceException, ends at the same onError below.
        ServiceException e = new ServiceException("Sending order failed.");

        e.subCode = errorcode;

        try {
            // execute request
            SoapObject bodyResult = service.callService("Send", parameters);

            // A successful reply needs more than two properties so that return, JobId and
            // AnzahlSeiten can be read; a null body or one with two or fewer properties goes
            // straight to the error with no code set.
            if (bodyResult != null && bodyResult.getPropertyCount() > 2) {

                // 0 means success; any other value becomes the exception code.
                int result = (Integer) bodyResult.getProperty("return");

                if (result == 0) {

                    // get return data
                    int jobId = (Integer) bodyResult.getProperty("JobId");

                    int pages = (Integer) bodyResult.getProperty("AnzahlSeiten");

                    SendResult resultData;

                    // Checked again after parsing, so no result is built or emitted for a disposed
                    // subscriber.
                    if (subscriber.isDisposed()) return;

                    resultData = new SendResult(service, jobId, pages);

                    subscriber.onSuccess(resultData);
                    return;

                } else {

                    // Maps the server result to a message; values without a case, such as 4, keep
                    // the jobArt message. Several results share one message, e.g. 9 and 10 both
                    // give the pages-exceeded message.
                    switch (result) {
                        case -1309:
                            errorcode = R.string.error_test_phase_limit_reached;
                            break;
                        case 1:
                            errorcode = R.string.error_send_order_unauthorized;
                            break;

                        case -8:
                            errorcode = R.string.error_send_order_unauthorized_job;
                            break;

                        case -1:
                            errorcode = R.string.error_send_order_wrong_password;
                            break;

                        case -2:
                        case 2:
                            errorcode = R.string.error_send_order_unknown_user;
                            break;
                        case 3:
                            errorcode = R.string.error_send_order_test_period_expired;
                            break;
                        case 5:
                            errorcode = R.string.error_fax_daily_limit_reached;
                            break;
                        case 7:
                            errorcode = R.string.error_credit_not_sufficient;
                            break;
                        case 6:
                            errorcode = R.string.error_credit_not_available;
                            break;
                        case 8:
                            errorcode = R.string.error_send_order_no_recipient;
                            break;
                        case 9:
                        case 10:
                            errorcode = R.string.error_send_fax_order_pages_exceeded;
                            break;
                        case -3:
                        case 15:
                            errorcode = R.string.error_send_order_document_unavailable;
                            break;
                        case -888:
                        case -14:
                        case -7:
                        case 58:
                            errorcode = R.string.error_create_order_document;
                            break;

                        case -5:
                            errorcode = R.string.error_number_not_supported;
                            break;
                        case -6:
                            errorcode = R.string.error_document_format_not_supported;
                            break;

                        case 61:
                            errorcode = R.string.error_send_order_free_quantitz_not_sufficient;
                            break;

                        case 75:
                            errorcode = R.string.error_send_order_no_documents;
                            break;

                        case 45:
                        case 46:
                        case 47:
                            errorcode = R.string.error_send_order_recipient_number_not_allowed;
                            break;

                        case 54:
                            errorcode = R.string.error_send_order_payment_not_received;
                            break;
                    }

                    // The raw server result is kept so callers can tell apart results that share a
                    // message, such as -2 and 2.
                    e.code = result;

                }

            }
        } catch (ServiceException e2) {
            // Use preserved value
        }

        // Needed because the subCode stored when the exception was created still holds the jobArt
        // message; this writes the server-specific choice.
        e.subCode = errorcode;

        // An error for a disposed subscriber is dropped rather than delivered.
        if (!subscriber.isDisposed())
            subscriber.onError(e);
    }
}
