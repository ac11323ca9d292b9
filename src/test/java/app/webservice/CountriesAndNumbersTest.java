/*
 * Checks that fetching the free user's fax numbers fills the session and sets the fax sender. The
 * test gives a service device one verified number, matches the session credentials to that device
 * and waits for the asynchronous fetch.
 */
package app.webservice;

import static org.junit.Assert.assertEquals;

import app.account.Settings;
import app.account.UserAccount;
import faxservice.FaxServiceState;
import org.junit.Test;

/** The free user's fax numbers. */
public class CountriesAndNumbersTest extends WebTestBase {
    @Test
    public void freeFaxNumbersBecomeTheSender() {
        FaxServiceState.Device d = service.state().device("OTHER");
        d.email = "max@example.org";
        d.password = "pw";
        FaxServiceState.Number n = new FaxServiceState.Number();
        n.dial = "49"; n.iso = "DE"; n.local = "30100001"; n.full = "4930100001"; n.area = "30"; n.verified = true;
        d.numbers.add(n);
        UserAccount session = app.session;
        session.faxNumberEmail = "max@example.org";
        // These must match the device's e-mail and password set above for the service to return
        // its numbers.
        session.faxNumberPass = "pw";
        // Nulling the list gives the wait below a clear sign that the fetch has written a new one.
        session.geoNumbers = null;
        session.fetchFaxNumbers();
        waitFor(() -> session.geoNumbers != null);
        // The label is "+" followed by the number's full form, "4930100001".
        assertEquals("+4930100001", session.getAvailableNumbers().get(0).label);
        assertEquals("+4930100001", Settings.instance.faxSender);
    }
}
