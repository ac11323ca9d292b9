package de.pridalin.freefax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.account.Settings;
import de.pridalin.faxdelib.model.GeoCountry;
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
        app.session.geoNumbers = new ArrayList<>(Collections.singletonList(number));
        FaxNumbersActivity activity = Robolectric.buildActivity(FaxNumbersActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertTrue(shows(list, "Berlin") && shows(list, "301234567"));
    }

    /** New number: the country's numbers load, the search narrows them, a tap returns the number with its city. */
    @Test
    public void picksAnAvailableNumber() {
        Intent intent = new Intent(app, NewFaxNumberActivity.class).putExtra("de.pridalin.new_fax_number.country", new GeoCountry("DE", "Germany", 4.99, false));
        NewFaxNumberActivity activity = Robolectric.buildActivity(NewFaxNumberActivity.class, intent).setup().get();
        waitFor(() -> activity.numberAdapter.getItemCount() == 3);
        activity.onQueryTextChange("hamb");
        waitFor(() -> activity.numberAdapter.getItemCount() == 1);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GeoNumber picked = (GeoNumber) shadowOf(activity).getResultIntent().getSerializableExtra("de.pridalin.fax_number.number");
        assertEquals("40", picked.number);
        assertEquals("Hamburg", Settings.instance.language.equals("de") ? picked.areaCode : picked.countryCode);
    }
}
