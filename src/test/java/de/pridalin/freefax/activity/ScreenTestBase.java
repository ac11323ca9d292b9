package de.pridalin.freefax.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.pridalin.faxdelib.control.BBSnackbar;
import testsupport.AppTestBase;
import testsupport.FaxServiceRule;

/** The app against the local fax service; waits for background work and reads the texts a screen shows. */
abstract class ScreenTestBase extends AppTestBase {
    @Rule
    public FaxServiceRule service = new FaxServiceRule();

    /** The snackbar queue is static; a screen closed by another test would hold it. */
    @Before
    @After
    public void emptySnackbarQueue() {
        BBSnackbar.snackbars.clear();
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
