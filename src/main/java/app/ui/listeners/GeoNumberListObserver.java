/*
 * Turns the raw lines returned for a country's geographic numbers into GeoNumber entries for
 * NewFaxNumberActivity. It then replaces the activity's list and asks the activity to redraw it.
 * Lines with fewer than ten columns are skipped. A ServiceException is shown as an error snackbar
 * using the string resource named by its subCode; other errors are ignored.
 */
package app.ui.listeners;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.faxdelib.service.ServiceException;
import de.pridalin.freefax.activity.NewFaxNumberActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GeoNumberListObserver implements SingleObserver {
    public final NewFaxNumberActivity activity;

    public GeoNumberListObserver(NewFaxNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(Object o) {
        List lines = (List) o;
        NewFaxNumberActivity activity = this.activity;
        ArrayList<GeoNumber> numbers = new ArrayList<>();
        // Each line is a record of quoted, comma separated columns
        for (String line : (List<String>) lines) {
            // Splitting on the quote-comma-quote separator consumes the inner quotes. Only the
            // first column keeps its opening quote, and only the last column keeps its closing
            // quote.
            String[] columns = line.split("\",\"");
            if (columns.length > 9) {
                String id = columns[0].trim();
                // Drops the first character, which is the record's opening quote, when the column
                // holds a quote and is longer than one character.
                if (id.length() > 1 && id.contains("\"")) {
                    id = id.substring(1);
                }
                String description = columns[1].trim();
                String countryCode = columns[2].trim();
                String areaCode = columns[3].trim();
                String localNumber = columns[4].trim();
                columns[5].trim();
                columns[6].trim();
                columns[7].trim();
                String flag = columns[8].trim();
                String value = columns[9].trim();
                // Likewise drops the last character, which is the record's closing quote.
                if (value.length() > 1 && value.contains("\"")) {
                    value = value.substring(0, value.length() - 1);
                }
                // Example: country 49, area 30 and local 1234 give "+49 (30) 1234".
                String displayNumber = String.format("+%s (%s) %s", countryCode, areaCode, localNumber);
                GeoNumber number = new GeoNumber();
                // The city is the one column 1 gives, in both language slots, and the country's
                // proof flag decides whether a proof of address is needed.
                number.areaCode = description;
                number.countryCode = description;
                number.proofNeeded = activity.country.available;
                number.number = areaCode;
                // Only "Y" or "y" marks the number as verified.
                number.verified = flag.equalsIgnoreCase("Y");
                try {
                    Double.parseDouble(value);
                } catch (NumberFormatException ignored) {
                }
                number.label = displayNumber;
                numbers.add(number);
            }
        }
        // The list is replaced even when no line parsed, in which case it is left empty.
        activity.geoNumbers = numbers;
        this.activity.updateNumberList();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServiceException) {
            ServiceException se = (ServiceException) e;
            String error = activity.getString(se.subCode);
            BBSnackbar.showSnackbar(error, BBSnackbar.TYPE.ERROR, activity, null);
        }
    }
}
