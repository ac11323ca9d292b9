/*
 * Backs a fast-scrolling, searchable RecyclerView list of GeoNumber entries. The full list stays
 * in numbers, and item count, binding and section labels all read filteredNumbers, so a position
 * always refers to the filtered view. getFilter builds a NumberFilter over the full list, and its
 * publishResults refills filteredNumbers in place and redraws. Settings.instance.language decides
 * which code a row shows and is indexed by: the area code for "de", the country code otherwise.
 * Row taps go to FaxNumberClickListener, which reads listener and filteredNumbers from here.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.freefax.R;

import app.account.Settings;
import app.ui.bindings.TextFrameBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FaxNumberAdapter extends RecyclerView.Adapter implements Filterable, FastScrollRecyclerView.SectionedAdapter
{
    /**
     * Null until set from outside; FaxNumberClickListener ignores taps while it is null.
     */
    public NumberClickListener listener;
    /**
     * Full unfiltered list; a null constructor argument becomes an empty list, so the other
     * methods need no null check on it.
     */
    public List<GeoNumber> numbers;
    /**
     * Starts as a separate copy of numbers so that publishResults can clear and refill it without
     * emptying the full list.
     */
    public List<GeoNumber> filteredNumbers;
    
    public FaxNumberAdapter(final List<GeoNumber> numbers) {
        this.numbers = numbers;
        if (numbers == null) {
            this.numbers = new ArrayList<GeoNumber>();
        }
        this.filteredNumbers = new ArrayList<GeoNumber>(this.numbers);
    }
    
    /**
     * Gives the fast-scroll bubble the first character of the row's code, upper-cased in the
     * settings locale. A position past the end, a null entry, or a null or empty code all yield an
     * empty string. Example: with language "de" and area code "030", the label is "0".
     */
    @Override
    public String getSectionName(final int n) {
        String substring;
        if (n < this.filteredNumbers.size()) {
            final GeoNumber geoNumber = this.filteredNumbers.get(n);
            if (geoNumber == null) {
                substring = "";
            }
            else {
                String array;
                if (Settings.instance.language.equalsIgnoreCase("de")) {
                    array = geoNumber.areaCode;
                }
                else {
                    array = geoNumber.countryCode;
                }
                substring = array;
                // Checked before substring(0, 1), which would throw on an empty string.
                if (TextUtils.isEmpty(array)) {
                    return "";
                }
                substring = array.substring(0, 1);
            }
            return substring.toUpperCase(Settings.instance.getLocale());
        }
        return "";
    }
    
    /**
     * Each call returns a new filter over the full list, so a search starts from all entries
     * rather than from the previous result.
     */
    @Override
    public Filter getFilter() {
        return new NumberFilter(this, this.numbers);
    }
    
    @Override
    public int getItemCount() {
        return this.filteredNumbers.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final NumberViewHolder numberViewHolder = (NumberViewHolder)viewHolder;
        final GeoNumber geoNumber = this.filteredNumbers.get(n);
        // A null entry or a null code shows empty text, so a recycled row does not keep the text
        // it showed before.
        if (geoNumber != null) {
            String s;
            if (Settings.instance.language.equalsIgnoreCase("de")) {
                s = geoNumber.areaCode;
            }
            else {
                s = geoNumber.countryCode;
            }
            numberViewHolder.binding.firstText.setText(geoNumber.label);
            if (s != null) {
                numberViewHolder.binding.secondText.setText(s);
            }
            else {
                numberViewHolder.binding.secondText.setText("");
            }
        }
        else {
            numberViewHolder.binding.firstText.setText("");
            numberViewHolder.binding.secondText.setText("");
        }
        // A new listener is set on each bind; it keeps the holder and reads its layout position
        // only at tap time.
        numberViewHolder.itemView.setOnClickListener(new FaxNumberClickListener(this, numberViewHolder));
    }
    
    /**
     * Inflates the row and looks up both text views by hand; the layout root must be a FrameLayout
     * or the cast fails.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_fax_number, viewGroup, false);
        // Id of the first view not found, for the error message
        int missingId = R.id.detail_text_view;
        final TextView detailText = (TextView) inflate.findViewById(R.id.detail_text_view);
        if (detailText != null) {
            missingId = R.id.title_text_view;
            final TextView titleText = (TextView) inflate.findViewById(R.id.title_text_view);
            if (titleText != null) {
                final TextFrameBinding textFrameBinding = new TextFrameBinding((FrameLayout) inflate, detailText, titleText);

                return new NumberViewHolder(textFrameBinding);
            }
        }
        final String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public interface NumberClickListener
    {
    }
    
    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults on the UI thread.
     */
    public class NumberFilter extends Filter
    {
        public FaxNumberAdapter adapter;
        public List<GeoNumber> matches;
        public List<GeoNumber> numbers;
        
        public NumberFilter(final FaxNumberAdapter adapter, final List<GeoNumber> numbers) {
            this.adapter = adapter;
            this.numbers = numbers;
            this.matches = new ArrayList<GeoNumber>();
        }
        
        @Override
        public Filter.FilterResults performFiltering(final CharSequence charSequence) {
            String lowerCase;
            // Each run builds its own list; publishResults copies it out.
            this.matches = new ArrayList<GeoNumber>();
            final Filter.FilterResults filterResults = new Filter.FilterResults();
            if (charSequence != null && charSequence.length() != 0) {
                // The query is lower-cased and trimmed after the length check. Example: a query of
                // two spaces passes the check, trims to "", and then matches every entry with at
                // least one non-null code, because every string contains "".
                lowerCase = charSequence.toString().toLowerCase(Locale.getDefault()).trim();
                for (final GeoNumber geoNumber : this.numbers) {
                    final String areaCode = geoNumber.areaCode;
                    // An entry is kept if its area code, country code or number contains the
                    // query, tried in that order; the first hit skips the rest. Example: query
                    // "30" keeps an entry with area code "030" without its number being checked.
                    if (areaCode == null || !areaCode.toLowerCase(Locale.GERMAN).contains(lowerCase)) {
                        final String countryCode = geoNumber.countryCode;
                        if (countryCode == null || !countryCode.toLowerCase(Locale.US).contains(lowerCase)) {
                            final String number = geoNumber.number;
                            if (number == null || !number.toLowerCase(Locale.US).contains(lowerCase)) {
                                continue;
                            }
                        }
                    }
                    this.matches.add(geoNumber);
                }
            }
            else {
                this.matches.addAll(this.numbers);
            }
            filterResults.values = this.matches;
            filterResults.count = this.matches.size();
            return filterResults;
        }
        
        @Override
        public void publishResults(final CharSequence charSequence, final Filter.FilterResults filterResults) {
            // Clearing and refilling keeps the list object the adapter reads from;
            // notifyDataSetChanged then redraws every row.
            this.adapter.filteredNumbers.clear();
            this.adapter.filteredNumbers.addAll((List)filterResults.values);
            this.adapter.notifyDataSetChanged();
        }
    }
    
    public static class NumberViewHolder extends RecyclerView.ViewHolder
    {
        public TextFrameBinding binding;
        
        public NumberViewHolder(final TextFrameBinding binding) {
            super(binding.frameLayout);
            this.binding = binding;
        }
    }
}
