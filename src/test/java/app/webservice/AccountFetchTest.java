/*
 * Checks the account data the client pulls from the fax service. Each test first sets up a device
 * or client in the service state. It then either runs a whole session fetch through the local
 * helper or subscribes a single fetch job, and finally reads the session fields, the stored
 * preferences or the emitted value or error.
 */
package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.account.UserAccount;
import com.orhanobut.hawk.Hawk;
import de.pridalin.faxdelib.service.ServiceException;
import faxservice.FaxServiceState;
import io.reactivex.internal.operators.single.SingleCreate;
import java.util.Date;
import java.util.Map;
import org.junit.Test;

/** Fetching the free user's pages and a client's name, balance, profile and numbers. */
public class AccountFetchTest extends WebTestBase {
    /**
     * Clears the fetching flag, starts the session fetch, then polls until the flag is down again.
     */
    private void fetch(UserAccount session) {
        session.fetching = false;
        session.fetchUserData();
        waitFor(() -> !session.fetching);
    }

    @Test
    public void freeUserPagesComeFromTheDevice() {
        UserAccount session = app.session;
        service.state().device(session.mobileId).pages = 7;
        // A last send dated today is what the later check on the new-day flag expects to be false.
        service.state().device(session.mobileId).lastSend = new Date();
        fetch(session);
        assertEquals(7, session.faxPages);
        // The page count is also stored in Hawk under "faxPages", not only on the session.
        assertEquals(Integer.valueOf(7), Hawk.get("faxPages"));
        assertFalse(session.isNewDay);
    }

    @Test
    public void unknownDeviceIsANewUserWithoutPages() {
        // SingleCreate subscribes the fetch job directly, and the first emitted value is the data
        // map.
        Map<String, Object> data = run(new SingleCreate<>(new FreeFaxUserDataFetch(app.soapClient, "NEW-DEVICE"))).values().get(0);
        assertEquals(0, data.get("balance"));
        assertFalse(data.containsKey("lastDateTime"));
    }

    @Test
    public void loggedInClientDataIsFetched() {
        FaxServiceState.Client c = service.state().addClient("4711", "secret", "Erika Muster", 12.5);
        c.data.put("EMAIL", "erika@example.org");
        // The number entry is a row of quoted fields, and its last field is the full number
        // asserted below.
        c.numbers.add("\"+49\",\"30\",\"1234567\",\"\",\"x\",\"49301234567\"");
        UserAccount session = app.session;
        // Logged in, with account and password matching the client added above, so the fetch takes
        // the client path.
        session.loggedIn = true;
        session.accountNr = "4711";
        session.pass = "secret";
        fetch(session);
        assertEquals("Erika Muster", session.username);
        assertEquals(12.5, session.accountBalance, 0.001);
        assertEquals("erika@example.org", session.email);
        assertEquals("49301234567", session.geoNumbers.get(0).number);
    }

    @Test
    public void wrongPasswordEndsInTheBalanceError() {
        service.state().addClient("4711", "secret", "Erika", 1);
        // A wrong password makes the balance job fail, and its error carries code -1.
        Throwable e = run(new SingleCreate<>(new AccountBalanceFetch(app.soapClient, "4711", "wrong"))).errors().get(0);
        assertEquals(-1, ((ServiceException) e).code);
    }

    /** A SOAP fault is a server-connection error, and its text goes back to the service as feedback. */
    @Test
    public void soapFaultIsReportedAsFeedback() {
        // callService throws right away, so assertThrows can catch the error without going through
        // run.
        ServiceException e = assertThrows(ServiceException.class,
                () -> app.soapClient.callService("NoSuchMethod", new org.ksoap2.serialization.PropertyInfo[0]));
        assertEquals(de.pridalin.freefax.R.string.error_server_connection, e.subCode);
        // The feedback reaches the service later, so the test polls for its text.
        waitFor(() -> String.valueOf(service.state().feedback).contains("Unknown method NoSuchMethod"));
    }

    @Test
    public void userDataAndStatusTellWhetherTheServiceKnowsTheUser() {
        // Asking the state for a device id registers that device.
        service.state().device("KNOWN");
        // The service knows only KNOWN, so the data fetch for it gives true and the status fetch
        // for OTHER gives false.
        assertTrue((Boolean) run(new SingleCreate<>(new UserDataFetch(RetrofitClient.instance, "KNOWN"))).values().get(0));
        assertFalse((Boolean) run(new SingleCreate<>(new UserStatusFetch(RetrofitClient.instance, "OTHER"))).values().get(0));
    }
}
