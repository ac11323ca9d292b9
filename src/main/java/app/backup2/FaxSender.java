/*
 * Submits a fax and turns the result into a stored order. send picks one of two upload paths by
 * the summed size of the attachments and runs it on the io scheduler. It then flat-maps the result
 * through OrderCreator, which records the order, switches to the main thread and hands the order
 * to StatusCheckScheduler. Nothing runs until the returned Single is subscribed.
 */
package app.backup2;

import android.content.Context;

import app.account.UserAccount;
import app.startup.FaxApplication;
import app.webservice.RetrofitClient;
import app.webservice.SendFaxOnSubscribe;
import app.webservice.SendOrder;
import app.webservice.SoapClient;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.Country;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FaxSender {
    public final Single<Order> send(Context context,
                               List<BBFile> bbFiles, ArrayList<BBFile> attachments, String recipientNumber, String recipientName,
                               Country country, String numberLabel, Date sendDate) {
        String recipientFile = null;
        // The SOAP path takes at most three attachments as separate arguments, so a fourth or
        // later entry reaches only the size sum and the Retrofit path.
        BBFile attachment1 = attachments.size() > 0 ? attachments.get(0) : null;
        BBFile attachment2 = attachments.size() > 1 ? attachments.get(1) : null;
        BBFile attachment3 = attachments.size() > 2 ? attachments.get(2) : null;
        UserAccount userAccount = FaxApplication.instance.session;
        long totalFileSize = 0;
        // Only attachments are summed, not bbFiles; with an empty list the total is 0 and the SOAP
        // path is taken.
        for (BBFile file : attachments) {
            totalFileSize += file.size;
        }
        Single taskId;
        // 20 MiB
        if (totalFileSize <= 20971520L) {
            // Sums up to and including 20971520 bytes take this path; one byte more switches to
            // the Retrofit upload with the full attachment list.
            final SoapClient soapClient = FaxApplication.instance.soapClient;
            Objects.requireNonNull(soapClient);
            taskId = Single.create(
                    new SendOrder(
                            soapClient, userAccount.accountNr, userAccount.pass,
                            recipientFile, attachment1, attachment2, attachment3,
                            0, recipientNumber, null,
                            sendDate, FileUtils.buildCookieHeader()
                    )
            );
        } else {
            final RetrofitClient retrofitClient = RetrofitClient.instance;
            Objects.requireNonNull(retrofitClient);
            taskId = Single.create(
                    new SendFaxOnSubscribe(
                            retrofitClient, attachments,
                            userAccount.accountNr, userAccount.pass,
                            recipientNumber, null,
                            sendDate, FileUtils.buildCookieHeader()
                    )
            );
        }
        // subscribeOn moves the upload and the OrderCreator work onto io, while observeOn makes
        // doOnSuccess and subscribers run on the main thread.
        return taskId.subscribeOn(Schedulers.io()).flatMap(
                new OrderCreator(recipientNumber, numberLabel, recipientName, country, bbFiles, context))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(StatusCheckScheduler.INSTANCE);
    }
}
