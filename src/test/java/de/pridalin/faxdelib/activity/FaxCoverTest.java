/*
 * Checks the cover page flow under Robolectric by building each screen from the intent the
 * previous one started. Each screen's result intent is then fed back with receiveResult, so data
 * passes between the screens as it would at runtime. The editor test goes from the editor to the
 * cover list and an image preview, and ends with the chosen type in the shared Settings instance.
 * The second test goes from the send screen to the notes and logo screens, and ends with their
 * values on the send screen's cover.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import app.account.Settings;
import app.resource.ResourceIds;
import de.pridalin.faxdelib.model.FaxCover;
import testsupport.AppTestBase;

/** Cover page: editor, cover list, notes and logo, as the send screen opens them. */
public class FaxCoverTest extends AppTestBase {
    @Test
    public void editorSwitchesCoverAndChangesType() {
        Settings.instance.faxCoverEnabled = false;
        Settings.instance.coverType = FaxCover.Type.CLASSIC;
        FaxCoverActivity editor = Robolectric.buildActivity(FaxCoverActivity.class).setup().get();
        CompoundButton coverSwitch = editor.findViewById(ResourceIds.fax_cover_switch);
        // Toggling the switch alone changes the setting and shows the cover content; no other
        // button is pressed before the asserts.
        coverSwitch.setChecked(true);
        assertTrue(Settings.instance.faxCoverEnabled);
        assertEquals(View.VISIBLE, editor.binding.coverContent.getVisibility());

        editor.findViewById(ResourceIds.change_fax_cover_button).performClick();
        Intent listIntent = shadowOf(editor).getNextStartedActivity();
        FaxCoverListActivity list = Robolectric.buildActivity(FaxCoverListActivity.class, listIntent).setup().get();
        // layOut gives the recycler a size so its rows are bound; without it
        // findViewHolderForAdapterPosition finds no holder.
        RecyclerView covers = layOut(list.findViewById(ResourceIds.fax_covers_recycler_view));
        // The row is picked by enum ordinal, so this relies on the list showing the types in
        // declaration order.
        covers.findViewHolderForAdapterPosition(FaxCover.Type.RHEA.ordinal()).itemView.performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Accepting the preview is what makes the list finish with RESULT_OK; its result intent
        // then carries the choice back to the editor.
        shadowOf(list).receiveResult(viewer, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        shadowOf(editor).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(FaxCover.Type.RHEA, Settings.instance.coverType);
    }

    @Test
    public void notesAndLogoComeBackToTheSendScreen() {
        SendFaxActivity send = SendFaxActivityTest.open(true);

        send.coverNotesText.performClick();
        Intent notesIntent = shadowOf(send).getNextStartedActivity();
        FaxCoverNotesActivity notes = Robolectric.buildActivity(FaxCoverNotesActivity.class, notesIntent).setup().get();
        ListView list = notes.findViewById(ResourceIds.notes_list_view);
        // Rows are addressed by Note ordinal, and the expected list below is URGENT then REPLY, so
        // the result keeps the list's order.
        list.setItemChecked(FaxCover.Note.URGENT.ordinal(), true);
        list.setItemChecked(FaxCover.Note.REPLY.ordinal(), true);
        assertTrue(shadowOf(notes).clickMenuItem(ResourceIds.menu_done_action));
        shadowOf(send).receiveResult(notesIntent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        assertEquals(Arrays.asList(FaxCover.Note.URGENT, FaxCover.Note.REPLY), send.faxCover.notes);
        assertFalse(send.coverNotesText.getText().toString().isEmpty());

        String logoPath = new java.io.File(app.getCacheDir(), "logo.png").getPath();
        send.findViewById(ResourceIds.logo_text_view).performClick();
        Intent logoIntent = shadowOf(send).getNextStartedActivity();
        FaxCoverLogoActivity logo = Robolectric.buildActivity(FaxCoverLogoActivity.class, logoIntent).setup().get();
        // The picked file goes in through the file selection callback directly, not through a
        // started picker screen.
        logo.onFilesSelected(new ArrayList<>(Arrays.asList(new de.pridalin.faxdelib.model.BBFile(logoPath))), false);
        assertTrue(shadowOf(logo).clickMenuItem(ResourceIds.menu_done_action));
        shadowOf(send).receiveResult(logoIntent, Activity.RESULT_OK, shadowOf(logo).getResultIntent());
        assertEquals(logoPath, send.faxCover.attachmentFile.getPath());
    }
}
