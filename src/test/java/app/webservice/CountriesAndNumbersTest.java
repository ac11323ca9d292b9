package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.account.Settings;
import app.account.UserAccount;
import de.pridalin.faxdelib.model.GeoCountry;
import faxservice.FaxServiceState;
import io.reactivex.internal.operators.single.SingleCreate;
import java.io.File;
import java.util.List;
import org.junit.Test;

/** Countries, voxbone (geo-number) countries, geo numbers and the free user's fax numbers. */
public class CountriesAndNumbersTest extends WebTestBase {
    /** Countries not fetched today are fetched from the fax service and saved for the next start. */
    @Test
    public void countriesAreFetchedAtStart() {
        File saved = new File(app.getFilesDir(), "countries.srl");
        saved.delete();
        app.countries.updatedAt = null;
        app.refreshCountries();
        waitFor(() -> app.countries.updatedAt != null && saved.exists());
        assertTrue(app.countries.findByCode("DE").languages.contains("+49"));
    }

    @Test
    public void voxboneCountriesCarryPriceAndProof() {
        List<GeoCountry> list = run(new SingleCreate<List<GeoCountry>>(new VoxboneCountriesFetch(RetrofitClient.instance, "en", "N"))).values().get(0);
        GeoCountry gb = null;
        for (GeoCountry c : list) if ("GB".equals(c.name)) gb = c;
        assertEquals("United Kingdom", gb.isoCode);
        assertTrue(gb.available);
    }

    @Test
    public void geoNumbersOfACountry() {
        List<String> rows = (List<String>) run(new SingleCreate<>(new GeoNumbersFetch(app.notificationChannels, "DE"))).values().get(0);
        assertEquals(3, rows.size());
    }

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
        session.faxNumberPass = "pw";
        session.geoNumbers = null;
        session.fetchFaxNumbers();
        waitFor(() -> session.geoNumbers != null);
        assertEquals("+4930100001", session.getAvailableNumbers().get(0).label);
        assertEquals("+4930100001", Settings.instance.faxSender);
    }
}
