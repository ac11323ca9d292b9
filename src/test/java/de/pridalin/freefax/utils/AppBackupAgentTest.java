package de.pridalin.freefax.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import app.backup.FaxDatabase;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import testsupport.AppTestBase;

public class AppBackupAgentTest extends AppTestBase {

    private ParcelFileDescriptor state(String name) throws Exception {
        return ParcelFileDescriptor.open(new File(app.getCacheDir(), name),
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    /** Android backs the app up (gzipped JSON of the database) and restores it after the orders are gone. */
    @Test
    public void backsUpAndRestoresTheOrders() throws Exception {
        FaxDatabase db = app.getDatabase();
        Order order = storeOrder(db, "+4930456");
        AppBackupAgent agent = Robolectric.setupBackupAgent(AppBackupAgent.class);
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        agent.onBackup(state("old"), data, state("new"));

        db.orders.delete(order);
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : shadowOf(data).getEntities()) {
            input.addEntity(entity);
        }
        agent.onRestore(input.build(), 1, state("restored"));

        List<Order> orders = db.orders.listByBoxAndStatus(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "");
        assertEquals(1, orders.size());
        assertEquals("+4930456", orders.get(0).recipients.get(0).number);
        assertNull(orders.get(0).sentDate);
    }
}
