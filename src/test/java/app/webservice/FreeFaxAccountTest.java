/*
 * Checks the jobs for the free user's e-mail account against the service state. Each test creates
 * devices through the local helper, runs a job through run, and asserts either on the emitted
 * value or error, or on how the device records changed afterwards.
 */
package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.pridalin.faxdelib.service.ServiceException;
import faxservice.FaxServiceState;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.single.SingleCreate;
import java.util.Calendar;
import java.util.Map;
import org.json.JSONArray;
import org.junit.Test;

/** The free user's e-mail account: set, change, restore, checks and the blacklist. */
public class FreeFaxAccountTest extends WebTestBase {
    /**
     * Creates or reuses the device with this id and gives it a fixed e-mail and password, which
     * the tests then pass to the jobs.
     */
    private FaxServiceState.Device account(String id) {
        FaxServiceState.Device d = service.state().device(id);
        d.email = "max@example.org";
        d.password = "pw";
        return d;
    }

    @Test
    public void changeEmail() {
        FaxServiceState.Device d = account("DEV");
        run(new CompletableCreate(new ChangeFreeFaxEmail(app.soapClient, "max@example.org", "pw", "new@example.org"))).assertComplete();
        assertEquals("new@example.org", d.email);
        // The old address now fails with a bad password, and the error code is -5.
        Throwable e = run(new CompletableCreate(new ChangeFreeFaxEmail(app.soapClient, "new@example.org", "bad", "x@example.org"))).errors().get(0);
        assertEquals(-5, ((ServiceException) e).code);
    }

    /** Jobs that send the Code parameter: its table is a hidden string, so they end in their error path. */
    @Test
    public void jobsSendingTheCodeEndInTheirErrorPath() {
        String id = app.session.mobileId;
        // OLD holds 4 pages under the same e-mail and password that the restore job below uses, so
        // unchanged pages show that no restore took place.
        account("OLD").pages = 4;
        // Completable jobs must not complete, and the Single jobs at the end must emit no value.
        run(new CompletableCreate(new FreeFaxCredentialsSet(app.soapClient, id, "a@example.org", "pw"))).assertNotComplete();
        run(new CompletableCreate(new RestoreFreeFaxPassword(app.soapClient, id, "max@example.org", "EN"))).assertNotComplete();
        run(new CompletableCreate(new RestoreFaxPagesCompletable(app.soapClient, id, "max@example.org", "pw"))).assertNotComplete();
        run(new CompletableCreate(new BlackListAdd(app.soapClient, id))).assertNotComplete();
        run(new CompletableCreate(new FreeFaxPagesLoader(app.soapClient, id, 5))).assertNotComplete();
        run(new SingleCreate<>(new FreeFaxNumberSubscribe(app.soapClient, id, "max@example.org", "pw", "GPA.2", "DE", "30", "Berlin", "EN"))).assertNoValues();
        run(new SingleCreate<>(new CheckFreeFaxNumber(app.soapClient, id, "max@example.org", "DE", "30", "EN", "pw"))).assertNoValues();
        // Nothing may have changed: no mail sent, OLD still has 4 pages, the session device has 0,
        // OLD got no number, and no e-mail was set.
        assertTrue(service.state().mails.isEmpty());
        assertEquals(4, service.state().device("OLD").pages);
        assertEquals(0, service.state().device(id).pages);
        assertTrue(service.state().device("OLD").numbers.isEmpty());
        assertNull(service.state().device(id).email);
    }

    @Test
    public void emailCheckAndBlacklist() {
        // Only DEV is blacklisted and has an e-mail, so each check gives true for DEV and false
        // for the unknown NEW.
        account("DEV").blacklisted = true;
        assertTrue(run(new SingleCreate<>(new CheckFreeFaxEmailSingle(app.soapClient, "DEV"))).values().get(0));
        assertFalse(run(new SingleCreate<>(new CheckFreeFaxEmailSingle(app.soapClient, "NEW"))).values().get(0));
        assertTrue(run(new SingleCreate<>(new BlackListChecker(app.soapClient, "DEV"))).values().get(0));
        assertFalse(run(new SingleCreate<>(new BlackListChecker(app.soapClient, "NEW"))).values().get(0));
    }

    @Test
    public void restoreUserActivityListsTheYearsOrders() {
        account("DEV").pages = 5;
        // The MOBILEID=DEV tag puts this order into DEV's activity.
        service.state().send("XXXXXX", "", 0, "+4930123456", new java.util.ArrayList<>(), "Hello", null, "MOBILEID=DEV");
        // The current year covers the order that was just sent, so the year query finds it.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Map<String, Object> r = (Map<String, Object>) run(new SingleCreate<>(new RestoreUserActivityOnSubscribe(
                RetrofitClient.instance, "DEV", "max@example.org", "pw", year, 0, 100))).values().get(0);
        // The count and the activity array both report exactly one order.
        assertEquals(1, r.get("count"));
        assertEquals(1, ((JSONArray) r.get("activity")).length());
    }
}
