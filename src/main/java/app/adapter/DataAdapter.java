/*
 * Shows a list of strings as one text row each, inflated from item_data, and gives each new row
 * holder a click listener built from the holder and its view.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ResourceIds;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter {

    /**
     * Shown as given and not copied; changes to this list need a notify call before they appear.
     */
    public List<String> items;
    public DataListener listener;

    public DataAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder viewHolder = (DataViewHolder) holder;
        String item = items.get(position);
        viewHolder.textView.setText(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data, parent, false);
        // Each holder receives the listener current at creation, so setting listener later does
        // not reach rows already created.
        return new DataViewHolder(view, listener);
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        public DataListener listener;
        public TextView textView;

        public DataViewHolder(View view, DataListener listener) {
            super(view);
            this.listener = listener;
            // Looked up once per holder, so binding only sets the text.
            textView = view.findViewById(ResourceIds.data_text_view);
            view.setOnClickListener(new DataItemClickListener(this, view));
        }

    }

    public interface DataListener {
    }
}
