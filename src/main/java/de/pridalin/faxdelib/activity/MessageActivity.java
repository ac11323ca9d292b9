package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import app.activity.tasks.BaseEventActivity;
import app.activity.tasks.MessageTextWatcher;
import app.resource.IdResources;
import app.resource.ResourceIds;

/**
 * Text message editor. It starts with the text of extra "de.pridalin.message.message" and returns
 * the written text under the same key; "done" is enabled only while there is text.
 */
public class MessageActivity extends BaseEventActivity {
    public boolean hasText;
    public EditText messageEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        messageEdit = findViewById(ResourceIds.message_edit_text);
        messageEdit.addTextChangedListener(new MessageTextWatcher(this));
        String message = getIntent().getStringExtra("de.pridalin.message.message");
        if (message != null) {
            messageEdit.setText(message);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(IdResources.done, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem done = menu.findItem(ResourceIds.menu_done_action);
        if (done != null) {
            done.setEnabled(hasText);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.menu_done_action) {
            setResult(RESULT_OK, new Intent().putExtra("de.pridalin.message.message", messageEdit.getText().toString()));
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
