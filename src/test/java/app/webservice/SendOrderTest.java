/*
 * Checks sending a fax order and following its status. The helpers write a short text document and
 * build a SOAP send order for client account 4711. Tests then send over SOAP or REST against a
 * client set up in the service state, check the result map and balance, and poll status or check
 * the error codes the service returns.
 */
package app.webservice;

import static org.junit.Assert.assertEquals;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.service.ServiceException;
import faxservice.FaxServiceState;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.single.SingleCreate;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import org.junit.Test;

/** Sending an order (SOAP and REST) and its status as it advances. */
public class SendOrderTest extends WebTestBase {
    /**
     * Writes a two-line text file into the app files directory and wraps its path as the document
     * to send.
     */
    private BBFile document() throws Exception {
        File f = new File(app.getFilesDir(), "letter.txt");
        Files.write(f.toPath(), "Dear Sir,\nthe fax.".getBytes());
        return new BBFile(f.getPath());
    }

    /**
     * The account is always 4711, and only the password and the target number change between
     * tests.
     */
    private SendOrder order(String password, String number) throws Exception {
        return new SendOrder(app.soapClient, "4711", password, null, document(), null, null, 0, number, null, new Date(), "MOBILEID=X");
    }

    @Test
    public void sentOrderAdvancesFromInProgressToSent() throws Exception {
        FaxServiceState.Client c = service.state().addClient("4711", "secret", "Erika", 1.0);
        // The service takes 1500 ms to finish a job, so the first status check sees the order in
        // progress.
        service.state().transmitMillis = 1500;
        Map<String, Object> r = (Map<String, Object>) run(new SingleCreate<>(order("secret", "+49301234567"))).values().get(0);
        assertEquals(1, r.get("pages"));
        // The balance drops from 1.0 to 0.91 for the one-page order.
        assertEquals(0.91, c.balance, 0.001);
        int jobId = (Integer) r.get("jobId");
        // blockingFirst waits for the first status map the check emits.
        Map<String, Object> s = (Map<String, Object>) new ObservableCreate<>(new CheckSendOrderStatus(app.soapClient, "4711", "secret", jobId)).blockingFirst();
        assertEquals(OrderStatus.IN_PROGRESS, s.get("status"));
        // 1600 ms is past the 1500 ms transmit time, so the second check finds the order sent.
        Thread.sleep(1600);
        s = (Map<String, Object>) new ObservableCreate<>(new CheckSendOrderStatus(app.soapClient, "4711", "secret", jobId)).blockingFirst();
        assertEquals(OrderStatus.SENT, s.get("status"));
    }

    @Test
    public void serviceCodesBecomeTheirMessages() throws Exception {
        // A balance of 0.05 is too low for the send, which gives code 7 and the credit message.
        service.state().addClient("4711", "secret", "Erika", 0.05);
        ServiceException e = (ServiceException) run(new SingleCreate<>(order("secret", "+49301234567"))).errors().get(0);
        assertEquals(7, e.code);
        assertEquals(de.pridalin.freefax.R.string.error_credit_not_sufficient, e.subCode);
        // With a wrong password, the same send fails with the wrong-password message instead.
        e = (ServiceException) run(new SingleCreate<>(order("bad", "+49301234567"))).errors().get(0);
        assertEquals(de.pridalin.freefax.R.string.error_send_order_wrong_password, e.subCode);
    }

    /** The free user's password is a hidden string (getFFP, empty here): SendOrder stops at its credential check. */
    @Test
    public void freeUserWithoutItsHiddenPasswordIsRefused() throws Exception {
        SendOrder free = new SendOrder(app.soapClient, app.session.accountNr, app.session.pass, null, document(), null, null, 0, "+49301234567", null, new Date(), "");
        assertEquals("Wrong user credentials.", ((Throwable) run(new SingleCreate<>(free)).errors().get(0)).getMessage());
    }

    @Test
    public void largeOrdersGoByRest() throws Exception {
        service.state().addClient("4711", "secret", "Erika", 5.0);
        // The REST job takes a list of documents, and the service records exactly one job for it.
        Map<String, Object> r = (Map<String, Object>) run(new SingleCreate<>(new SendFaxOnSubscribe(RetrofitClient.instance,
                Collections.singletonList(document()), "4711", "secret", "+49301234567", "", new Date(), "MOBILEID=X"))).values().get(0);
        assertEquals(1, r.get("pages"));
        assertEquals(1, service.state().jobs.size());
    }
}
