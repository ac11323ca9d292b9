/*
 * Drives the activity box screens inside MainActivity, filled with orders from newOrder. The first
 * test covers the full path through the sent box and then the trash box. It opens an order,
 * filters the list, selects two rows, exports a PDF report, moves the selection to trash and
 * finally deletes from the trash. The second test swipes an outbox row, confirms the dialog and
 * opens a new fax from the button. Database changes are applied after the main looper idles, so
 * each check of the counts comes after an idle.
 */
package app.send.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.startup.FaxApplication;
import de.pridalin.faxdelib.activity.SendFaxActivity;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;
import de.pridalin.freefax.activity.OrderPreviewActivity;
import testsupport.AppTestBase;
import testsupport.Screens;

public class ActivityBoxFragmentTest extends AppTestBase {
    @Rule public Screens screens = new Screens();

    /** The row at the position, laid out. */
    static android.view.View row(ActivityBoxFragment box, int position) {
        // Layout is forced first, because findViewHolderForAdapterPosition finds nothing for rows
        // that have not been laid out.
        return layOut(box.binding.recyclerView).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsBoxOpensOrderAndMovesSelectedToTrash() throws Exception {
        newOrder(ActivityBoxType.SENT, OrderStatus.SENT, "Alice");
        newOrder(ActivityBoxType.SENT, OrderStatus.SENT, "Bob");
        newOrder(ActivityBoxType.ERRORS, OrderStatus.RESPONSE_ERROR, "Carol");
        MainActivity activity = screens.open(MainActivity.class);
        ActivityBoxFragment sent = openBox(activity, R.id.nav_sent);
        // The errors-box order must not be counted in the sent box.
        assertEquals(2, sent.adapter.getItemCount());

        row(sent, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPreviewActivity.class.getName(), started.getComponent().getClassName());

        // Filtering runs asynchronously; "bob" matches one order even though the recipient's name
        // is capitalized, so the test waits for one row.
        sent.adapter.getFilter().filter("bob");
        waitFor(() -> sent.adapter.getItemCount() == 1);
        assertEquals(1, sent.adapter.getItemCount());
        sent.adapter.clearFilter();

        // Long-clicking both rows selects them, and export and remove act on that selection.
        row(sent, 0).performLongClick();
        row(sent, 1).performLongClick();
        sent.exportJournal();
        // The export writes one PDF into the cache directory whose name starts with
        // "activity-report-".
        File[] reports = app.getCacheDir().listFiles((dir, name) -> name.startsWith("activity-report-"));
        assertEquals(1, reports.length);
        String report = pdfText(Files.readAllBytes(reports[0].toPath()));
        // The numbers that newOrder gives recipients are "+4930" followed by the absolute hash of
        // the name, so both selected orders must appear in the report.
        assertTrue(report, report.contains("+4930" + Math.abs("Alice".hashCode())) && report.contains("+4930" + Math.abs("Bob".hashCode())));
        sent.removeSelectedOrders();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.adapter.getItemCount());
        // Both selected orders move to the trash box in the database, not only out of the list.
        assertEquals(2, FaxApplication.instance.getDatabase().orders.listByBoxAndType(OrderType.FAX, ActivityBoxType.TRASH, "").size());

        ActivityBoxFragment trash = openBox(activity, R.id.nav_trash);
        assertEquals(2, trash.adapter.getItemCount());
        // Removing an order from the trash box leaves the other order there.
        trash.removeOrder(trash.adapter.getOrder(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, trash.adapter.getItemCount());
        assertTrue(FaxApplication.instance.getDatabase().orders.listByBoxAndType(OrderType.FAX, ActivityBoxType.TRASH, "").size() == 1);
    }

    @Test
    public void swipeInOutboxAsksThenTrashesAndFabOpensNewFax() {
        newOrder(ActivityBoxType.OUTBOX, OrderStatus.IN_QUEUE, "Dave");
        MainActivity activity = screens.open(MainActivity.class);
        ActivityBoxFragment outbox = openBox(activity, R.id.nav_outbox);
        // Called for its layout step, so a view holder exists for row 0.
        row(outbox, 0);
        // The swipe is triggered on the callback directly, and the confirming dialog must be
        // answered before anything is trashed.
        new SwipeTrashCallback(outbox, 3, 4).onSwiped(outbox.binding.recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, outbox.adapter.getItemCount());
        assertEquals(1, FaxApplication.instance.getDatabase().orders.listByBoxAndType(OrderType.FAX, ActivityBoxType.TRASH, "").size());
        // The button on the activity box opens SendFaxActivity.
        outbox.binding.fab.performClick();
        assertEquals(SendFaxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
