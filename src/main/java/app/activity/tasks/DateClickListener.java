/*
 * Click listener that calls showDatePicker on the send screen with the year, month and day of its
 * calendar, so the picker starts at that date. Calendar.MONTH is zero-based, so January arrives as
 * 0.
 */
package app.activity.tasks;

import android.view.View;

import java.util.Calendar;

public final class DateClickListener implements View.OnClickListener {
    private final SendFaxActivity2 host;

    @Override
    public final void onClick(final View view) {
        host.showDatePicker(host.calendar.get(Calendar.YEAR),
                host.calendar.get(Calendar.MONTH),
                host.calendar.get(Calendar.DAY_OF_MONTH));
    }

    public DateClickListener (final SendFaxActivity2 host) {
        this.host = host;
    }
}
