/*
 * Opens the document picker for each of the four drives, with one file put in each drive's own
 * folder, and checks that the file is listed. Dropbox and Google Drive need their sign-in answered
 * first, while OneDrive and Box list straight away.
 */
package app.cloud.storage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dropbox.core.android.AuthActivity;

import de.pridalin.faxdelib.activity.DocumentPickerActivity;
import de.pridalin.faxdelib.model.CloudStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Each drive as an import source: the picker signs in and lists the drive's top folder. */
public class CloudPickerTest extends CloudTestBase {
    @Override
    protected String drive() {
        // Empty, so each test puts its file with the drive's folder in the path, such as
        // dropbox/a.pdf.
        return "";
    }

    @Test
    public void dropbox() throws Exception {
        put("dropbox/a.pdf", "a");
        ActivityController<DocumentPickerActivity> picker = openPicker(CloudStorage.DROPBOX);
        // Dropbox's AuthActivity answers, then the picker finishes the login when it resumes
        Robolectric.buildActivity(AuthActivity.class, Shadows.shadowOf(picker.get()).getNextStartedActivity()).setup();
        picker.pause().resume();
        assertEquals(Arrays.asList("a.pdf"), names(shown(picker.get())));
    }

    @Test
    public void googleDrive() throws Exception {
        put("googledrive/a.pdf", "a");
        ActivityController<DocumentPickerActivity> picker = openPicker(CloudStorage.GOOGLEDRIVE);
        // The sign-in screen's answer comes back to the picker
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(picker.get()).getNextStartedActivityForResult();
        // The sign-in intent is returned as its own result data.
        Shadows.shadowOf(picker.get()).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        assertEquals(Arrays.asList("a.pdf"), names(shown(picker.get())));
    }

    @Test
    public void oneDrive() throws Exception {
        put("onedrive/a.pdf", "a");
        assertEquals(Arrays.asList("a.pdf"), names(shown(openPicker(CloudStorage.ONEDRIVE).get())));
    }

    @Test
    public void box() throws Exception {
        put("box/a.pdf", "a");
        assertEquals(Arrays.asList("a.pdf"), names(shown(openPicker(CloudStorage.BOX).get())));
    }
}
