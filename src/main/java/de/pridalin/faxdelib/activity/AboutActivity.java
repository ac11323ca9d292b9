package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import app.resource.ResourceIds;
import app.activity.tasks.AdminEasterEggClickListener;
import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.ErrorDialogRunnable;
import app.activity.tasks.FeedbackClickListener;
import app.activity.tasks.HelpClickListener;
import app.activity.tasks.PrivacyPolicyClickListener;
import app.ui.binding.DialogButtonsHolder;
import app.backup2.FileUtils;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;

public class AboutActivity extends BaseEventActivity {
	/**
	 * Set in onCreate and dereferenced unconditionally in onDestroy, so onDestroy relies on
	 * onCreate having finished.
	 */
	public DialogButtonsHolder views = null;

	public Disposable logUploadDisposable;

	public static final int DEFAULT_ID = 0;

	public int logoResourceId = DEFAULT_ID;

	public int adminTapCount = 0;

	public String helpUrlFormat;

	/**
	 * Static so it can be called from any thread; runOnUiThread runs the runnable at once when
	 * already on the UI thread, otherwise it queues it.
	 */
	public static void showMessage(final AboutActivity activity, final String url) {
		Runnable runnable = new ErrorDialogRunnable(activity, url);
		activity.runOnUiThread(runnable);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		final LayoutInflater inflater = this.getLayoutInflater();
		final View view = inflater.inflate(R.layout.activity_about, null, false);
		final DialogButtonsHolder holder;
		TextView copyrightView;
		TextView versionView;
		Button feedbackButton;
		Button helpButton;
		ImageView logoImageView;
		Button privacyButton;
		int id;
		// Each assignment records the id before its lookup, and || stops at the first null. So if,
		// say, help_button is missing, id still holds help_button and the exception names exactly
		// that view.
		if ((copyrightView = (TextView) view.findViewById(id = ResourceIds.about_copyright_textview)) == null
				|| (versionView = (TextView) view.findViewById(id = ResourceIds.about_version_textview)) == null
				|| (feedbackButton = (Button) view.findViewById(id = ResourceIds.feedback_button)) == null
				|| (helpButton = (Button) view.findViewById(id = ResourceIds.help_button)) == null
				|| (logoImageView = (ImageView) view.findViewById(id = ResourceIds.logo_image_view)) == null
				|| (privacyButton = (Button) view.findViewById(id = ResourceIds.privacy_policy_button)) == null
		) {
			throw new NullPointerException("Missing required view with ID: "
					+ view.getResources().getResourceName(id));
		}
		// The cast requires the root of activity_about to be a LinearLayout, otherwise a
		// ClassCastException is thrown here.
		final LinearLayout rootLayout = (LinearLayout) view;
		holder = new DialogButtonsHolder(rootLayout,
				copyrightView,
				versionView,
				feedbackButton,
				helpButton,
				logoImageView,
				privacyButton);

		this.views = holder;
		this.setContentView(rootLayout);

		// Both extras are optional; without them helpUrlFormat stays null and the logo id stays
		// DEFAULT_ID.
		Bundle args = this.getIntent().getExtras();
		if (args != null) {
			if (args.containsKey("de.pridalin.help_url")) {
				this.helpUrlFormat = args.getString("de.pridalin.help_url");
			}
			if (args.containsKey("de.pridalin.logo_resource_id")) {
				this.logoResourceId = args.getInt("de.pridalin.logo_resource_id");
			}
		}

		TextView messageView = holder.messageView;
		String versionName = FileUtils.getAppVersionName(this);
		messageView.setText(String.format(this.getString(R.string.version_text), versionName));

		int formattedYear = Calendar.getInstance().get(Calendar.YEAR);
		holder.titleView.setText(String.format(this.getString(R.string.copyright_info), formattedYear));

		holder.positiveButton.setOnClickListener(new FeedbackClickListener(this));

		holder.neutralButton.setOnClickListener(new PrivacyPolicyClickListener(this));

		holder.negativeButton.setOnClickListener(new HelpClickListener(this));

		int resourceId = this.logoResourceId;
		// Only a positive id replaces the layout's own logo; a missing extra leaves 0, so the
		// default image stays.
		if (resourceId > DEFAULT_ID) {
			this.views.iconView.setImageResource(this.logoResourceId);
		}

		ImageView logoView = this.views.iconView;
		logoView.setOnClickListener(new AdminEasterEggClickListener(this));

		// The toolbar is installed as the support action bar after setContentView, so up
		// navigation is enabled again on the new action bar.
		final Toolbar toolbar = (Toolbar) this.findViewById(ResourceIds.toolbar);
		this.setSupportActionBar(toolbar);

		actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Disposes only a still-live subscription, then clears the field so a later check sees
		// null.
		if (this.logUploadDisposable != null && !this.logUploadDisposable.isDisposed()) {
			this.logUploadDisposable.dispose();

			this.logUploadDisposable = null;
		}

		// Detaches listeners that hold a reference to this activity.
		this.views.positiveButton.setOnClickListener(null);
		this.views.negativeButton.setOnClickListener(null);

		this.views.iconView.setOnClickListener(null);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		// The up arrow simply finishes this screen instead of navigating to a parent activity.
		if (itemId == android.R.id.home) {
			this.finish();

			return true;
		}

		return super.onOptionsItemSelected(item);

	}
}
