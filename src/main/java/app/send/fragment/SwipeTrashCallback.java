/*
 * Lets the user swipe order rows in an activity box list to delete them. While a row is swiped
 * left, onChildDraw paints a red strip behind it with a white trash icon. onSwiped then either
 * removes the order at once or, in the trash and outbox boxes, asks first. In that dialog, yes
 * deletes through DeleteOrderClickListener, while no or dismissal rebinds the row so it returns to
 * place. Dragging is never accepted.
 */
package app.send.fragment;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.freefax.R;

public class SwipeTrashCallback extends ItemTouchHelper.SimpleCallback {

    public final ActivityBoxFragment owner;

    /**
     * dragDirs and swipeDirs go straight to ItemTouchHelper.SimpleCallback and decide which
     * gestures are allowed.
     */
    public SwipeTrashCallback(ActivityBoxFragment fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        owner = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // action state 1 is a swipe
        if (actionState == 1 && owner.getActivity() != null) {
            View view = viewHolder.itemView;
            // One third of the row height sets both the icon size and its gap from the edges; for
            // a 90 px row it is 30, giving a 30 px icon placed 30 px in from the right and centred
            // vertically.
            float iconMargin = ((float) view.getBottom() - (float) view.getTop()) / 3.0F;
            // dX is negative while swiping left; a rightward swipe gets no background.
            if (dX <= 0.0F) {
                owner.dividerPaint.setColor(ContextCompat.getColor(owner.getActivity(), R.color.red));
                // Covers the |dX| pixels uncovered at the row's right end, so the red area widens
                // as the swipe goes on.
                RectF background = new RectF((float) view.getRight() + dX, (float) view.getTop(), (float) view.getRight(), (float) view.getBottom());
                canvas.drawRect(background, owner.dividerPaint);
                // decodeResource returns null for a vector drawable, so in that case the drawable
                // is loaded and converted with FileUtils.drawableToBitmap.
                Bitmap icon = BitmapFactory.decodeResource(owner.getResources(), R.drawable.ic_menu_trash);
                if (icon == null) {
                    Drawable drawable = ContextCompat.getDrawable(owner.getActivity(), R.drawable.ic_menu_trash);
                    if (drawable != null) {
                        icon = FileUtils.drawableToBitmap(drawable);
                    }
                }

                if (icon != null) {
                    // The colour int -1 is opaque white, and SRC_IN paints that colour over the
                    // icon's shape; the icon is drawn after the background so it sits on top.
                    owner.textPaint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(icon, null, new RectF((float) view.getRight() - 2.0F * iconMargin, (float) view.getTop() + iconMargin, (float) view.getRight() - iconMargin, (float) view.getBottom() - iconMargin), owner.textPaint);
                }
            }
        }

        // The superclass applies the row's translation, so it must run for every action state.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Captured now and reused by the dialog listeners to rebind this same row.
        int position = viewHolder.getAdapterPosition();
        ActivityBoxFragment fragment = owner;
        Order order = fragment.adapter.getOrder(position);
        // With no order at that position, nothing is removed and no dialog appears.
        if (order != null) {
            String message;
            boolean needsConfirmation;
            // For example, a swipe in TRASH shows delete_order_confirmation, one in OUTBOX shows
            // outbox_delete_order_confirmation, and any other box removes the order with no
            // dialog.
            if (fragment.boxType == ActivityBoxType.TRASH) {
                needsConfirmation = true;
                message = fragment.getString(R.string.delete_order_confirmation);
            } else if (fragment.boxType == ActivityBoxType.OUTBOX) {
                needsConfirmation = true;
                message = fragment.getString(R.string.outbox_delete_order_confirmation);
            } else {
                message = "";
                needsConfirmation = false;
            }

            if (needsConfirmation) {
                // With no activity no dialog can be built, and the order stays.
                if (fragment.getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(fragment.getString(R.string.delete));
                    builder.setMessage(message);
                    builder.setPositiveButton(fragment.getString(R.string.yes), new DeleteOrderClickListener(fragment, order));
                    builder.setNegativeButton(fragment.getString(R.string.no), new NotifyItemCancelListener(fragment, position));
                    // Dismissing the dialog without a choice also slides the row back.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            fragment.adapter.notifyItemChanged(position);
                        }
                    });
                    builder.show();
                }
            } else {
                fragment.removeOrder(order);
            }
        }

    }
}
