/*
 * Handles a tap on a fax number row by returning the tapped GeoNumber as the result of
 * NewFaxNumberActivity and closing it. The adapter's listener must be a NewFaxNumberListener,
 * whose activity field gives access to the activity's own adapter, search view and menu item. The
 * entry is looked up in that adapter's filteredNumbers at the holder's layout position at tap
 * time.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.activity.NewFaxNumberActivity;

import app.ui.listeners.NewFaxNumberListener;

public final class FaxNumberClickListener implements View.OnClickListener
{
    public final FaxNumberAdapter adapter;
    public final FaxNumberAdapter.NumberViewHolder holder;
    
    public FaxNumberClickListener(final FaxNumberAdapter adapter, final FaxNumberAdapter.NumberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(final View view) {
        final FaxNumberAdapter adapter = this.adapter;
        final RecyclerView.ViewHolder holder = this.holder;
        final FaxNumberAdapter.NumberClickListener listener = adapter.listener;
        if (listener != null) {
            final View itemView = holder.itemView;
            final int layoutPosition = holder.getLayoutPosition();
            // The cast throws ClassCastException if the listener is any other NumberClickListener.
            final NewFaxNumberActivity activity = ((NewFaxNumberListener)listener).activity;
            final FaxNumberAdapter numberAdapter = activity.numberAdapter;
            GeoNumber geoNumber;
            // A position past the end of the filtered list, or a null entry, leaves the activity
            // open and sets no result.
            if (layoutPosition < numberAdapter.filteredNumbers.size()) {
                geoNumber = numberAdapter.filteredNumbers.get(layoutPosition);
            }
            else {
                geoNumber = null;
            }
            if (geoNumber != null) {
                // Close the search before returning the chosen number
                final ViewGroup searchView = activity.searchView;
                if (searchView != null && searchView.isShown()) {
                    final MenuItem searchMenuItem = activity.searchMenuItem;
                    if (searchMenuItem != null) {
                        searchMenuItem.collapseActionView();
                    }
                    // Empties the query without submitting it.
                    activity.searchView.setQuery("", false);
                }
                final Intent intent = new Intent();
                intent.putExtra("de.pridalin.fax_number.number", geoNumber);
                // putExtra with a GeoNumber compiles only because GeoNumber is Parcelable or
                // Serializable.
                activity.setResult(Activity.RESULT_OK, intent);
                // setResult has to come before finish, because the result is passed back when the
                // activity finishes.
                activity.finish();
            }
        }
    }
}
