/*
 * Click listener that opens the send screen's time picker at the hour (0 to 23, from HOUR_OF_DAY)
 * and minute held in its calendar.
 */
package app.activity.tasks;

import android.view.View;

import java.util.Calendar;

public final class TimeClickListener implements View.OnClickListener {
    private final SendFaxActivity2 host;

    @Override
    public final void onClick(final View view) {
        host.showTimePicker(host.calendar.get(Calendar.HOUR_OF_DAY), host.calendar.get(Calendar.MINUTE));
    }

    public TimeClickListener (final SendFaxActivity2 host) {
       this.host = host;
    }
}
