/*
 * Shows a web page in a WebViewFragment, passing the URL and title from the launching intent's
 * extras on to the fragment as arguments. Back steps through the page history before it closes the
 * activity.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import app.resource.ResourceIds;
import app.activity.tasks.BaseEventActivity;
import app.ui.WebViewFragment;

public class WebViewActivity extends BaseEventActivity
{
	public WebViewFragment webViewFragment;

	/**
	 * The activity closes only when the fragment is missing or the web view has no earlier page to
	 * go back to.
	 */
	@Override
	public void onBackPressed()
	{
		boolean handled = false;
		if (webViewFragment != null)
		{
			if (webViewFragment.binding.webView.canGoBack())
			{
				webViewFragment.binding.webView.goBack();
				handled = true;
			}
		}
		if (!handled)
			super.onBackPressed();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_webview );
		
		final ActionBar supportActionBar = getSupportActionBar();
		if( supportActionBar != null )
			supportActionBar.setDisplayHomeAsUpEnabled( true );

		// The fragment is created only on first start. After recreation the fragment manager
		// restores it instead, and it is looked up again for Back.
		if( savedInstanceState != null )
			webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById( ResourceIds.fragment_container );
		else
		{
			final FragmentManager fragmentManager = getSupportFragmentManager();
			
			// Empty strings are the defaults when the extras are absent or lack a key.
			String url = "";
			String title = "";
			final Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				if(extras.containsKey("de.pridalin.webview.url"))
					url = extras.getString("de.pridalin.webview.url");
				if(extras.containsKey("de.pridalin.webview.title"))
					title = extras.getString("de.pridalin.webview.title");
			}
			
		    // create the web view fragment and set the arguments
			webViewFragment = new WebViewFragment();
		    final Bundle args = new Bundle();
		    args.putString("de.pridalin.webviewfragment.url", url);
		    args.putString("de.pridalin.webviewfragment.title", title);
		    webViewFragment.setArguments( args );

			// The fragment is added to the same container that the restore branch searches, so it
			// can be found again after recreation.
			fragmentManager.beginTransaction().add( ResourceIds.fragment_container, webViewFragment ).commit();
		}
	}
}
