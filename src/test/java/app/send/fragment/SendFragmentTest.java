/*
 * Checks the home send screen. Its title, content visibility and ticker text follow the session's
 * page count and new-day flag, and change again on each FreeFaxUserDataDidChangeEvent. Posted news
 * reaches the same ticker. A prompt asks for credentials when no email is on file. Order changes
 * appear in the status panel and are stored in statusTexts until the clear listener removes both.
 * MainActivity hosts the fragment in content_frame, and open() idles the looper before looking for
 * it there.
 */
package app.send.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Collections;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.account.UserAccount;
import app.account.Settings;
import app.startup.FaxApplication;
import de.pridalin.faxdelib.activity.SendFaxActivity;
import de.pridalin.faxdelib.event.FreeFaxUserDataDidChangeEvent;
import de.pridalin.faxdelib.event.NewsDidFetchEvent;
import de.pridalin.faxdelib.event.OrderDidChangeEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;
import de.pridalin.freefax.activity.StoreActivity;
import testsupport.AppTestBase;
import testsupport.Screens;

public class SendFragmentTest extends AppTestBase {
    @Rule public Screens screens = new Screens();
    /**
     * Idling first lets the fragment transaction commit, so findFragmentById finds the fragment.
     */
    private SendFragment open(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (SendFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void showsPagesFreePageAndCountdown() {
        UserAccount session = FaxApplication.instance.session;
        // With zero pages on a new day, the title shows "1 FREE", the content layout is hidden,
        // and the ticker offers the free page.
        session.faxPages = 0;
        session.isNewDay = true;
        MainActivity activity = screens.open(MainActivity.class);
        SendFragment fragment = open(activity);
        // The texts are checked right after posting, with no looper idle in between.
        EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
        assertEquals("1 FREE", fragment.views.titleText.getText().toString());
        assertEquals(View.GONE, fragment.views.contentLayout.getVisibility());
        assertTrue(fragment.views.restoreButton.getText().toString().contains(activity.getString(R.string.ticker_free_page_available)));

        // Once the free page is gone, the title shows "0", the content layout is visible, and the
        // ticker switches to the buy-pages text.
        session.isNewDay = false;
        EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
        assertEquals("0", fragment.views.titleText.getText().toString());
        assertEquals(View.VISIBLE, fragment.views.contentLayout.getVisibility());
        assertTrue(fragment.views.restoreButton.getText().toString().contains(activity.getString(R.string.ticker_buy_pages_info)));

        // The floating button leads to the store, and the action button starts a new fax.
        fragment.views.fab.performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.views.actionButton.performClick();
        assertEquals(SendFaxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsNewsAndAsksForCredentialsWhenNoEmailIsOnFile() {
        // A page count is set so the screen opens without the zero-page state.
        FaxApplication.instance.session.faxPages = 3;
        MainActivity activity = screens.open(MainActivity.class);
        SendFragment fragment = open(activity);
        // The ticker shows the news text, the message after the "[error]" marker.
        EventBus.getDefault().postSticky(new NewsDidFetchEvent(Collections.singletonList("[error] Server maintenance")));
        assertTrue(fragment.views.restoreButton.getText().toString().contains("Server maintenance"));

        // The dialog that is currently newest is kept, so the wait below can tell when a new one
        // has opened.
        Dialog pushQuestion = ShadowDialog.getLatestDialog();
        EventBus.getDefault().postSticky(new FreeFaxUserDataDidChangeEvent());
        // The credentials question appears after the user-data event; the test waits until the
        // newest dialog is a different one.
        waitFor(() -> ShadowDialog.getLatestDialog() != pushQuestion);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.set_fax_pages_credentials_question),
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive answer and an idle, yet another dialog must have opened in place of
        // the question.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != question);
    }

    @Test
    public void logsOrderStatesAndClearsThem() {
        MainActivity activity = screens.open(MainActivity.class);
        SendFragment fragment = open(activity);
        // Status messages are switched on before the change is delivered, so the panel records the
        // order.
        Settings.instance.statusMessagesEnabled = true;
        // The handler is called directly with an ADD change for an outbox order that is in
        // progress.
        fragment.onOrderDidChange(new OrderDidChangeEvent(newOrder(ActivityBoxType.OUTBOX, OrderStatus.IN_PROGRESS, "Alice"),
                OrderDidChangeEvent.ChangeType.ADD));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.statusPanel.lines.size());
        // The panel line includes the recipient number that newOrder derived from the name.
        assertTrue(fragment.statusPanel.textView.getText().toString().contains("+4930" + Math.abs("Alice".hashCode())));
        // The status line is also kept in the database's statusTexts.
        assertEquals(1, FaxApplication.instance.getDatabase().statusTexts.getAll().size());

        // The shared clear listener is called with no dialog; it must empty both the panel and the
        // stored status texts.
        ClearStatusMessagesClickListener.INSTANCE.onClick(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment.statusPanel.lines.size());
        assertEquals(0, FaxApplication.instance.getDatabase().statusTexts.getAll().size());
    }
}
