/*
 * Backs a selectable list of orders, showing each one's date and first recipient, with a search
 * filter. Two lists are kept: orders holds the rows on screen and allOrders the full set, which
 * exists only after the first getFilter call. Adds and removes change orders directly and change
 * allOrders under a lock on the adapter. The filter takes that same lock while it copies allOrders
 * on its worker thread, and a search then replaces orders with the matches. Row taps and long
 * presses act on the fragment reached through the listener, either toggling selection in action
 * mode or opening the order preview.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ResourceIds;
import app.ui.binding.FrameTextHolder;
import app.send.fragment.ActivityBoxFragment;
import app.send.fragment.OwnerHolder;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.db.Recipient;
import de.pridalin.faxdelib.model.OrderType;
import de.pridalin.freefax.activity.OrderPreviewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends SelectionAdapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Rows on screen; the position arguments throughout the adapter index this list.
     */
    public List<Order> orders = new ArrayList<>();
    /**
     * Full set used by searches. It is null until getFilter first runs, and the null checks below
     * skip it until then.
     */
    public List<Order> allOrders;

    public int accentColor;

    public OrderListener listener;

    public OrderFilter filter;

    public OrderAdapter(Context context) {
        accentColor = ContextCompat.getColor(context, R.color.color_accent);
    }

    public void addOrder(Order order) {
        // Orders already shown are skipped by equality. A new order goes to the top only if it
        // passes the last search query, so an active search keeps showing only matches.
        if (!orders.contains(order)) {
            if (null == filter || filter.matches(order, filter.lastConstraint)) {
                orders.add(0, order);
                notifyItemInserted(0);
                notifyDataSetChanged();
            }
        }

        // allOrders is updated even when the search hides the order, so clearing the search later
        // shows it.
        synchronized (this) {
            if (null != allOrders && !allOrders.contains(order)
                    ) {
                allOrders.add(0, order);
            }
        }
    }

    public void addOrders(List<Order> newOrders) {
        // Appended at the end, without the duplicate check or the filter test that addOrder makes.
        orders.addAll(newOrders);
        synchronized (this) {
            if (allOrders != null) {
                allOrders.addAll(newOrders);
            }
        }
        notifyDataSetChanged();
    }

    public void clearOrders() {
        orders.clear();
        synchronized (this) {
            if (allOrders != null) {
                allOrders.clear();
            }
        }
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    /** Shows all orders again. */
    public void clearFilter() {
        // filter and allOrders are set together in getFilter, so allOrders is non-null here.
        // Clearing lastConstraint makes later addOrder calls show every new order.
        if (filter != null) {
            filter.lastConstraint = null;
            orders.clear();
            orders.addAll(allOrders);
            notifyDataSetChanged();
        }
    }

    public Order getOrder(int pos) {
        // Out-of-range positions, including the -1 that RecyclerView uses for no position, return
        // null instead of throwing.
        if (pos >= 0 && pos < orders.size()) {
            return orders.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public Filter getFilter() {
        if (null == filter) {
            // The copy is made once, before any search shrinks orders.
            allOrders = new ArrayList<>(orders);
            filter = new OrderFilter(this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void removeOrder(Order order) {
        // indexOf matches by equality. Rows after the removed one are told to rebind, so their
        // positions and selection colours follow the shift.
        int pos = orders.indexOf(order);
        if (pos > -1) {
            orders.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, orders.size());
        }

        synchronized (this) {
            // The order is removed from the full set even if it was not shown, so it does not come
            // back when the search changes.
            if (null != allOrders) {
                pos = allOrders.indexOf(order);
                if (pos > -1) {
                    allOrders.remove(pos);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        Order order = orders.get(position);
        boolean hasSubtitle = false;
        // Letters show a fixed label and no subtitle. Otherwise the first recipient is shown: the
        // name in the footer with the number below it, or only the number when the name is empty.
        if (order.type == OrderType.LETTER) {
            Context context = viewHolder.itemView.getContext();
            viewHolder.binding.footerView.setText(context.getString(R.string.letter));
        } else {
            List<Recipient> recipient = order.recipients;
            if (recipient != null && recipient.size() > 0) {
                Recipient rec = recipient.get(0);
                if (TextUtils.isEmpty(rec.name)) {
                    viewHolder.binding.footerView.setText(rec.number);
                } else {
                    viewHolder.binding.footerView.setText(rec.name);
                    viewHolder.binding.subtitleView.setText(rec.number);
                    hasSubtitle = true;
                }
            } else {
                viewHolder.binding.footerView.setText("");
            }
        }

        // Gives relative text such as "5 minutes ago", in seconds at the finest, and switches to
        // an absolute date once the order is more than a week old.
        Date date = order.createdDate;
        if (date != null) {
            CharSequence dateString = DateUtils.getRelativeDateTimeString(viewHolder.itemView.getContext(), date.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);
            viewHolder.binding.titleView.setText(dateString);
        }

        // The subtitle is shown only when a named recipient filled it, and visibility is changed
        // only when it differs from the needed state.
        if (hasSubtitle) {
            if (viewHolder.binding.subtitleView.getVisibility() == View.GONE)
                viewHolder.binding.subtitleView.setVisibility(View.VISIBLE);
        } else {
            if (viewHolder.binding.subtitleView.getVisibility() == View.VISIBLE)
                viewHolder.binding.subtitleView.setVisibility(View.GONE);
        }
        // Selected rows get the accent colour and all others are set to white, which also clears
        // the colour on recycled rows.
        viewHolder.itemView.setBackgroundColor(getSelectedPositions().contains(position) ? accentColor : Color.WHITE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_order, parent, false);
        // Each required view is looked up in turn; a missing one is reported by its resource name
        int id = ResourceIds.date_text_view;
        AppCompatTextView titleView = view.findViewById(id);
        if (titleView != null) {
            id = ResourceIds.recipient_detail_text_view;
            AppCompatTextView subtitleView = view.findViewById(id);
            if (subtitleView != null) {
                id = ResourceIds.recipient_text_view;
                AppCompatTextView footerView = view.findViewById(id);
                if (footerView != null) {
                    // The cast needs the layout's root to be a FrameLayout.
                    FrameTextHolder binding = new FrameTextHolder((FrameLayout) view, titleView, subtitleView, footerView);
                    return new OrderViewHolder(binding, listener);
                }
            }
        }
        // id still names the lookup that failed, for example recipient_text_view when only the
        // footer view is missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public FrameTextHolder binding;
        public OrderListener listener;

        public OrderViewHolder(FrameTextHolder binding, OrderListener listener) {
            super(binding.frame);
            this.binding = binding;
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getLayoutPosition();
                // The listener must be an OwnerHolder, or this cast throws ClassCastException. Its
                // owner is the fragment whose adapter, action mode and search view are used here.
                OwnerHolder owner = (OwnerHolder) listener;
                ActivityBoxFragment fragment = owner.owner;
                // While selecting, a tap toggles the row; otherwise the order preview opens
                if (fragment.actionMode != null) {
                    ActivityBoxFragment.updateSelectionCount(fragment, position);
                } else {
                    Order order = fragment.adapter.getOrder(position);
                    if (order != null) {
                        // An open search is collapsed and its query cleared before the preview
                        // opens.
                        ViewGroup searchView = owner.owner.searchView;
                        if (searchView != null && searchView.isShown()) {
                            MenuItem searchMenuItem = owner.owner.searchMenuItem;
                            if (searchMenuItem != null) {
                                searchMenuItem.collapseActionView();
                            }
                            owner.owner.searchView.setQuery("", false);
                        }
                        Intent intent = new Intent(owner.owner.getActivity(), OrderPreviewActivity.class);
                        intent.putExtra("de.pridalin.order_preview.order", order);
                        owner.owner.startActivity(intent);
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = getLayoutPosition();
                OwnerHolder owner = (OwnerHolder) listener;
                boolean handled;
                // Without an attached activity, the press is not consumed and false is returned.
                if (owner.owner.getActivity() == null) {
                    handled = false;
                } else {
                    ActivityBoxFragment fragment = owner.owner;
                    // Action mode is started only once; later long presses just toggle their row.
                    if (fragment.actionMode == null) {
                        // The cast needs the host activity to be an AppCompatActivity.
                        fragment.actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(owner.owner.actionModeCallback);
                    }
                    ActivityBoxFragment.updateSelectionCount(owner.owner, position);
                    handled = true;
                }
                if (handled) {
                    return true;
                }
            }
            return false;
        }
    }

    public class OrderFilter extends Filter {

        public OrderAdapter adapter;
        public List<Order> filtered;
        /**
         * Query of the latest search, set on the worker thread and read by addOrder to test new
         * orders; null means no search is active.
         */
        public CharSequence lastConstraint;

        public OrderFilter(OrderAdapter adapter) {
            this.adapter = adapter;
            this.filtered = new ArrayList<>();
        }

        public boolean matches(Order order, CharSequence constraint) {

            // Null or empty queries match every order. Otherwise the query is lower-cased and
            // trimmed, and an order matches when any recipient's name or number contains it, so "
            // 030 " finds the number "+49 030 1234". Orders without recipients never match a
            // non-empty query.
            if (constraint != null && constraint.length() != 0) {
                String filterString = constraint.toString().toLowerCase(Locale.getDefault()).trim();
                if (order.recipients != null) {

                    for (Recipient recipient : order.recipients) {
                        if ((!TextUtils.isEmpty(recipient.name) && recipient.name.toLowerCase(Locale.getDefault()).contains(filterString))
                                ||
                                (!TextUtils.isEmpty(recipient.number) && recipient.number.toLowerCase(Locale.getDefault()).contains(filterString))
                                ) {
                            return true;
                        }
                    }
                }

            } else {
                return true;
            }
            return false;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            this.lastConstraint = constraint;
            filtered = new ArrayList<>();
            final FilterResults result = new FilterResults();
            List<Order> source;
            // Copied under the adapter's lock, so adds and removes on the main thread cannot
            // change allOrders during the loop.
            synchronized (OrderAdapter.this) {
                source = new ArrayList<>(allOrders);
            }
            if (constraint != null && constraint.length() != 0) {
                for (Order order : source) {

                    if (matches(order, constraint)) {
                        filtered.add(order);
                    }
                }
            } else {
                filtered.addAll(source);
            }

            // Each run builds its own list; publishResults copies it, so orders never shares it.
            result.values = filtered;
            result.count = filtered.size();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and replaces the visible rows with the matches.
            adapter.orders.clear();
            adapter.orders.addAll((List<Order>) results.values);
            adapter.notifyDataSetChanged();
        }

    }

    public interface OrderListener {
    }
}
