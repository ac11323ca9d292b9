/*
 * Shows a list of fax cover types as rows, each with a cover image and the type's name.
 * onCreateViewHolder inflates the row layout, checks that both child views exist and wraps them in
 * an IconTextHolder inside a CoverViewHolder. onBindViewHolder then fills that holder for the type
 * at the given position. The list passed to the constructor is kept by reference, so the row count
 * follows that list.
 */
package app.adapter;

import de.pridalin.freefax.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.pridalin.faxdelib.model.FaxCover;

import app.resource.ResourceIds;
import app.backup2.FileUtils;
import app.ui.binding.IconTextHolder;

import java.util.List;

public class CoverTypeAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Read only when a holder is created and copied into it, so a listener assigned here later
     * does not reach holders made before.
     */
    public CoverClickListener clickListener;
    public List<FaxCover.Type> coverTypes;

    public static class CoverViewHolder extends RecyclerView.ViewHolder {
        public IconTextHolder binding;
        public CoverClickListener clickListener;

        public CoverViewHolder(IconTextHolder iconTextHolder, CoverClickListener coverClickListener) {
            super(iconTextHolder.root);
            this.binding = iconTextHolder;
            this.clickListener = coverClickListener;
            // The click handler is attached once per holder at creation, not on every bind, and
            // reaches this holder through the reference it is given.
            this.itemView.setOnClickListener(new FaxCoverClickListener(this));
        }
    }

    public interface CoverClickListener {
    }

    public CoverTypeAdapter(Context context, List<FaxCover.Type> coverTypes) {
        this.context = context;
        this.coverTypes = coverTypes;
    }

    @Override
    public int getItemCount() {
        return this.coverTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CoverViewHolder coverViewHolder = (CoverViewHolder) viewHolder;
        FaxCover.Type type = this.coverTypes.get(position);
        // The image comes from the resource id FileUtils picks for this type, and the type's name
        // fills both the content description template and the row text.
        int coverResourceId = FileUtils.getCoverResourceId(this.context, type, true);
        coverViewHolder.binding.image.setImageDrawable(ContextCompat.getDrawable(this.context, coverResourceId));
        coverViewHolder.binding.image.setContentDescription(String.format(this.context.getString(R.string.content_description_fax_cover_image_view), new Object[]{type.getName()}));
        coverViewHolder.binding.text.setText(type.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fax_cover, viewGroup, false);
        // id always holds the last view looked up, so the exception below names the first view
        // missing from the layout; a layout without the text view reports the resource name of
        // fax_cover_text_view.
        int id = ResourceIds.fax_cover_image_view;
        ImageView imageView = (ImageView) inflate.findViewById(id);
        if (imageView != null) {
            id = ResourceIds.fax_cover_text_view;
            TextView textView = (TextView) inflate.findViewById(id);
            if (textView != null) {
                return new CoverViewHolder(new IconTextHolder((LinearLayout) inflate, imageView, textView), this.clickListener);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
