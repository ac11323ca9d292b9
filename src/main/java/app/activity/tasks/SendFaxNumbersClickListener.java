/*
 * Collects the fax numbers the user can send from and passes them to FaxNumbersSubscriber,
 * together with an empty selection list. The labels of the session's verified, labelled geo
 * numbers come first, followed by the activity's sender fax numbers.
 */
package app.activity.tasks;

import android.view.View;

import app.startup.FaxApplication;

import de.pridalin.faxdelib.activity.SendFaxActivity;
import de.pridalin.faxdelib.model.GeoNumber;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public final class SendFaxNumbersClickListener implements View.OnClickListener {
    public final SendFaxActivity activity;

    public SendFaxNumbersClickListener(final SendFaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final SendFaxActivity a = activity;
        final ArrayList<String> selectedList = new ArrayList<>();

        ArrayList<GeoNumber> geoNumbers = FaxApplication.instance.session.geoNumbers;
        // A session without geo numbers yields an empty list, so the stream still runs and only
        // the sender numbers come through.
        ArrayList<GeoNumber> _geoNumbers = geoNumbers == null ? new ArrayList<GeoNumber>() : geoNumbers;

        Observable<Object> numbers = Observable.<Object>fromIterable(_geoNumbers)
                .filter(HasNumberFilter.instance)
                .map(PhoneNumberExtractor.instance);
        List<String> senderNumbers = a.senderFaxNumbers;
        // concatWith keeps the order: every geo label is emitted before any sender number. A null
        // sender list contributes nothing.
        numbers.concatWith(senderNumbers != null ? Observable.<Object>fromIterable(senderNumbers) : Observable.empty())
                .subscribe(new FaxNumbersSubscriber(a, selectedList));
    }
}
