/*
 * Shows the documents of an order as rows of icon and file name, and highlights rows picked
 * through SelectionAdapter. Selection is stored by position, and onBindViewHolder colors a row
 * with the accent color whenever its position is in getSelectedPositions. A toggle or clear in the
 * base class rebinds the rows it affects. Each bind attaches new click and long-click handlers for
 * the holder.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.pridalin.faxdelib.model.BBFile;

import app.resource.ResourceIds;
import app.ui.binding.FrameIconTextHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderDocumentAdapter extends SelectionAdapter {
    /**
     * Resolved once from resources in the constructor and reused on every bind.
     */
    public int accentColor;
    public List<BBFile> files;
    public OrderItemListener listener;

    public interface OrderItemListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public FrameIconTextHolder binding;

        public OrderViewHolder(FrameIconTextHolder frameIconTextHolder) {
            super(frameIconTextHolder.frame);
            this.binding = frameIconTextHolder;
        }
    }

    /**
     * Returns null for any position outside the list, including -1.
     */
    public BBFile getFileAt(int position) {
        if (position < 0 || position >= this.files.size()) {
            return null;
        }
        return this.files.get(position);
    }

    public OrderDocumentAdapter(Context context, List<BBFile> files) {
        this.files = files;
        // A null list becomes an empty one, so the adapter starts with zero rows instead of
        // failing on null.
        if (this.files == null) {
            this.files = new ArrayList();
        }
        this.accentColor = ContextCompat.getColor(context, R.color.color_accent);
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) viewHolder;
        BBFile file = this.files.get(position);
        orderViewHolder.binding.image.setImageResource(file.getIconRes());
        orderViewHolder.binding.text.setText(file.name);
        orderViewHolder.itemView.setOnClickListener(new ItemClickListener(this, orderViewHolder));
        orderViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, orderViewHolder));
        // Selection is keyed by position, not by file, so the highlight stays with a position if
        // files is reordered. The background is set on every bind, so a recycled row loses an old
        // highlight.
        orderViewHolder.itemView.setBackgroundColor(getSelectedPositions().contains(Integer.valueOf(position)) ? this.accentColor : -1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_document, viewGroup, false);
        // id holds the last lookup, so the exception names the first view missing from the layout.
        int id = ResourceIds.document_icon_image_view;
        ImageView imageView = (ImageView) inflate.findViewById(id);
        if (imageView != null) {
            id = ResourceIds.document_name_text_view;
            AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(id);
            if (appCompatTextView != null) {
                return new OrderViewHolder(new FrameIconTextHolder((FrameLayout) inflate, imageView, appCompatTextView));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
