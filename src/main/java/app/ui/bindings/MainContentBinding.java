/*
 * Holds the views of the main content screen: a floating action button, title and restore texts,
 * an action button, three donut progress indicators, an expandable panel and a promotional view,
 * all under a relative root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.pridalin.faxdelib.control.ExpandablePanel;

public final class MainContentBinding {
    public final RelativeLayout rootView;

    public final Button actionButton;

    public final RelativeLayout contentLayout;

    public final FloatingActionButton fab;

    public final DonutProgress firstProgress;

    public final DonutProgress secondProgress;

    public final DonutProgress thirdProgress;

    public final ExpandablePanel expandablePanel;

    public final TextView titleText;

    /**
     * Typed only as View, so callers must cast before any image-specific calls.
     */
    public final View promoteImage;

    /**
     * Typed as TextView, so clicks on it go through the generic View listener.
     */
    public final TextView restoreButton;

    /**
     * Takes sixteen views but keeps eleven; the error and footer texts, the left button, the
     * scroll view and the privacy image are passed in and not stored.
     */
    public MainContentBinding(RelativeLayout rootView, FloatingActionButton fab,
            TextView errorText, RelativeLayout contentLayout, TextView titleText,
            DonutProgress firstProgress, TextView footerText, ExpandablePanel expandablePanel,
            Button leftShootButton, ScrollView scrollView, View promoteImage,
            ImageView privacyButton, DonutProgress secondProgress, DonutProgress thirdProgress,
            Button actionButton, TextView restoreButton) {
        this.rootView = rootView;
        this.fab = fab;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.firstProgress = firstProgress;
        this.expandablePanel = expandablePanel;
        this.promoteImage = promoteImage;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
        this.actionButton = actionButton;
        this.restoreButton = restoreButton;
    }
}
