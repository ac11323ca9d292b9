package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import app.resource.IdResources;
import app.resource.ResourceIds;
import app.ui.binding.PhotoContainerHolder;

/**
 * Shows one drawable (extra de.pridalin.done.resource_id) under a title (de.pridalin.done.title);
 * "done" ends with RESULT_OK, back with RESULT_CANCELED.
 */
public class ImageViewerActivity extends AppCompatActivity {
    public PhotoContainerHolder binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        binding = new PhotoContainerHolder((LinearLayout) findViewById(R.id.root_layout), (PhotoView) findViewById(ResourceIds.image_view));
        setTitle(getIntent().getStringExtra("de.pridalin.done.title"));
        int resourceId = getIntent().getIntExtra("de.pridalin.done.resource_id", 0);
        if (resourceId != 0)
            binding.photoView.setImageResource(resourceId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(IdResources.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != ResourceIds.menu_done_action)
            return super.onOptionsItemSelected(item);
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
