// Stand-in for com.github.lzyzsd:circleprogress DonutProgress (not served): a progress ring
// kept as a TextView that shows its text and remembers its progress.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DonutProgress extends TextView {
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        super.setText(text);
    }
}
