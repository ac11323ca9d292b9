/*
 * Puts one geo number into the session and checks that the fax numbers screen shows its city text
 * and its number text.
 */
package de.pridalin.freefax.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;

public class FaxNumbersActivityTest extends ScreenTestBase {
    /** My fax numbers: one row per number, city and number. */
    @Test
    public void listsMyNumbers() {
        GeoNumber number = new GeoNumber();
        number.number = "301234567";
        number.areaCode = "Berlin";
        number.countryCode = "Berlin";
        // Set before the screen is built, so the number is already in the session when the screen
        // fills its list.
        app.session.geoNumbers = new ArrayList<>(Collections.singletonList(number));
        FaxNumbersActivity activity = Robolectric.buildActivity(FaxNumbersActivity.class).setup().get();
        // layOut measures and lays out the list, so its rows exist as child views that shows() can
        // search.
        ListView list = layOut(activity.findViewById(R.id.list_view));
        assertTrue(shows(list, "Berlin") && shows(list, "301234567"));
    }
}
