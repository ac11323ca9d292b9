/*
 * Tests the document list screen of a fax. open() builds it from an intent carrying the recipient,
 * country, send date and documents, after setting the session to a guest with a new day and two
 * pages and turning the cover off. FaxServiceRule supplies a fax service whose state records its
 * clients and accepted jobs, and io work runs synchronously. The tests move and swipe rows, add a
 * message, delete a selection and send, checking the adapter's files, the service's jobs and the
 * database orders.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.account.Settings;
import app.activity.tasks.SwipeToDeleteCallback;
import app.resource.ResourceIds;
import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.OrderStatus;
import faxservice.FaxServiceState;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import testsupport.AppTestBase;
import testsupport.FaxServiceRule;

/** Documents of the fax: list, reorder, remove, and send to the service. */
public class SendFaxDocumentListTest extends AppTestBase {
    @Rule
    public FaxServiceRule service = new FaxServiceRule();

    @Before
    public void synchronousIo() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    private BBFile pdf(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A minimal PDF: header, one page object and end marker, written as ISO-8859-1 bytes.
            out.write("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        return new BBFile(file.getPath());
    }

    private SendFaxDocumentListActivity open(BBFile... files) {
        Settings.instance.faxCoverEnabled = false;
        app.session.loggedIn = false;
        app.session.isNewDay = true;
        app.session.faxPages = 2;
        // Copied into an ArrayList, which is Serializable, for the documents extra.
        ArrayList<BBFile> documents = new ArrayList<>(java.util.Arrays.asList(files));
        Intent intent = new Intent(app, SendFaxDocumentListActivity.class)
                .putExtra("de.pridalin.send.recipient_number", "+49301234567")
                .putExtra("de.pridalin.send.recipient_name", "Office")
                .putExtra("de.pridalin.send.recipient_country", (android.os.Parcelable) app.countries.findByCode("DE"))
                .putExtra("de.pridalin.send.send_date", Calendar.getInstance())
                .putExtra("de.pridalin.send.documents", documents);
        SendFaxDocumentListActivity a = Robolectric.buildActivity(SendFaxDocumentListActivity.class, intent).setup().get();
        // Idle so the work the screen posted during setup finishes before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void reorderAndSwipeAway() throws IOException {
        BBFile first = pdf("first.pdf"), second = pdf("second.pdf");
        SendFaxDocumentListActivity a = open(first, second);
        RecyclerView list = layOut(a.findViewById(ResourceIds.documents_recycler_view));
        SwipeToDeleteCallback callback = new SwipeToDeleteCallback(a, 3, 4);

        // one step down: the list follows the row
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(second, a.adapter.files.get(0));
        assertEquals(first, a.adapter.files.get(1));

        // The list is laid out again after the move, so the view holder at position 0 is current
        // for the swipe.
        list.layout(0, 0, 1000, 2000);
        // The swipe direction 4 matches the value given to the callback. Swiping position 0
        // removes the second file, now on top, and leaves the first.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), 4);
        assertEquals(1, a.adapter.files.size());
        assertEquals(first, a.adapter.files.get(0));
    }

    @Test
    public void sendReachesTheServiceAndSavesTheOrder() throws IOException {
        // The service knows this account and password. The session switches to it only after open,
        // so the screen is built as a guest but sends with these credentials.
        service.state().addClient("1234567", "secret", "Office", 100.0);
        SendFaxDocumentListActivity a = open(pdf("letter.pdf"));
        app.session.loggedIn = true;
        app.session.accountNr = "1234567";
        app.session.pass = "secret";
        // Option 0 starts the message editor; its result text is added as a document after
        // letter.pdf.
        a.documentsImporter.onOptionSelected(0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("de.pridalin.message.message", "Hello (from) Köln"));
        assertTrue(a.sendEnabled);
        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_send_action));
        // Advances the main looper clock by five seconds so delayed send steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        FaxServiceState.Job job = service.state().jobs.values().iterator().next();
        assertEquals("+49301234567", job.recipient);
        // Document 1 is the message, after letter.pdf at 0; the parentheses and the umlaut must
        // come through in the PDF text.
        String message = pdfText(job.documents.get(1).data);
        assertTrue(message, message.contains("Hello (from) Köln"));
        // The sent order sits in the outbox as in progress, keyed to the job id the service
        // assigned.
        List<Order> outbox = app.getDatabase().orders.listByBoxAndStatus(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "");
        assertEquals(1, outbox.size());
        assertEquals(job.id, outbox.get(0).jobId);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSendKeepsTheDraftAndAllowsRetry() throws IOException {
        // a guest's service password is a hidden string (empty here): the service refuses the order
        SendFaxDocumentListActivity a = open(pdf("note.pdf"));
        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_send_action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Nothing reached the service's jobs; sending is enabled again and the order stays a draft
        // with the screen open.
        assertTrue(service.state().jobs.isEmpty());
        assertTrue(a.sendEnabled);
        assertEquals(ActivityBoxType.DRAFTS, a.draftOrder.boxType);
        assertTrue(!a.isFinishing());
    }

    @Test
    public void addMessageAndBulkDelete() throws IOException {
        SendFaxDocumentListActivity a = open(pdf("one.pdf"), pdf("two.pdf"));
        // add: the importer opens the document picker, or the message editor whose text is added
        a.findViewById(ResourceIds.fab).performClick();
        a.documentsImporter.onOptionSelected(1);
        assertEquals(DocumentPickerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.documentsImporter.onOptionSelected(0);
        Intent message = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(message, Activity.RESULT_OK, new Intent().putExtra("de.pridalin.message.message", "Hello"));
        // Two PDFs plus the message make three files, and the message is stored as a .txt file at
        // the end.
        assertEquals(3, a.selectedFiles.size());
        assertTrue(a.selectedFiles.get(2).path.endsWith(".txt"));

        // long press selects, the action mode's delete asks, "yes" removes the selection
        RecyclerView list = layOut(a.findViewById(ResourceIds.documents_recycler_view));
        // getChildAt takes view indexes, which match adapter positions here because the laid-out
        // list starts at the top.
        a.adapter.listener.onItemLongClick(list.getChildAt(0), 0);
        // A plain click, once a row is selected, adds the second row to the selection.
        a.adapter.listener.onItemClick(list.getChildAt(1), 1);
        a.actionModeCallback.onActionItemClicked(a.actionMode, new RoboMenuItem(ResourceIds.menu_delete_action));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.adapter.files.size());
        assertTrue(a.adapter.files.get(0).path.endsWith(".txt"));
    }
}
