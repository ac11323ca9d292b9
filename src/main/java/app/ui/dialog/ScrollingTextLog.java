package app.ui.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import de.pridalin.faxdelib.control.ExpandablePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the latest messages of an expandable panel in a scrolling text view.
 */
public class ScrollingTextLog implements ExpandablePanel.OnExpandListener {

    /** The shown messages. */
    public List<SpannableString> lines;

    /** The scroll view. */
    public ScrollView scrollView;

    /** The text view. */
    public TextView textView;

    /** The text color. */
    public int textColor = Color.BLACK;

    /**
     * Instantiates a new scrolling text log.
     *
     * @param panel      the panel
     * @param textViewId the id of the text view inside the panel
     */
    public ScrollingTextLog(ExpandablePanel panel, int textViewId) {
        panel.setOnExpandListener(this);
        View contentView = panel.getContentView();
        if (contentView instanceof ScrollView) {
            this.scrollView = (ScrollView) contentView;
        }
        View view = panel.findViewById(textViewId);
        if (view instanceof TextView) {
            this.textView = (TextView) view;
            this.textView.setMovementMethod(new ScrollingMovementMethod());
            this.textColor = textView.getCurrentTextColor();
        }
        lines = new ArrayList<>();
    }

    @Override
    public void onExpanded(View handle, View content) {
        scrollToBottom();
    }

    @Override
    public void onCollapsed(View handle, View content) {
        scrollToBottom();
    }

    /**
     * Append line.
     *
     * @param message the message
     */
    public void appendLine(SpannableString message) {
        // keep at most 50 messages
        if (this.lines.size() >= 50) {
            this.lines.remove(0);
        }
        this.lines.add(message);
        this.refreshText();
        scrollToBottom();
    }

    public void clear() {
        this.lines.clear();
        this.textView.setText("");
    }

    /**
     * Scroll to bottom.
     */
    public void scrollToBottom() {
        if (textView != null && textView.getText().length() > 0) {
            scrollView.post(new ScrollDownRunnable(this));
        }
    }

    public final void refreshText() {
        if (textView != null) {
            this.textView.setText("");
            int index = 1;
            for (SpannableString line : lines) {
                if (index > 1) {
                    this.textView.append("\n\n");
                }
                this.textView.append(line);
                index++;
            }
        }
    }
}
