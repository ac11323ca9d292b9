/*
 * Swipe and drag handling for the document list of the send screen. During a leftward swipe it
 * paints a red strip behind the row with a white trash icon. A drag reorders the adapter's file
 * list. A completed swipe removes the file from the activity and from the adapter, then updates
 * the screen state. The paints belong to the activity and are reused on every frame.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.DrawableResources;
import app.adapter.OrderDocumentAdapter;
import app.backup2.FileUtils;

import de.pridalin.faxdelib.activity.SendFaxDocumentListActivity;
import de.pridalin.faxdelib.model.BBFile;

import java.util.Objects;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    public final SendFaxDocumentListActivity activity;

    public SwipeToDeleteCallback(SendFaxDocumentListActivity activity, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.activity = activity;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Custom drawing applies only to swipes; drags and other states get only the default
        // drawing at the end.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            View mItemView = viewHolder.itemView;
            float height = (float) mItemView.getBottom() - (float) mItemView.getTop();
            // The icon box sits one third of the row height from each edge: a 90 px row gives
            // padding 30, so a 30 by 30 icon sits 30 px from the right edge, centred vertically.
            float padding = height / 3;

            if (dX <= 0) { // only when swiping to the left
                activity.fillPaint.setColor(ContextCompat.getColor(activity, R.color.red));
                // dX is zero or negative here, so right plus dX is the left edge: a swipe of -120
                // px paints the 120 px nearest the row's right edge.
                RectF background = new RectF(
                        (float) mItemView.getRight() + dX,
                        (float) mItemView.getTop(),
                        (float) mItemView.getRight(),
                        (float) mItemView.getBottom());
                //Draw Rect with varying left side, equal to displacement dX
                canvas.drawRect(background, activity.fillPaint);

                // When decoding yields no bitmap, the drawable is loaded and converted instead; if
                // both attempts fail, no icon is drawn.
                Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), DrawableResources.ic_menu_trash);
                if (icon == null) {
                    Drawable dr = ContextCompat.getDrawable(activity, DrawableResources.ic_menu_trash);
                    if (dr != null) {
                        icon = FileUtils.drawableToBitmap(dr);
                    }
                }
                if (icon != null) {
                    // SRC_IN tints every opaque pixel of the icon white while keeping its shape.
                    activity.linePaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                    //Draw it in a zone till end
                    RectF iconRectPosition = new RectF((float) mItemView.getRight() - 2 * padding,
                            (float) mItemView.getTop() + padding,
                            (float) mItemView.getRight() - padding,
                            (float) mItemView.getBottom() - padding);

                    // A null source rect draws the whole bitmap, scaled into the icon box.
                    canvas.drawBitmap(icon, null, iconRectPosition, activity.linePaint);
                }
            }
        }
        // The default drawing runs last for every action state, so the row is still moved by dX
        // over the background painted above.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Adapter positions can be -1 while a layout is pending; the check below skips the move
        // when fromPos is out of range.
        final int fromPos = viewHolder.getAdapterPosition();
        final int toPos = target.getAdapterPosition();

        OrderDocumentAdapter a = activity.adapter;
        Objects.requireNonNull(a);
        if (fromPos >= 0 && fromPos < a.files.size()) {
            final BBFile file = a.getFileAt(fromPos);
            if (file != null) {
                // After the removal, inserting at toPos puts the file where the row is shown:
                // moving 2 to 3 reinserts at index 3.
                a.files.remove(fromPos);
                a.files.add(toPos, file);
                a.notifyItemMoved(fromPos, toPos);
            }
        }
        // Returning true tells ItemTouchHelper the move took place, even when the guards skipped
        // it.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read once and reused both for the lookup and for the adapter update
        // after removeDocument.
        final int position = viewHolder.getAdapterPosition();

        final BBFile file = activity.adapter.getFileAt(position);
        // Image files lower pdfCount by one, matching how the delete dialog handles them.
        if (file.isImage()) {
            activity.pdfCount--;
        }

        // The activity drops the document first; the adapter list is then shrunk so the swiped row
        // disappears.
        activity.removeDocument(file);

        OrderDocumentAdapter a = activity.adapter;
        Objects.requireNonNull(a);
        if (position >= 0 && position < a.files.size()) {
            if (a.getFileAt(position) != null) {
                a.files.remove(position);
                a.notifyItemRemoved(position);
                // Rows from the removed position onward are rebound so their displayed contents
                // follow the shift.
                a.notifyItemRangeChanged(position, a.files.size());
            }
        }

        // updateState runs in every case, even when the guards skipped the adapter change.
        activity.updateState();
    }
}
