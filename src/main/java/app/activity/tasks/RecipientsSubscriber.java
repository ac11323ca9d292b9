package app.activity.tasks;

import de.pridalin.freefax.R;

import de.pridalin.faxdelib.db.Recipient;

import app.adapter.RecipientAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecipientsSubscriber extends f.c.u.a {

    private final SendFaxActivity2 host;


    public RecipientsSubscriber(SendFaxActivity2 host) {
        this.host = host;
    }

    @Override
    public void e(Object value) {

        @SuppressWarnings("unchecked")
        List<Recipient> recipients = (List<Recipient>) value;

        // Null or empty emissions are skipped, leaving both lists as they were.
        if ((recipients == null) || (recipients.size() <= 0)) {
            return;
        }

        // The first recipient's type decides which list the whole emission replaces; a matching
        // orderType means used recipients.
        if (recipients.get(0).type == host.orderType) {
            host.usedRecipients = recipients;
        } else {
            host.contactRecipients = recipients;
        }
    }

    @Override
    public void a(Throwable e) {
        String errorMsg = "Fetching recipients from the database failed.";
        d.f.a.c_2.b(errorMsg, e);
    }

    @Override
    public void b() {
        ArrayList<Recipient> allRecipients = new ArrayList<>();
        // Both lists must be non-null here; used recipients come first in the suggestions.
        allRecipients.addAll(host.usedRecipients);
        allRecipients.addAll(host.contactRecipients);

        RecipientAdapter adapter = new RecipientAdapter(
            host, R.layout.item_recipient, allRecipients);
        host.binding.recipientNumberInput.setAdapter(adapter);
        host.binding.recipientNameInput.setAdapter(adapter);

        // Without a saved order or without its recipients,
        // set our own recipients as default
        if ((host.order == null) || (host.order.recipients == null)) {

            List<Recipient> recipients = host.usedRecipients;
            // Defaults are applied only when used recipients exist.
            if ((recipients == null) ||(recipients.size() <= 0)) {
                return;
            }
            host.initDefaults();
            host.validateNumber();
        }
    }
}
