/*
 * Exercises the main screen. It must open with the send fragment in the content frame, and drawer
 * items must either open an activity box fragment or start other screens. The push question shown
 * on start must set the shared push setting. A loaded banner ad must shrink the send panel by the
 * ad's height until the user continues without the ad. The Screens rule opens each activity, and
 * Settings.instance is read directly after the dialog clicks.
 */
package de.pridalin.freefax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.account.Settings;
import app.send.fragment.ActivityBoxFragment;
import app.send.fragment.SendFragment;
import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.freefax.R;
import testsupport.AppTestBase;
import testsupport.Screens;

public class MainActivityTest extends AppTestBase {
    @Rule public Screens screens = new Screens();
    @Test
    public void opensWithSendPanelAndDrawerOpensBoxesAndScreens() {
        MainActivity activity = screens.open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SendFragment);
        Menu menu = activity.binding.navigationView.getMenu();
        // openBox selects the drawer item and returns the box fragment it shows; the errors item
        // must map to the ERRORS box type.
        ActivityBoxFragment box = openBox(activity, R.id.nav_errors);
        assertEquals(ActivityBoxType.ERRORS, box.boxType);
        // Parallel arrays: selecting item i must start screen i. The local screens array hides the
        // rule field of the same name inside this method.
        int[] items = {R.id.nav_store, R.id.nav_fax_numbers, R.id.nav_restore_activity, R.id.nav_settings, R.id.nav_about};
        Class<?>[] screens = {StoreActivity.class, FaxNumbersActivity.class, RestoreActivityActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(menu.findItem(items[i]));
            // getNextStartedActivity removes the queued intent, so each pass checks only the start
            // caused by its own selection.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushQuestionTurnsPushOnOrOff() {
        // The first open shows the push question; its positive button turns push on once the main
        // looper has run.
        screens.open(MainActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Settings.instance.pushNotificationEnabled);
        MainActivity activity = screens.open(MainActivity.class);
        // Calling the listener with button index 0, which differs from BUTTON_POSITIVE (-1), turns
        // push off.
        new app.ui.listeners.PushNotificationDialogListener(activity).onClick(ShadowDialog.getLatestDialog(), 0);
        assertFalse(Settings.instance.pushNotificationEnabled);
    }

    @Test
    public void loadedBannerIsShownAndPanelMakesRoom() {
        MainActivity activity = screens.open(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The banner stays hidden until an ad has loaded.
        assertEquals(View.GONE, activity.adView.getVisibility());
        SendFragment send = (SendFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The panel's content height is recorded before the ad loads, so the shrink can be checked
        // as this height minus the ad view's height.
        int panelHeight = send.views.expandablePanel.getContentView().getLayoutParams().height;
        activity.adView.getAdListener().onAdLoaded();
        // Advances the looper clock by one second so delayed tasks posted after onAdLoaded run;
        // the following idle runs whatever those tasks post.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(panelHeight - activity.adView.getHeight(), send.views.expandablePanel.getContentView().getLayoutParams().height);
        // Continuing without the ad hides the banner and must restore exactly the recorded panel
        // height.
        activity.continueWithoutAd();
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(panelHeight, send.views.expandablePanel.getContentView().getLayoutParams().height);
    }
}
