/*
 * Builds the rows of a fax number list. Each GeoNumber row gets a ripple background, and its two
 * text fields show a place name above the number. The place name comes from areaCode or
 * countryCode, picked by the language in Settings.instance. When that place name is empty, the
 * number moves up to the first field and the second field is cleared.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.FaxNumbersActivity;

import app.account.Settings;

import java.util.List;

/**
 * A Custom array adapter to render "two text fields" of geo number rows.
 */
public class GeoNumberAdapter extends ArrayAdapter<GeoNumber> {

    public GeoNumberAdapter(final FaxNumbersActivity activity, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        int id = R.drawable.ripple;
        v.setBackgroundResource(id);

        GeoNumber number = getItem(position);

        if (number != null) {
            TextView text1 = v.findViewById(android.R.id.text1);
            TextView text2 = v.findViewById(android.R.id.text2);

            String city = "";

            // German uses the German city name (areaCode). Every other language uses the default one (countryCode).
            if (Settings.instance.language.equalsIgnoreCase("de")) {
                city = number.areaCode;
            } else {
                city = number.countryCode;
            }

            // Example: language "de" with an empty areaCode gives text1 = number and text2 = "". A
            // non-empty areaCode gives text1 = areaCode and text2 = number. Clearing text2 keeps a
            // recycled row from showing its old text.
            if (!TextUtils.isEmpty(city)) {
                text1.setText(city);
                text2.setText(number.number);
            } else {
                text1.setText(number.number);
                text2.setText("");
            }
        }

        return v;
    }
}
