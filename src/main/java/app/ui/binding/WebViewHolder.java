package app.ui.binding;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * Holder of the views of an inflated web view layout.
 */
public final class WebViewHolder {

    /** The root view. */
    @NonNull
    public final LinearLayout root;

    /** The progress bar. */
    @NonNull
    public final ProgressBar progressBar;

    /** The web view. */
    @NonNull
    public final WebView webView;

    /**
     * Instantiates a new web view holder.
     *
     * @param root the value provided for auto-generated binding holder property
     * @param progressBar the value provided for auto-generated binding holder property
     * @param webView the value provided for auto-generated binding holder property
     * @param emptyWebView the value provided for auto-generated binding holder property
     */
    public WebViewHolder(@NonNull LinearLayout root, @NonNull ProgressBar progressBar,
                         @NonNull WebView webView, @NonNull LinearLayout emptyWebView) {
        this.root = root;
        this.progressBar = progressBar;
        this.webView = webView;
    }

}
