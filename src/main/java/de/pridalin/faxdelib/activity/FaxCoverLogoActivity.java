/*
 * Lets the user import, clear or keep a cover logo image. The starting path comes in the intent
 * under the same key used for the result. showLogo both stores the path and decodes it into the
 * view. Import goes through a FileImporter limited to a single image. The importer's sheet choice
 * returns through onOptionSelected, and each step's activity result goes to its handler by request
 * code. The first chosen file is then shown by onFilesSelected.
 */
package de.pridalin.faxdelib.activity;

import de.pridalin.freefax.R;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import app.activity.tasks.BaseEventActivity;
import app.backup2.FileImporter;
import app.resource.IdResources;
import app.resource.ResourceIds;
import app.ui.dialog.sheet.SheetItem;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.DocumentsListType;

import java.util.List;

/**
 * Picks the cover logo: import an image, clear it, or keep it. "done" returns the image path under
 * "de.pridalin.fax_cover_logo.image_path" (absent when cleared).
 */
public class FaxCoverLogoActivity extends BaseEventActivity implements FileImporter.ImporterCallback, ModalBottomSheetDialogFragment.Listener {
    /**
     * The path that "done" reports; null or empty after clearing.
     */
    public String imagePath;
    public ImageView logoView;
    public FileImporter importer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax_cover_logo);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        importer = new FileImporter(this, getString(R.string.logo_file_importer_menu_title), DocumentsListType.IMAGE);
        // Only one logo is allowed, and onFilesSelected uses just the first file.
        importer.multipleSelection = false;
        // The importer reports the chosen files back through this activity.
        importer.callback = this;
        logoView = findViewById(ResourceIds.image_view_logo);
        showLogo(getIntent().getStringExtra("de.pridalin.fax_cover_logo.image_path"));
    }

    public final void showLogo(String path) {
        imagePath = path;
        // A null or empty path clears the view. A file that cannot be decoded also leaves it
        // blank, since decodeFile then returns null, though the path is still kept.
        logoView.setImageBitmap(TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path));
    }

    @Override
    public void onFilesSelected(List<BBFile> files, boolean openFilesOnSelected) {
        // An empty or null selection keeps the current logo.
        if (files != null && files.size() > 0) {
            showLogo(files.get(0).path);
        }
    }

    @Override
    public void showError(String message) {
        BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, this, null);
    }

    @Override
    public void onOptionSelected(String tag, SheetItem item) {
        // Only the item's id goes to the importer; the sheet tag is not used.
        importer.onOptionSelected(item.itemId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip the importer and go to the base class.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 4527) {
            importer.handleOpenDocumentResult(data);
        } else if (requestCode == 9384) {
            importer.handleSelectedFiles(data);
        } else if (requestCode == 2287) {
            importer.handlePhotoResult(data);
        } else if (requestCode == 1745) {
            importer.handleProcessedImage(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(IdResources.fax_cover_logo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ResourceIds.menu_import_action) {
            importer.showOptionsSheet();
        } else if (id == ResourceIds.menu_clear_action) {
            showLogo(null);
        } else if (id == ResourceIds.menu_done_action) {
            Intent data = new Intent();
            // After clearing, the extra is left out, so the result intent carries no path.
            if (!TextUtils.isEmpty(imagePath)) {
                data.putExtra("de.pridalin.fax_cover_logo.image_path", imagePath);
            }
            setResult(RESULT_OK, data);
            finish();
        } else if (id == android.R.id.home) {
            // Up closes without setting a result, unlike done.
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
