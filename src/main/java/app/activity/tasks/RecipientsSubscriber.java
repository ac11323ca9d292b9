/*
 * Receives recipient lists for the send screen and stores each non-empty list as used or contact
 * recipients, depending on its first entry's type. On completion both lists are merged into one
 * adapter shared by the two input fields. Without a saved order, or with one lacking recipients,
 * defaults are initialised and the number validated, provided used recipients exist.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.db.Recipient;

import app.adapter.RecipientAdapter;

import java.util.ArrayList;
import java.util.List;

import com.elvishew.xlog.XLog;
import io.reactivex.observers.DisposableObserver;

public class RecipientsSubscriber extends DisposableObserver<Object> {

    private final SendFaxActivity2 host;


    public RecipientsSubscriber(SendFaxActivity2 host) {
        this.host = host;
    }

    @Override
    public void onNext(Object value) {

        @SuppressWarnings("unchecked")
        List<Recipient> recipients = (List<Recipient>) value;

        if ((recipients == null) || (recipients.size() <= 0)) {
            return;
        }

        // Only the first element's type decides where the whole list goes, and a later list of the
        // same kind replaces the earlier one.
        if (recipients.get(0).type == host.orderType) {
            host.usedRecipients = recipients;
        } else {
            host.contactRecipients = recipients;
        }
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = "Fetching recipients from the database failed.";
        XLog.e(errorMsg, e);
    }

    @Override
    public void onComplete() {
        ArrayList<Recipient> allRecipients = new ArrayList<>();
        // Both host lists must be non-null here, since addAll fails on null; used recipients come
        // first in the adapter.
        allRecipients.addAll(host.usedRecipients);
        allRecipients.addAll(host.contactRecipients);

        RecipientAdapter adapter = new RecipientAdapter(
            host, R.layout.item_recipient, allRecipients);
        host.binding.secondInputField.setAdapter(adapter);
        host.binding.inputField.setAdapter(adapter);

        // Without a saved order or without its recipients,
        // set our own recipients as default
        if ((host.order == null) || (host.order.recipients == null)) {

            List<Recipient> recipients = host.usedRecipients;
            if ((recipients == null) ||(recipients.size() <= 0)) {
                return;
            }
            host.initDefaults();
            host.validateNumber();
        }
    }
}
