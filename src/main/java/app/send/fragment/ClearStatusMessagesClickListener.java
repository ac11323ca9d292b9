package app.send.fragment;

import android.content.DialogInterface;

import de.pridalin.faxdelib.event.StatusMessagesDidClearEvent;
import de.pridalin.freefax.fragment.SettingsFragment;

import app.startup.FaxApplication;

/**
 * Removes status messages from the database.
 */
public final class ClearStatusMessagesClickListener implements DialogInterface.OnClickListener {

    public static final ClearStatusMessagesClickListener INSTANCE = new ClearStatusMessagesClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int res = SettingsFragment.NONE;
        try {
            FaxApplication.instance.getDatabase().m.c();
            // The clear event is posted only after the database call returns. On failure the error
            // is logged and no event is sent.
            l.a.a.c_2.b().i(new StatusMessagesDidClearEvent());
        } catch (Exception e) {
            d.f.a.c_2.b("Removing all status texts from the database failed.", e);
        }
    }

}
