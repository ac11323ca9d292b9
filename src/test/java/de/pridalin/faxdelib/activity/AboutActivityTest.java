/*
 * Checks the About screen and the app-wide notice for a sent order. One test drives the help and
 * privacy buttons and counts taps on the icon until the admin dialog opens. The other posts a
 * sent-order event on the event bus and expects a snackbar attached to the open activity.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.event.OrderDidSendEvent;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.freefax.R;
import testsupport.AppTestBase;
import testsupport.Screens;

public class AboutActivityTest extends AppTestBase {
    @Rule public Screens screens = new Screens();
    @Test
    public void opensHelpAndPrivacyPagesAndAdminDialogOnThirdTap() {
        // The help URL is a format pattern with three arguments, and the screen fills them in
        // before opening the page.
        AboutActivity activity = screens.open(AboutActivity.class, new Intent().putExtra("de.pridalin.help_url", "https://%1$s/help%2$s-%3$s.html"));
        activity.views.negativeButton.performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The filled-in page ends in "/help-Phone-EN.html".
        assertTrue(help.getStringExtra("de.pridalin.webview.url").endsWith("/help-Phone-EN.html"));
        activity.views.neutralButton.performClick();
        // The neutral button also opens a web view.
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.views.iconView.performClick();
        activity.views.iconView.performClick();
        // Two taps on the icon are not enough, and the third one opens the dialog with the
        // connection check button.
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.views.iconView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.check_connection_button) != null);
    }

    @Test
    public void everyScreenTellsThatAnOrderWasSent() {
        AboutActivity activity = screens.open(AboutActivity.class);
        EventBus.getDefault().post(new OrderDidSendEvent(newOrder(ActivityBoxType.SENT, OrderStatus.SENT, "Alice")));
        // The snackbar must belong to this activity, not to just any context.
        assertTrue(BBSnackbar.snackbars.stream().anyMatch(snackbar -> snackbar.getContext() == activity));
    }
}
