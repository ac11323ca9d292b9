/*
 * Checks the document picker that the file importer opens on the Documents folder. Before each
 * test, two files are written there, the importer's option 1 is run from a plain host activity,
 * and the picker is built from the intent that host started. The tests then use the picker
 * fragment's adapter, swipe options, dialogs and filter, and the helpers reach the views that only
 * exist after layout.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import de.pridalin.faxdelib.control.modalbottomsheetdialogfragment.ModalBottomSheetDialogFragment;
import de.pridalin.faxdelib.fragment.DocumentPickerFragment;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.freefax.R;

import app.backup2.FileImporter;
import app.backup2.FileUtils;
import app.ui.DocumentTouchListener;
import app.ui.FilterDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.AppTestBase;

/** The document picker as the importer opens it ("My documents"), on the Documents folder. */
public class DocumentPickerActivityTest extends AppTestBase {
    /**
     * The Documents folder that the picker shows and the tests write into.
     */
    private File docs;
    private DocumentPickerActivity picker;
    /**
     * The first fragment of the picker, whose adapter and binding the tests use directly.
     */
    private DocumentPickerFragment fragment;

    @Before
    public void openPicker() throws Exception {
        docs = FileUtils.getDocumentsDirectory(app);
        write(new File(docs, "invoice.pdf"), "%PDF-1.4\n");
        write(new File(docs, "notes.txt"), "hello");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Option 1 makes the importer start the picker, and that started intent is used to build
        // the real picker.
        new FileImporter(host, "Add", DocumentsListType.FAX).onOptionSelected(1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        picker = Robolectric.buildActivity(DocumentPickerActivity.class, intent).setup().get();
        idleMainLooper();
        fragment = (DocumentPickerFragment) picker.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void checkedDocumentIsReturned() {
        // Both files written in setup are listed.
        assertEquals(2, fragment.adapter.getItemCount());
        // a tap on the check box selects the file once (it was toggled twice)
        row(0).findViewById(R.id.document_check_box).performClick();
        assertEquals(1, fragment.adapter.getSelectedCount());
        shadowOf(picker).clickMenuItem(R.id.menu_done_action);
        ArrayList<BBFile> result = (ArrayList<BBFile>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(DocumentPickerActivity.RESULT_SELECTED_FILES);
        // The first row is invoice.pdf, and the done action returns its path.
        assertEquals(new File(docs, "invoice.pdf").getPath(), result.get(0).path);
    }

    @Test
    public void shareRenameAndDeleteThroughSwipeOptions() {
        // The more option on row 0 opens the bottom sheet, and its item 2 starts a chooser for
        // sending by e-mail.
        new DocumentTouchListener(fragment).onSwipeOptionClicked(R.id.more_action, 0);
        sheetItem(2).performClick(); // send by e-mail
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(picker).getNextStartedActivity().getAction());
        new DocumentTouchListener(fragment).onSwipeOptionClicked(R.id.more_action, 0);
        sheetItem(1).performClick(); // rename
        AlertDialog dialog = dialog("RenameFileDialog");
        EditText name = ((TextInputLayout) dialog.findViewById(R.id.file_name_input_layout)).getEditText();
        name.setText("bill");
        // Renaming to "bill" keeps the .pdf extension.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(new File(docs, "bill.pdf").exists());

        // Row 1 is still notes.txt, and confirming the dialog deletes it from disk.
        new DocumentTouchListener(fragment).onSwipeOptionClicked(R.id.delete_action, 1);
        dialog("DeleteFileDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(new File(docs, "notes.txt").exists());
    }

    @Test
    public void typeFilterNarrowsTheList() {
        // The fab opens the filter dialog, which is found among the picker's fragments.
        fragment.binding.fab.performClick();
        idleMainLooper();
        FilterDialogFragment filter = (FilterDialogFragment) picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FilterDialogFragment).findFirst().get();
        filter.chipViews.stream().filter(c -> c.getText().toString().equals("PDF")).findFirst().get().performClick();
        filter.getDialog().findViewById(R.id.imgbtn_apply).performClick();
        idleMainLooper();
        // With the PDF chip applied, only invoice.pdf is left.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("invoice.pdf", fragment.adapter.getFileAt(0).name);
    }

    @Test
    public void newFileInFolderShowsUp() throws Exception {
        write(new File(docs, "fax.pdf"), "%PDF-1.4\n");
        // The folder change shows up some time later, so the test waits for at least three items
        // and then asserts exactly three.
        waitFor(() -> fragment.adapter.getItemCount() >= 3);
        assertEquals(3, fragment.adapter.getItemCount());
    }

    /**
     * Idles the looper so the bottom sheet is attached, then lays out its list and returns the row
     * at that position.
     */
    private View sheetItem(int position) {
        idleMainLooper();
        return layOut((RecyclerView) ((ModalBottomSheetDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("moreDialog"))
                .getView().findViewById(R.id.sheet_list)).getChildAt(position);
    }

    private View row(int position) {
        return layOut(fragment.binding.recyclerView).getChildAt(position);
    }

    /**
     * Idles the looper so the dialog fragment with this tag is shown, then returns its dialog.
     */
    private AlertDialog dialog(String tag) {
        idleMainLooper();
        return (AlertDialog) ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Writes the text's bytes to the file, and the stream is closed on exit.
     */
    static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }
}
