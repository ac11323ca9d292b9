package de.pridalin.freefax.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;

import de.pridalin.faxdelib.control.BBSnackbar;
import testsupport.AppTestBase;
import testsupport.FaxServiceRule;

/** The app against the local fax service; reads the texts a screen shows. */
abstract class ScreenTestBase extends AppTestBase {
    @Rule
    public FaxServiceRule service = new FaxServiceRule();

    /** The snackbar queue is static; a screen closed by another test would hold it. */
    @Before
    @After
    public void emptySnackbarQueue() {
        BBSnackbar.snackbars.clear();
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
