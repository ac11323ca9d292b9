// Stand-in for com.github.lzyzsd:circleprogress DonutProgress (not served): a progress ring
// kept as a TextView that shows its text and is redrawn when its progress is set.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DonutProgress extends TextView {
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        invalidate();
    }
}
