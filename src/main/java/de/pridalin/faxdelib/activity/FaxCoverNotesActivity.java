/*
 * Shows every cover note in a multiple-choice list. Indices passed in the intent are ticked at
 * start. "done" collects the ticked positions in ascending order and returns them under the same
 * key, while Up closes without a result. The indices are positions in FaxCover.Note.values(), so
 * they match notes only while the enum order stays the same.
 */
package de.pridalin.faxdelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.activity.tasks.BaseEventActivity;
import app.adapter.NoteArrayAdapter;
import app.resource.IdResources;
import app.resource.ResourceIds;
import de.pridalin.freefax.R;
import de.pridalin.faxdelib.model.FaxCover;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user tick the cover notes. The ticked indices come in and go back under
 * "de.pridalin.fax_cover_notes.selected_notes".
 */
public class FaxCoverNotesActivity extends BaseEventActivity {
    public ListView notesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax_cover_notes);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        notesList = findViewById(ResourceIds.notes_list_view);
        notesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row's position equals its note's ordinal, which is what the indices passed in and
        // returned refer to.
        notesList.setAdapter(new NoteArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, Arrays.asList(FaxCover.Note.values())));
        ArrayList<Integer> selected = getIntent().getIntegerArrayListExtra("de.pridalin.fax_cover_notes.selected_notes");
        if (selected != null) {
            for (Integer index : selected) {
                // A duplicate index just ticks the same row again.
                notesList.setItemChecked(index, true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(IdResources.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.menu_done_action) {
            ArrayList<Integer> selected = new ArrayList<>();
            // getCheckedItemPositions also keeps entries, set to false, for rows that were
            // unticked, so each position is tested instead of copying the keys.
            SparseBooleanArray checked = notesList.getCheckedItemPositions();
            // Scanning 0 to count-1 gives the indices in ascending order, so ticking rows 3 and
            // then 0 returns [0, 3].
            for (int i = 0; i < notesList.getCount(); i++) {
                if (checked.get(i)) {
                    selected.add(i);
                }
            }
            setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("de.pridalin.fax_cover_notes.selected_notes", selected));
            finish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
