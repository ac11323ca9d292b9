/*
 * Shows a web page, whose address and title come from the fragment arguments, in a WebView with a
 * progress bar. onCreate reads the arguments. On a first creation, onCreateView binds the layout,
 * configures the WebView and loads the address when the device is online; a PDF address is shown
 * through an embedded viewer page instead. FragmentWebViewClient blocks navigation to any URL that
 * isAllowedUrl rejects and reports load errors as snackbars, while FragmentChromeClient drives the
 * progress bar. WebView state is saved with the fragment and restored on recreation instead of
 * reloading. binding exists only between onCreateView and onDestroyView, and the menu handlers and
 * both clients use it in that span.
 */
package app.ui;

import de.pridalin.freefax.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.IdResources;
import app.resource.ResourceIds;
import app.backup2.NetworkUtils;
import app.ui.binding.WebViewHolder;
import app.ui.constants.Constants;

import de.pridalin.faxdelib.control.BBSnackbar;

/**
 * Fragment shows simple website provided by url
 */

public class WebViewFragment extends Fragment {

	/**
	 * The page address read in onCreate; it stays null when the arguments carry none, and then
	 * nothing is loaded.
	 */
	public String url;
	/**
	 * Set in onCreateView and cleared in onDestroyView.
	 */
	public WebViewHolder binding;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required so that onCreateOptionsMenu is called and the refresh item is shown.
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("de.pridalin.webviewfragment.url")) {
				url = args.getString("de.pridalin.webviewfragment.url");
			}
			// The title is applied only when the fragment is already attached to an activity.
			if (getActivity() != null) {
				if (args.containsKey("de.pridalin.webviewfragment.title")) {
					getActivity().setTitle(args.getString("de.pridalin.webviewfragment.title"));
				}
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(IdResources.refresh, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		// Bind the views; the id of the first missing view is reported
		int viewId = ResourceIds.progress_bar;
		ProgressBar progressBar = (ProgressBar) view.findViewById(viewId);
		if (progressBar != null) {
			viewId = ResourceIds.web_view;
			WebView webView = (WebView) view.findViewById(viewId);
			if (webView != null) {
				// The inflated root is itself the LinearLayout and is passed to the holder in two
				// positions.
				LinearLayout layout = (LinearLayout) view;
				binding = new WebViewHolder(layout, progressBar, webView, layout);

				// JavaScript is turned on. Access to local files and content providers, and
				// cross-origin access from file URLs, stay off.
				binding.webView.getSettings().setJavaScriptEnabled(true);
				binding.webView.getSettings().setAllowFileAccess(false);
				binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
				binding.webView.getSettings().setAllowContentAccess(false);
				binding.webView.setWebChromeClient(new FragmentChromeClient());
				binding.webView.setWebViewClient(new FragmentWebViewClient());
				// Only a first creation loads the page; a recreated fragment gets its page back in
				// onViewStateRestored. When offline, an error snackbar is shown and nothing is
				// loaded.
				if (savedInstanceState == null && getActivity() != null) {
					if (!NetworkUtils.isOnline(getActivity())) {
						BBSnackbar.showSnackbar(getString(R.string.no_internet_connection), BBSnackbar.TYPE.ERROR, getActivity(), null);
					} else {
						if (url != null) {
							String webSiteUrl = url;
							String trimmedUrl = url.trim();
							boolean isPdf = false;
							// Addresses shorter than four characters never count as PDF. The test
							// ignores case and surrounding spaces, so " doc.PDF " counts; the
							// untrimmed url is what gets encoded.
							if (trimmedUrl.length() >= 4) {
								isPdf = trimmedUrl.substring(trimmedUrl.length() - 4).equalsIgnoreCase(".pdf");
							}
							if (isPdf) {
								// PDFs are not loaded directly: the encoded original url is appended
								// to an embedded viewer address and that page is loaded instead.
								webSiteUrl = new StringBuilder().append("https://drive.google.com/viewerng/viewer?embedded=true&url=").append(Uri.encode(url)).toString();
							}
							binding.webView.loadUrl(webSiteUrl);
						}
					}
				}

				return binding.root;
			}
		}
		String resourceName = view.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Loading is stopped and the WebView is detached from its parent before destroy(), so the
		// destroyed view no longer sits in the layout. binding is then dropped along with the
		// views.
		binding.webView.stopLoading();
		ViewGroup parent = (ViewGroup) binding.webView.getParent();
		parent.removeView(binding.webView);

		binding.webView.removeAllViews();
		binding.webView.destroy();
		binding = null;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Refresh reloads the current page. Home steps back through the WebView history and
		// finishes the activity only when there is no earlier page.
		if (item.getItemId() == ResourceIds.menu_refresh_action) {
			binding.webView.reload();
			return true;
		}
		if (item.getItemId() == android.R.id.home) {
			if (binding.webView.canGoBack()) {
				binding.webView.goBack();
			} else {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (getActivity() == null) {

		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// The WebView history goes into the same bundle that onViewStateRestored later passes to
		// restoreState. Nothing is saved once the view has been destroyed.
		super.onSaveInstanceState(outState);
		if (binding != null) {
			binding.webView.saveState(outState);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Only a recreated fragment has a saved state; a fresh one loaded its url in onCreateView.
		if (savedInstanceState != null)
			binding.webView.restoreState(savedInstanceState);
	}

	public class FragmentWebViewClient extends WebViewClient {

		/**
		 * A URL passes if it uses https with a host from Constants.KEYS or one of two fixed
		 * hosts, or if its scheme is customercenter, whatever its host. A null URL never passes.
		 */
		public final boolean isAllowedUrl(String url) {

			//Allow only known domains loaded
			boolean ret = false;
			if (url != null) {
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				if (((Constants.KEYS.contains(host) || "secure.pay1.de".equalsIgnoreCase(host) || "www.paypal.com".equalsIgnoreCase(host))
					 && "https".equalsIgnoreCase(uri.getScheme()))
					|| "customercenter".equalsIgnoreCase(uri.getScheme())) {
					ret = true;
				}
			}
			return ret;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Returning true keeps the WebView from loading the address, so every URL that
		 * isAllowedUrl rejects is blocked; for example, an http address on an allowed host is
		 * blocked. Both overloads apply the same rule, and this one takes the request object on
		 * newer API levels.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return !isAllowedUrl(request.getUrl().toString());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return !isAllowedUrl(url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Skipped when the fragment is detached, since getString needs an attached context. A
			// failed host lookup is reported as no internet connection, and any other error as a
			// generic connection error.
			if (getActivity() != null && isAdded()) {
				String message = getString(R.string.error_connection);
				if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
					message = getString(R.string.no_internet_connection);
				}
				BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, getActivity(), null);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The older-platform form of the error callback; it makes the same choice of message
			// from the raw error code.
			String message = getString(R.string.error_connection);
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				message = getString(R.string.no_internet_connection);
			}
			BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, getActivity(), null);
		}
	}

	/**
	 * Mirrors load progress on the progress bar. Below 100, a GONE bar is made visible; at 100, a
	 * visible bar is set to GONE. For example, progress 40 on a hidden bar shows it.
	 */
	public class FragmentChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			binding.progressBar.setProgress(newProgress);
			if (newProgress < 100) {
				if (binding.progressBar.getVisibility() == View.GONE)
					binding.progressBar.setVisibility(View.VISIBLE);
			} else {
				if (binding.progressBar.getVisibility() == View.VISIBLE)
					binding.progressBar.setVisibility(View.GONE);
			}
		}
	}

}
