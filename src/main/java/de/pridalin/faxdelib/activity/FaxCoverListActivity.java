/*
 * Shows every cover type in a two-column grid. The click callback receives this activity. When the
 * viewer returns RESULT_OK under code 1412 and selectedType has been set, the type's name goes
 * back to the caller and this screen closes.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.CoverListCallback;
import app.adapter.CoverTypeAdapter;
import app.resource.ResourceIds;
import de.pridalin.faxdelib.model.FaxCover;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the cover types. A tapped type opens in the image viewer (request code 1412); confirming
 * it there returns its name under "de.pridalin.fax_cover_list.type".
 */
public class FaxCoverListActivity extends BaseEventActivity {
    /**
     * One entry per enum constant, in declaration order, held in the fixed-size list that
     * Arrays.asList returns.
     */
    public List<FaxCover.Type> coverTypes = Arrays.asList(FaxCover.Type.values());
    /**
     * Null until a cover is tapped; while it is null, a confirmed viewer result is ignored.
     */
    public FaxCover.Type selectedType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax_cover_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        CoverTypeAdapter adapter = new CoverTypeAdapter(this, coverTypes);
        // Set before the list creates its holders, which capture it.
        adapter.clickListener = new CoverListCallback(this);
        RecyclerView list = findViewById(ResourceIds.fax_covers_recycler_view);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1412 && resultCode == RESULT_OK && selectedType != null) {
            // FaxCoverActivity turns this name back into a type with FaxCover.Type.getType.
            setResult(RESULT_OK, new Intent().putExtra("de.pridalin.fax_cover_list.type", selectedType.getName()));
            finish();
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
