/*
 * Matches typed text against recipients' names and formatted numbers and shows the matches as
 * rows. The full list given to the constructor is kept as allRecipients and scanned by a
 * RecipientFilter. publishResults copies the matches into recipients, which getCount, getItem and
 * getView read. Each row's three text views are held in a RecipientViewHolder stored in the row's
 * tag, so recycled rows skip the lookups.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.pridalin.faxdelib.db.Recipient;

import app.resource.ResourceIds;
import app.ui.binding.TripleTextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecipientAdapter extends ArrayAdapter {
    public final List<Recipient> allRecipients;
    public Context context;
    /**
     * Rows currently offered. It starts empty and in this class is filled only by publishResults,
     * so the adapter reports zero rows until a filter run completes.
     */
    public List<Recipient> recipients = new ArrayList();

    public static class RecipientViewHolder {
        public TripleTextHolder binding;
        public View rowView;

        public RecipientViewHolder(TripleTextHolder tripleTextHolder) {
            this.rowView = tripleTextHolder.root;
            this.binding = tripleTextHolder;
        }
    }

    public class RecipientFilter extends Filter {
        public RecipientAdapter owner;
        /**
         * The list to search, taken from allRecipients when the filter is made.
         */
        public List<Recipient> sourceRecipients;
        public List<Recipient> filteredRecipients;

        public RecipientFilter(RecipientAdapter recipientAdapter, List<Recipient> list) {
            this.owner = recipientAdapter;
            this.sourceRecipients = list;
            this.filteredRecipients = new ArrayList();
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            this.filteredRecipients = new ArrayList();
            FilterResults filterResults = new FilterResults();
            // An empty or null query offers every recipient.
            if (charSequence == null || charSequence.length() == 0) {
                this.filteredRecipients.addAll(this.sourceRecipients);
            } else {
                // The query is lower-cased and trimmed. A recipient matches if its name, when set,
                // or its formatted number contains it, so typing "030" finds every recipient whose
                // formatted number contains those digits.
                String lowerCase = charSequence.toString().toLowerCase(Locale.getDefault()).trim();
                for (Recipient recipient : this.sourceRecipients) {
                    if ((recipient.name != null && recipient.name.toLowerCase(Locale.getDefault()).contains(lowerCase))
                            || recipient.getFormattedNumber()
                            .toLowerCase(Locale.getDefault())
                            .contains(lowerCase)) {
                        this.filteredRecipients.add(recipient);
                    }
                }
            }
            // The results hold the filter's own list, and publishResults copies from it, so
            // recipients does not share a list with the filter.
            filterResults.values = this.filteredRecipients;
            filterResults.count = this.filteredRecipients.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            this.owner.recipients.clear();
            this.owner.recipients.addAll((List) filterResults.values);
            this.owner.notifyDataSetChanged();
        }
    }

    /**
     * The same list is given to ArrayAdapter and kept as allRecipients, so the next filter run
     * sees any changes made to it.
     */
    public RecipientAdapter(Context context, int resource, List list) {
        super(context, resource, list);
        this.context = context;
        this.allRecipients = list;
    }

    @Override
    public int getCount() {
        return this.recipients.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, so no filter state carries over between calls.
        return new RecipientFilter(this, this.allRecipients);
    }

    @Override
    public Object getItem(int position) {
        // Past the end gives null; bounds come from the filtered list, not from the list
        // ArrayAdapter holds.
        if (position < this.recipients.size()) {
            return this.recipients.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RecipientViewHolder recipientViewHolder = null;
        if (view == null) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recipient, viewGroup, false);
            // id holds the last lookup, so the exception names the first view missing from the
            // layout.
            int id = ResourceIds.number_label_text_view;
            TextView textView = (TextView) inflate.findViewById(id);
            if (textView != null) {
                id = ResourceIds.recipient_name_text_view;
                TextView textView2 = (TextView) inflate.findViewById(id);
                if (textView2 != null) {
                    id = ResourceIds.recipient_number_text_view;
                    TextView textView3 = (TextView) inflate.findViewById(id);
                    if (textView3 != null) {
                        recipientViewHolder = new RecipientViewHolder(new TripleTextHolder((RelativeLayout) inflate, textView, textView2, textView3));
                        // The holder is stored in the row's tag, so a recycled row gets it back
                        // below without looking up its views again.
                        recipientViewHolder.rowView = inflate;
                        recipientViewHolder.rowView.setTag(recipientViewHolder);
                    }
                }
            }
            if (recipientViewHolder == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
            }
        } else {
            // A recycled view must come from this method, since its tag is cast to the holder.
            recipientViewHolder = (RecipientViewHolder) view.getTag();
        }
        if (this.recipients != null && position < this.recipients.size()) {
            Recipient recipient = this.recipients.get(position);
            if (recipient != null) {
                // A missing name shows the unknown string, and a missing number or label shows
                // empty text. The footer gets the raw number, not the formatted one used for
                // matching.
                recipientViewHolder.binding.subtitleView.setText(recipient.name == null ? this.context.getString(R.string.unknown) : recipient.name);
                recipientViewHolder.binding.footerView.setText(recipient.number == null ? "" : recipient.number);
                recipientViewHolder.binding.titleView.setText(recipient.numberLabel != null ? recipient.numberLabel : "");
            }
        }
        return recipientViewHolder.rowView;
    }
}
