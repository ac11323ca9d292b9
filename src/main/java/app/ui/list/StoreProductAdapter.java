/*
 * Shows billing ProductDetails as store rows with title, description and price, and passes row
 * taps to StoreProductClickListener. The enabled flag and selectedHolder are shared with that
 * listener and the store activity: a tap records its holder, and the activity turns enabled off
 * while a purchase starts, so further taps are ignored. The list given to the constructor is used
 * as it is; getItemCount reads its size directly.
 */
package app.ui.list;

import com.android.billingclient.api.ProductDetails;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import common.util.CommonUtils;

import de.pridalin.freefax.R;

import app.ui.bindings.ProgressStatsBinding;

import java.util.List;

public class StoreProductAdapter extends RecyclerView.Adapter
{
    /**
     * StoreProductClickListener casts this to StoreListener and ignores taps while it is null.
     */
    public ProductClickListener listener;
    public List<ProductDetails> products;
    /**
     * Row tapped last, recorded by StoreProductClickListener before its spinner is shown.
     */
    public ProductViewHolder selectedHolder;
    /**
     * Starts true; taps are ignored while it is false.
     */
    public boolean enabled;
    
    public StoreProductAdapter(final List<ProductDetails> products) {
        this.enabled = true;
        this.products = products;
    }
    
    @Override
    public int getItemCount() {
        return this.products.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final ProductViewHolder productViewHolder = (ProductViewHolder)viewHolder;
        final ProductDetails product = this.products.get(n);
        if (product != null) {
            final TextView secondStatText = productViewHolder.binding.secondStatText;
            // Show the title only up to the first '('
            final int index = product.getTitle().indexOf("(");
            String substring;
            // The check is index > 0, not >= 0, so a title that begins with '(' is shown whole.
            // Example: "Pack (Store)" becomes "Pack " and keeps its trailing space.
            if (index > 0) {
                substring = product.getTitle().substring(0, index);
            }
            else {
                substring = product.getTitle();
            }
            secondStatText.setText(substring);
            productViewHolder.binding.firstStatText.setText(product.getDescription());
            productViewHolder.binding.thirdStatText.setText(CommonUtils.getPriceText(product));
            // The listener keeps this product, so a tap acts on the product bound last to this
            // row.
            productViewHolder.itemView.setOnClickListener(new StoreProductClickListener(this, productViewHolder, product));
        }
    }
    
    /**
     * Looks up the views in the order details, name, price and progress bar; the first one missing
     * is named in a NullPointerException. The layout root must be a FrameLayout for the cast.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_product, viewGroup, false);
        // Id of the first view not found, for the error message
        int missingId = R.id.details_text_view;
        final AppCompatTextView detailsText = (AppCompatTextView) inflate.findViewById(R.id.details_text_view);
        if (detailsText != null) {
            missingId = R.id.name_text_view;
            final AppCompatTextView nameText = (AppCompatTextView) inflate.findViewById(R.id.name_text_view);
            if (nameText != null) {
                missingId = R.id.price_text_view;
                final AppCompatTextView priceText = (AppCompatTextView) inflate.findViewById(R.id.price_text_view);
                if (priceText != null) {
                    missingId = R.id.progress_bar;
                    final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
                    if (progressBar != null) {
                        final ProgressStatsBinding progressStatsBinding = new ProgressStatsBinding((FrameLayout) inflate, detailsText, nameText, priceText, progressBar);

                        return new ProductViewHolder(progressStatsBinding);
                    }
                }
            }
        }
        final String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public interface ProductClickListener
    {
    }
    
    /**
     * Holds the binding so that binds and taps reach the row's views without more lookups.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder
    {
        public ProgressStatsBinding binding;
        
        public ProductViewHolder(final ProgressStatsBinding binding) {
            super(binding.frameLayout);
            this.binding = binding;
        }
    }
}
