// Stand-in for com.allattentionhere.fabulousfilter.AAH_FabulousFragment (FabulousFilter 0.0.5, not
// served): a plain bottom sheet showing the main content view, without the FAB morph animation.
// closeFilter hands the result to the callbacks and dismisses; a cancelled sheet reports "swiped_down".
package com.allattentionhere.fabulousfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AAH_FabulousFragment extends BottomSheetDialogFragment {
    public interface Callbacks {
        void onResult(Object result);
    }

    private View contentView;
    private Callbacks callbacks;

    public void setParentFab(View fab) { }
    public void setAnimationDuration(int duration) { }
    public void setPeekHeight(int height) { }
    public void setCallbacks(Callbacks callbacks) { this.callbacks = callbacks; }
    public void setViewgroupStatic(View view) { }
    public void setViewMain(View view) { }
    public void setMainContentView(View view) { contentView = view; }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        if (contentView != null)
            dialog.setContentView(contentView);
    }

    public void closeFilter(Object result) {
        if (callbacks != null)
            callbacks.onResult(result);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callbacks != null)
            callbacks.onResult("swiped_down");
    }
}
