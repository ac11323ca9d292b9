package app.ui.dialog.sheet;

import android.graphics.drawable.Drawable;

/**
 * A simple wrapper class for holding the relevant menu item properties.
 *
 */
public final class SheetItem {

    /** The item identifier. */
    public final int itemId;

    /** The title. */
    public CharSequence title;

    /** The icon. */
    public Drawable icon;

    /**
     * Instantiates a new sheet item.
     *
     * @param itemId the item identifier
     * @param title  the title
     * @param icon   the icon
     */
    public SheetItem(int itemId, CharSequence title, Drawable icon) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
    }

}
