/*
 * Collects each emitted value, cast to String, into the list supplied by the caller. When the
 * stream completes, it opens DataListActivity with those numbers as an editable list, titled with
 * the fax numbers string. The result returns to the send activity under request code 1607. Errors
 * are ignored, so a failed stream never opens the list.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.content.Intent;

import de.pridalin.faxdelib.activity.DataListActivity;
import de.pridalin.faxdelib.activity.SendFaxActivity;

import java.util.List;

import io.reactivex.observers.DisposableObserver;


public class FaxNumbersSubscriber  extends DisposableObserver<Object> {

    private final SendFaxActivity activity;
    private final List numbers;


    public FaxNumbersSubscriber(
        final SendFaxActivity activity,
        final List numbers
    ) {
       this.activity = activity;
       this.numbers = numbers;
    }

    @Override
    public void onNext(Object value) {
        String number = (String) value;
        // The list is shared with the caller and filled in place; a value that is not a String
        // fails the cast here.
        numbers.add(number);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        // Open a new activity with fax numbers that can be edited.
        String[] faxNumbers = (String[]) numbers.toArray(new String[numbers.size()]);
        Intent manageFaxNumbersIntent = new Intent(activity, DataListActivity.class);
        manageFaxNumbersIntent.putExtra(
            "de.pridalin.data_list.title", activity.getString(R.string.fax_numbers));
        manageFaxNumbersIntent.putExtra("de.pridalin.data_list.data", faxNumbers);
        manageFaxNumbersIntent.putExtra("de.pridalin.data_list.edit_data", true);
        manageFaxNumbersIntent.putExtra(
            "de.pridalin.data_list.new_item_alert_title",
            activity.getString(R.string.add_fax_number_alert_title));
        activity.startActivityForResult(
            manageFaxNumbersIntent, 1607);
    }
}
