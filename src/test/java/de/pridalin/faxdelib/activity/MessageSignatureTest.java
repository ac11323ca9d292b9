/*
 * Exercises the message editor and the signature pad under Robolectric. The message test reads the
 * typed text straight from the editor's result intent. The signature test starts from the send
 * screen, draws on the pad, names an owner in a dialog and hands the saved file back to the send
 * screen's cover. idleMainLooper runs the posted work between steps, so the pad, the dialog and
 * the file saving finish before the next assertion.
 */
package de.pridalin.faxdelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.resource.ResourceIds;
import testsupport.AppTestBase;

/** Text message editor and signature, as the document list and the send screen open them. */
public class MessageSignatureTest extends AppTestBase {
    @Test
    public void writtenMessageComesBackAsText() {
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // hasText follows the field's content: false for a fresh editor, true once text is set.
        assertFalse(a.hasText);
        a.messageEdit.setText("Hello fax");
        assertTrue(a.hasText);
        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_done_action));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Hello fax", shadowOf(a).getResultIntent().getStringExtra("de.pridalin.message.message"));
    }

    @Test
    public void signatureIsSavedUnderItsOwner() {
        SendFaxActivity send = SendFaxActivityTest.open(true);
        send.signatureText.performClick();
        Intent intent = shadowOf(send).getNextStartedActivity();
        SignatureActivity a = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();

        // A 40 by 20 all-black bitmap gives the pad non-empty content to save.
        Bitmap drawn = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.BLACK);
        // The pad draws the bitmap once laid out and tells the screen it is signed.
        a.signaturePad.setSignatureBitmap(drawn);
        idleMainLooper();
        assertTrue(shadowOf(a).clickMenuItem(ResourceIds.menu_done_action));
        idleMainLooper();
        // Done opens the owner dialog; the typed owner becomes the file name under Signatures, as
        // the path check below shows.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(ResourceIds.owner_input_layout)).getEditText().setText("Anna");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File file = (File) shadowOf(a).getResultIntent().getSerializableExtra("de.pridalin.signature.file");
        assertNotNull(file);
        assertTrue(file.getPath().endsWith("/Signatures/Anna.png"));
        // A positive length shows the PNG was actually written, not only named.
        assertTrue(file.length() > 0);
        shadowOf(send).receiveResult(intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(file, send.faxCover.signatureFile);
    }
}
