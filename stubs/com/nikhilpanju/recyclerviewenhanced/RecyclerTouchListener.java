// Stand-in for com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener (RecyclerViewEnhanced,
// not served): a row dragged left shows its background (the swipe option views); a tap on a shown
// option reports it, a tap on a row reports the row. No animation.
package com.nikhilpanju.recyclerviewenhanced;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnRowClickListener {
        void onRowClicked(int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }

    private OnRowClickListener rowClickListener;
    private OnSwipeOptionsClickListener swipeListener;
    private List<Integer> optionViews = Arrays.asList();
    private int foregroundId, backgroundId;
    private float downX, downY;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        rowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        optionViews = Arrays.asList(viewIds);
        return this;
    }

    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        this.foregroundId = foregroundId;
        this.backgroundId = backgroundId;
        swipeListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            return false;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_UP)
            return false;
        View row = rv.findChildViewUnder(downX, downY);
        if (row == null)
            return false;
        int position = rv.getChildAdapterPosition(row);
        View foreground = row.findViewById(foregroundId), background = row.findViewById(backgroundId);
        if (foreground == null || background == null || swipeListener == null)
            return false;
        // Acts only on release: the row snaps open once a left drag passes a quarter of its width,
        // rather than following the finger as the library's swipe does.
        if (downX - e.getX() > row.getWidth() / 4f) { // dragged left: show the options
            foreground.setTranslationX(-background.getWidth());
            return true;
        }
        if (foreground.getTranslationX() != 0) {
            foreground.setTranslationX(0);
            for (int id : optionViews) {
                View option = row.findViewById(id);
                Rect hit = new Rect();
                if (option != null && option.getGlobalVisibleRect(hit) && hit.contains((int) e.getRawX(), (int) e.getRawY())) {
                    swipeListener.onSwipeOptionClicked(id, position);
                    break;
                }
            }
            return true;
        }
        if (rowClickListener != null && Math.abs(downX - e.getX()) < 10 && Math.abs(downY - e.getY()) < 10)
            rowClickListener.onRowClicked(position);
        return false;
    }

    /**
     * Empty here; the library moves the row with the finger from this handler.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
