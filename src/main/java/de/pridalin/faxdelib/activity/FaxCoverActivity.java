/*
 * Edits the fax cover settings held in Settings.instance. On creation, the switch and the cover
 * box follow faxCoverEnabled, and the chosen type's name and image are shown. The change button
 * and the switch get listeners that receive this activity. When the cover list returns a type, it
 * is written straight into the settings and coverChanged is set. onPause then saves once and
 * clears the flag.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.Settings;
import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.CoverListClickListener;
import app.activity.tasks.CoverVisibilityListener;
import app.backup2.FileUtils;
import app.resource.ResourceIds;
import de.pridalin.faxdelib.model.FaxCover;

/**
 * Cover editor: turns the fax cover on or off and shows the chosen cover type, which the cover
 * list (request code 1504) changes. Changes are saved to the settings when the screen pauses.
 */
public class FaxCoverActivity extends BaseEventActivity {
    /**
     * Marks settings changes not yet saved; onPause saves them and clears it.
     */
    public boolean coverChanged;
    /**
     * Filled in onCreate before the listeners are attached, so they can reach these views through
     * the activity.
     */
    public Binding binding = new Binding();

    /** The views the listeners of this screen change. */
    public static final class Binding {
        public View coverContent;
        public ImageView coverImage;
        public TextView coverName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax_cover);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.coverContent = findViewById(ResourceIds.current_fax_cover_box);
        binding.coverImage = findViewById(ResourceIds.current_fax_cover_image_view);
        binding.coverName = findViewById(ResourceIds.current_fax_cover_text_view);
        findViewById(ResourceIds.change_fax_cover_button).setOnClickListener(new CoverListClickListener(this));
        CompoundButton coverSwitch = findViewById(ResourceIds.fax_cover_switch);
        coverSwitch.setChecked(Settings.instance.faxCoverEnabled);
        // INVISIBLE rather than GONE keeps the box's space in the layout, so turning the cover off
        // does not shift the rest of the screen.
        binding.coverContent.setVisibility(Settings.instance.faxCoverEnabled ? View.VISIBLE : View.INVISIBLE);
        coverSwitch.setOnCheckedChangeListener(new CoverVisibilityListener(this));
        showCoverType();
    }

    public final void showCoverType() {
        FaxCover.Type type = Settings.instance.coverType;
        binding.coverName.setText(type.getName());
        binding.coverImage.setImageResource(FileUtils.getCoverResourceId(this, type, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1504 && resultCode == RESULT_OK && data != null) {
            // The extra holds the type name set by the list screen, and getType turns it back into
            // a type.
            Settings.instance.coverType = FaxCover.Type.getType(data.getStringExtra("de.pridalin.fax_cover_list.type"));
            coverChanged = true;
            showCoverType();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (coverChanged) {
            coverChanged = false;
            // Saving only on pause, and only when flagged, writes the settings once per pause
            // however many times the type changed.
            Settings.instance.save();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
