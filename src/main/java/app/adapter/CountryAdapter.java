/*
 * Lists countries with their flag, name and an optional language line in a fast-scroll
 * RecyclerView, and narrows that list by a text search. The visible list, countries, is the one
 * passed to the constructor, and filtering changes it in place. The first getFilter call copies it
 * into allCountries, and every later search reads from that copy. publishResults then refills
 * countries and redraws all rows. getSectionName takes the fast-scroll index letter from the same
 * visible list.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ResourceIds;
import app.ui.binding.ImageTitleHolder;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends RecyclerView.Adapter implements Filterable, FastScrollRecyclerView.SectionedAdapter {

    /**
     * Rows shown now. The constructor stores the caller's list without copying it, so filtering
     * clears and refills that same list.
     */
    public List<Country> countries;
    /**
     * Full list used for searching; it stays null until getFilter is first called.
     */
    public List<Country> allCountries;
    public OrderType type;
    public CountryListener listener;

    public CountryFilter filter;

    public CountryAdapter(List<Country> countries, OrderType type) {
        this.countries = countries;
        this.type = type;
    }

    @Override
    public String getSectionName(int position) {
        // Out-of-range positions and empty names give an empty section. Otherwise the first letter
        // is upper-cased, so "austria" gives "A".
        if (position < countries.size()) {
            String name = countries.get(position).getDisplayName();
            if (!TextUtils.isEmpty(name))
                return name.substring(0, 1).toUpperCase(Locale.getDefault());
        }
        return "";
    }

    @Override
    public Filter getFilter() {
        // The snapshot is taken only once, so the full list is captured before any search has
        // shrunk countries.
        if (null == filter) {
            allCountries = new ArrayList<>(countries);
            filter = new CountryFilter(this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;
        Country country = countries.get(position);

        Bitmap flag = Country.loadFlag(viewHolder.itemView.getContext(), country.code);
        // Clearing the image when no flag loads keeps a recycled row from showing the previous
        // country's flag.
        if (flag != null) {
            viewHolder.binding.image.setImageBitmap(flag);
        } else {
            viewHolder.binding.image.setImageBitmap(null);
        }

        viewHolder.binding.titleView.setText(country.getDisplayName());

        // Reset first for the same reason. A language is shown only for FAX or SMS orders, and
        // only for countries with exactly one language.
        viewHolder.binding.subtitleView.setText("");
        if ((type == OrderType.FAX || type == OrderType.SMS) && country.languages.size() == 1) {
            viewHolder.binding.subtitleView.setText(country.getPrimaryLanguage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        // Each required view is looked up in turn; a missing one is reported by its resource name
        int id = ResourceIds.country_flag_image_view;
        ImageView image = layout.findViewById(id);
        if (image != null) {
            id = ResourceIds.country_name_text_view;
            TextView titleView = layout.findViewById(id);
            if (titleView != null) {
                id = ResourceIds.country_phone_code_text_view;
                TextView subtitleView = layout.findViewById(id);
                if (subtitleView != null) {
                    // The cast needs the layout's root to be a RelativeLayout.
                    ImageTitleHolder binding = new ImageTitleHolder((RelativeLayout) layout, image, titleView, subtitleView);
                    return new CountryViewHolder(binding, listener);
                }
            }
        }
        // id still holds the lookup that failed, so a missing title view reports
        // country_name_text_view.
        String resourceName = layout.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public ImageTitleHolder binding;
        public CountryListener listener;

        public CountryViewHolder(ImageTitleHolder binding, CountryListener listener) {
            super(binding.root);
            this.binding = binding;
            this.listener = listener;
            // Taps go to a listener built from this holder, which carries the adapter's listener
            // as it was when the holder was created.
            itemView.setOnClickListener(new CountryClickListener(this));
        }

    }

    public interface CountryListener {
    }


    public class CountryFilter extends Filter {

        public CountryAdapter adapter;
        public List<Country> filtered;

        public CountryFilter(CountryAdapter adapter) {
            this.adapter = adapter;
            this.filtered = new ArrayList<>();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs on the filter's worker thread and reads allCountries, which getFilter set
            // before this filter existed.
            filtered = new ArrayList<>();
            final FilterResults result = new FilterResults();
            // A null or empty query restores every country. Otherwise the query is lower-cased,
            // trimmed and matched as a substring of the name or the code, so "de" keeps the code
            // "DE" and the name "Sweden".
            if (constraint != null && constraint.length() != 0) {
                String filterString = constraint.toString().toLowerCase(Locale.getDefault()).trim();
                for (Country country : allCountries) {
                    if ((!TextUtils.isEmpty(country.getDisplayName()) && country.getDisplayName().toLowerCase(Locale.getDefault()).contains(filterString))
                            ||
                            (!TextUtils.isEmpty(country.code) && country.code.toLowerCase(Locale.getDefault()).contains(filterString))
                            ) {
                        filtered.add(country);
                    }
                }
            } else {
                filtered.addAll(allCountries);
            }

            // Each run builds its own list; publishResults copies it into countries.
            result.values = filtered;
            result.count = filtered.size();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; notifyDataSetChanged redraws every row because any number
            // of rows may have changed.
            adapter.countries.clear();
            adapter.countries.addAll((List<Country>) results.values);
            adapter.notifyDataSetChanged();
        }

    }
}
