/*
 * Shows a list of strings in a RecyclerView and, when the editable flag is set, lets the user
 * remove rows by swiping left and add rows through a dialog. onCreate reads the title, items,
 * editable flag and dialog title from the intent extras, then lets a saved instance state replace
 * the items. onSaveInstanceState writes items back under EXTRA_DATA_STATE so a recreated activity
 * shows the saved list. New text arrives through onDialogNegativeClick and is appended to the
 * adapter's list. Without any items, setup stops right after the toolbar.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import common.util.CommonUtils;

import app.resource.DrawableResources;
import app.resource.ResourceIds;
import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.DataListActivityCallback;
import app.activity.tasks.NewItemClickListener;
import app.adapter.DataAdapter;
import app.backup2.FileUtils;
import app.ui.dialog.DividerItemDecoration;

import de.pridalin.faxdelib.control.SimpleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is a utility activity to display data divided in rows and with optional self-edit possibility.
 */
public class DataListActivity extends BaseEventActivity implements SimpleDialog.SimpleDialogListener {
    // Activity input
    public List<String> items;
    public String newItemAlertTitle;
    /**
     * Gates both the swipe-to-delete helper and the visibility of the floating action button. Only
     * the intent extra sets it, so a recreated activity reads it from the intent again.
     */
    public boolean editable = false;
    public DataAdapter adapter;
    /**
     * Both paints are reused by onChildDraw on every frame of a swipe instead of being allocated
     * per frame. backgroundPaint gets its color set each time and iconPaint gets its white tint
     * filter.
     */
    public Paint backgroundPaint = new Paint();
    public Paint iconPaint = new Paint();

    /**
     * Identifies the intent extra containing the list of data to be shown.
     */
    public static final String EXTRA_DATA = "de.pridalin.data_list.data";
    /**
     * Identifies the intent extra containing the activity title.
     */
    public static final String EXTRA_TITLE = "de.pridalin.data_list.title";
    /**
     * Identifies the saved instance state entry containing the activity state (data).
     */
    public static final String EXTRA_DATA_STATE = "de.pridalin.data_list.data_state";
    /**
     * Identifies the intent extra containing the editable status of the data.
     * If false, the data cannot be edited, removed or added.
     * False by default.
     */
    public static final String EXTRA_EDITABLE = "de.pridalin.data_list.edit_data";
    /**
     * Identifies the intent extra containing the dialog title alert to be used in the add new item dialog.
     */
    public static final String EXTRA_NEW_ITEM_ALERT_TITLE = "de.pridalin.data_list.new_item_alert_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);

        // Setup toolbar
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Get activity input (either from intent extras or saved state)
        Intent intent = getIntent();
        // Each extra is checked separately, so a missing key leaves the default: the title is
        // unchanged, items stays null and editable stays false.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_TITLE)) {
                setTitle(extras.getString(EXTRA_TITLE));
            }
            // The data may come as a String array or an ArrayList. The array is tried first and
            // copied into a mutable ArrayList so rows can later be removed and added.
            // getStringArray returns null when the stored value is a list, which sends control to
            // the list branch.
            if (extras.containsKey(EXTRA_DATA)) {
                String[] dataArray = extras.getStringArray(EXTRA_DATA);
                if (dataArray != null) {
                    items = new ArrayList<>(Arrays.asList(dataArray));
                } else {
                    ArrayList<String> dataList = extras.getStringArrayList(EXTRA_DATA);
                    if (dataList != null) {
                        items = dataList;
                    }
                }
            }
            if (extras.containsKey(EXTRA_EDITABLE)) {
                editable = extras.getBoolean(EXTRA_EDITABLE);
            }
            if (extras.containsKey(EXTRA_NEW_ITEM_ALERT_TITLE)) {
                newItemAlertTitle = extras.getString(EXTRA_NEW_ITEM_ALERT_TITLE);
            }
        }
        // Saved state is read after the extras and wins over them, so the list shown before
        // recreation is not reset to the launch data.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_STATE)) {
            items = savedInstanceState.getStringArrayList(EXTRA_DATA_STATE);
        }
        // adapter stays null here, so onDialogNegativeClick ignores new items, and the FAB keeps
        // its layout state with no click listener.
        if (items == null) {
            return;
        }

        RecyclerView recyclerView = findViewById(ResourceIds.data_recycler_view);
        if (recyclerView != null) {
            adapter = new DataAdapter(items);
            adapter.listener = new DataListActivityCallback(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
            recyclerView.setHasFixedSize(true);

            if (editable) {
                // Drag directions up and down, swipe direction left
                new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(3, 4) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning false means a drag never reorders rows, even though up and
                        // down drag directions are declared.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        final int position = viewHolder.getAdapterPosition();
                        // Removes the swiped row from the adapter's list, then notifies the
                        // removal and a range change from that position onward so the following
                        // rows rebind with their new positions.
                        if (position < adapter.items.size()) {
                            String item = (position < adapter.items.size() ? (String) adapter.items.get(position) : null);
                            if (item != null) {
                                adapter.items.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, adapter.items.size());
                            }
                        }
                        // The delayed layout request runs 100 ms later whether or not a row was
                        // removed.
                        recyclerView.postDelayed(recyclerView::requestLayout, 100);
                    }

                    @Override
                    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        if (actionState == 1) { // Swiping
                            View itemView = viewHolder.itemView;
                            // space is one third of the row height and sizes the icon. For a 150
                            // px row, space is 50, so the icon square spans from 100 to 50 px left
                            // of the right edge and from 50 px below the top to 50 px above the
                            // bottom.
                            float space = (float) (itemView.getBottom() - itemView.getTop()) / 3;
                            if (dX <= 0) { // Swiping left
                                // Draw red
                                backgroundPaint.setColor(ContextCompat.getColor(DataListActivity.this, R.color.red));
                                // The red area grows with the swipe: dX is negative when moving
                                // left, so with dX = -200 the rectangle covers the last 200 px of
                                // the row.
                                RectF background = new RectF(
                                        itemView.getRight() + dX,
                                        itemView.getTop(),
                                        itemView.getRight(),
                                        itemView.getBottom()
                                );
                                canvas.drawRect(background, backgroundPaint);
                                // Draw trash icon
                                Bitmap icon;
                                // Decoding as a bitmap fails for drawables such as vector XML, so
                                // the drawable is loaded and converted instead. If both fail, only
                                // the red area is drawn.
                                icon = BitmapFactory.decodeResource(getResources(), DrawableResources.ic_menu_trash);
                                if (icon == null) {
                                    Drawable drawable = ContextCompat.getDrawable(DataListActivity.this, DrawableResources.ic_menu_trash);
                                    icon = (drawable != null ? FileUtils.drawableToBitmap(drawable) : null);
                                }
                                if (icon != null) {
                                    // SRC_IN with white repaints every opaque pixel of the icon
                                    // white while keeping its shape.
                                    iconPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                    RectF iconRectangle = new RectF(
                                            itemView.getRight() - 2 * space,
                                            itemView.getTop() + space,
                                            itemView.getRight() - space,
                                            itemView.getBottom() - space
                                    );
                                    canvas.drawBitmap(icon, null, iconRectangle, iconPaint);
                                }
                            }
                        }
                        // The base call runs for every action state, so the row itself still
                        // follows the finger over the red area and icon drawn first.
                        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }).attachToRecyclerView(recyclerView);
            }
        }
        FloatingActionButton fab = findViewById(ResourceIds.fab);
        if (fab != null) {
            // Visibility follows editable, while the NewItemClickListener is attached in both
            // cases.
            if (editable) {
                fab.show();
            } else {
                fab.hide();
            }
            fab.setOnClickListener(new NewItemClickListener(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow finishes the activity instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds for the input paths above, since the extras branch and getStringArrayList
        // both yield an ArrayList. When no items were given, null is stored, and onCreate later
        // finds the key with a null value and returns early again.
        outState.putStringArrayList(EXTRA_DATA_STATE, (ArrayList<String>) items);
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // SimpleDialog reports its positive ("add") button here, as every screen using it reads it.
        // Retrieve the new item text and add it to the list
        Dialog dialogInstance = dialog.getDialog();
        // Without a dialog instance there is no input field to read, so nothing is added.
        if (dialogInstance == null) {
            return;
        }
        TextInputLayout textInputLayout = dialogInstance.findViewById(ResourceIds.new_item_input_layout);
        if (textInputLayout != null) {
            EditText editText = textInputLayout.getEditText();
            if (editText != null) {
                CommonUtils.hideKeyboard(this, editText);
                // The text is trimmed, so input made only of spaces counts as empty and adds
                // nothing. Duplicates are appended without a check.
                String itemName = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(itemName)) {
                    if (adapter != null) {
                        adapter.items.add(itemName);
                        // notifyDataSetChanged rebinds every row rather than animating a single
                        // insertion at the end.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

    }
}
