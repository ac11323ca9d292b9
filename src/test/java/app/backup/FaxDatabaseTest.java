/*
 * Round-trips data through the app database: an order stored by the shared test helper is found by
 * outbox and in-progress status and again by job ID, and a status text holding styled text is
 * stored and read back as plain text.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.StatusText;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import testsupport.AppTestBase;

public class FaxDatabaseTest extends AppTestBase {

    @Test
    public void storesAndReadsOrdersAndStatusTexts() throws IOException {
        FaxDatabase db = app.getDatabase();
        storeOrder(db, "+4930123");
        // Even with an empty third argument the query returns exactly the one order just stored.
        List<Order> found = db.orders.listByBoxAndStatus(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "");
        assertEquals(1, found.size());
        Order order = found.get(0);
        assertNull("never sent", order.sentDate);
        assertEquals("+4930123", order.recipients.get(0).number);
        assertNull(order.recipients.get(0).country);
        assertTrue(order.documents.get(0).fileName.endsWith("/+4930123.pdf"));
        // The test expects the stored order to carry job ID 4711, so that lookup returns the same
        // row.
        assertEquals(order.orderId, db.orders.getByJobId(4711).orderId);

        StatusText text = new StatusText();
        text.text = new SpannableString("Fax sent");
        text.date = new Date();
        db.statusTexts.insert(text);
        assertEquals("Fax sent", db.statusTexts.getAll().get(0).text.toString());
    }
}
