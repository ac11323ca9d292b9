package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import app.backup2.FileUtils;
import app.startup.FaxApplication;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.StatusText;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import testsupport.AppTestBase;

public class FaxDatabaseTest extends AppTestBase {

    /** Stores an unsent outbox fax to a recipient without a country, with one document, as the send screen does. */
    public static Order storeOrder(FaxDatabase db, String number) throws IOException {
        File doc = new File(FileUtils.getDocumentsDirectory(FaxApplication.instance), number + ".pdf");
        Files.write(doc.toPath(), "%PDF-1.4".getBytes());
        Order order = new Order();
        order.type = OrderType.FAX;
        order.boxType = ActivityBoxType.OUTBOX;
        order.status = OrderStatus.IN_PROGRESS;
        order.version = 4711;
        order.reference = "";
        order.recipients = new ArrayList<>(Collections.singletonList(db.recipients.save(number, "work", "Ann", null, OrderType.FAX)));
        order.documents = new ArrayList<>(Collections.singletonList(db.orderDocuments.getOrCreate(doc.getPath())));
        db.orders.insert(order);
        return order;
    }

    @Test
    public void storesAndReadsOrdersAndStatusTexts() throws IOException {
        FaxDatabase db = app.getDatabase();
        storeOrder(db, "+4930123");
        List<Order> found = db.orders.listByBoxAndStatus(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "");
        assertEquals(1, found.size());
        Order order = found.get(0);
        assertNull("never sent", order.sentDate);
        assertEquals("+4930123", order.recipients.get(0).name);
        assertNull(order.recipients.get(0).country);
        assertTrue(order.documents.get(0).fileName.endsWith("/+4930123.pdf"));
        assertEquals(order.orderId, db.orders.getByJobId(4711).orderId);

        StatusText text = new StatusText();
        text.text = new SpannableString("Fax sent");
        text.date = new Date();
        db.statusTexts.insert(text);
        assertEquals("Fax sent", db.statusTexts.getAll().get(0).text.toString());
    }
}
