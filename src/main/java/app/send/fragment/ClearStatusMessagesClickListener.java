/*
 * On the dialog's confirm click, calls deleteAll on the database's status texts and then posts a
 * sticky StatusMessagesDidClearEvent. Any exception is logged, and in that case no event is
 * posted.
 */
package app.send.fragment;

import com.elvishew.xlog.XLog;
import org.greenrobot.eventbus.EventBus;
import android.content.DialogInterface;

import de.pridalin.faxdelib.event.StatusMessagesDidClearEvent;

import app.startup.FaxApplication;

/**
 * Removes status messages from the database.
 */
public final class ClearStatusMessagesClickListener implements DialogInterface.OnClickListener {

    public static final ClearStatusMessagesClickListener INSTANCE = new ClearStatusMessagesClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            FaxApplication.instance.getDatabase().statusTexts.deleteAll();
            // Because the event is sticky, subscribers that register after this point still
            // receive it.
            EventBus.getDefault().postSticky(new StatusMessagesDidClearEvent());
        } catch (Exception e) {
            XLog.e("Removing all status texts from the database failed.", e);
        }
    }

}
