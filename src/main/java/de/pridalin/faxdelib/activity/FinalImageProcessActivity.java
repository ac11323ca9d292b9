package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.chrisbanes.photoview.PhotoView;

import app.activity.tasks.FinalImagePreDrawListener;
import app.backup2.FileUtils;
import app.resource.IdResources;
import app.resource.ResourceIds;
import app.ui.binding.PhotoProgressHolder;

/**
 * Black-and-white clean-up of the cropped page (extra de.pridalin.final_image_process.image_path);
 * "done" returns the processed file's path under the same key.
 */
public class FinalImageProcessActivity extends AppCompatActivity {
    public PhotoProgressHolder binding;
    public String inputPath, outputPath;
    public int imageViewWidth, imageViewHeight, imageWidth, imageHeight;
    public Bitmap bitmap, processedBitmap;
    public ProgressDialog progressDialog;
    public boolean bitmapReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image_process);
        binding = new PhotoProgressHolder((CoordinatorLayout) findViewById(R.id.root_layout),
                (PhotoView) findViewById(ResourceIds.image_view), (ProgressBar) findViewById(ResourceIds.progress_bar));
        inputPath = getIntent().getStringExtra("de.pridalin.final_image_process.image_path");
        outputPath = FileUtils.createCacheFile(this, "processed", "jpg").getPath();
        binding.photoView.getViewTreeObserver().addOnPreDrawListener(new FinalImagePreDrawListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(IdResources.done, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(ResourceIds.menu_done_action).setEnabled(bitmapReady);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != ResourceIds.menu_done_action || !bitmapReady)
            return super.onOptionsItemSelected(item);
        setResult(RESULT_OK, new Intent().putExtra("de.pridalin.final_image_process.image_path", outputPath));
        finish();
        return true;
    }
}
