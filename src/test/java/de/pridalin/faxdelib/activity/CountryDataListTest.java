/*
 * Checks the country picker and the data list picker. Activities are built with the intents the
 * app uses, rows are clicked after scrolling and laying out the list, and results are read from
 * the activity's result intent. A country with several dialing codes opens the data list, and its
 * answer is fed back to the country list.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;

import app.resource.ResourceIds;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;
import testsupport.AppTestBase;

/** Country list and data list: pick a country, pick or add an item. */
public class CountryDataListTest extends AppTestBase {
    /**
     * Opens the country list for fax orders, then runs the main looper so that work posted during
     * setup is done.
     */
    private CountryListActivity openCountries() {
        Intent intent = new Intent(app, CountryListActivity.class).putExtra("de.pridalin.countries.order_type", OrderType.FAX.getValue());
        CountryListActivity a = Robolectric.buildActivity(CountryListActivity.class, intent).setup().get();
        idleMainLooper();
        return a;
    }

    /**
     * Scrolls first, then lays the list out, so a view holder exists at that position before it is
     * clicked.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickCountry() {
        // Logged out, a tap on Germany picks it straight away.
        app.session.loggedIn = false;
        CountryListActivity a = openCountries();
        RecyclerView list = a.findViewById(ResourceIds.countries_recycler_view);
        int de = a.countries.indexOf(app.countries.findByCode("DE"));
        clickRow(list, de);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Country picked = shadowOf(a).getResultIntent().getParcelableExtra("de.pridalin.countries.pick_country");
        assertEquals("DE", picked.code);
    }

    @Test
    public void countryWithSeveralCodesAsksForTheCode() {
        // Logged in, a tap on a country with three codes opens the data list instead of finishing.
        app.session.loggedIn = true;
        CountryListActivity a = openCountries();
        RecyclerView list = a.findViewById(ResourceIds.countries_recycler_view);
        clickRow(list, a.countries.indexOf(app.countries.findByCode("DO")));
        Intent codes = shadowOf(a).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), codes.getComponent().getClassName());
        // The three codes are passed to the data list as its data array.
        assertArrayEquals(new String[]{"+1809", "+1829", "+1849"}, codes.getStringArrayExtra("de.pridalin.data_list.data"));

        // the code picked in the data list comes back on the country
        shadowOf(a).receiveResult(codes, Activity.RESULT_OK, new Intent().putExtra("de.pridalin.data_list.pick_data", "+1829"));
        Country picked = shadowOf(a).getResultIntent().getParcelableExtra("de.pridalin.countries.pick_country");
        // The picked code is read back through getPrimaryLanguage.
        assertEquals("+1829", picked.getPrimaryLanguage());
    }

    @Test
    public void addAndPickItem() {
        // Editing is allowed and a dialog title is given, so the add button opens a dialog for a
        // new item.
        Intent intent = new Intent(app, DataListActivity.class)
                .putExtra("de.pridalin.data_list.data", new String[]{"+49 30 1"})
                .putExtra("de.pridalin.data_list.edit_data", true)
                .putExtra("de.pridalin.data_list.new_item_alert_title", "New fax number");
        DataListActivity a = Robolectric.buildActivity(DataListActivity.class, intent).setup().get();
        a.findViewById(ResourceIds.fab).performClick();
        // The dialog is shown on the main looper, so it is idled before the dialog is fetched.
        idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout input = dialog.findViewById(ResourceIds.new_item_input_layout);
        EditText edit = input.getEditText();
        edit.setText("+49 30 2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(2, a.items.size());
        // The new item goes after the existing one, at index 1.
        assertEquals("+49 30 2", a.items.get(1));

        RecyclerView list = a.findViewById(ResourceIds.data_recycler_view);
        clickRow(list, 1);
        // Tapping the new row returns it as the result.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("+49 30 2", shadowOf(a).getResultIntent().getStringExtra("de.pridalin.data_list.pick_data"));
    }
}
