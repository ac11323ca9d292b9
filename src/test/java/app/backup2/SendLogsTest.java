package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import common.util.CommonUtils;

import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.utils.SecurityUtils;
import de.pridalin.freefax.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestBase;
import testsupport.FaxServiceRule;

public class SendLogsTest extends AppTestBase {
    @Rule public FaxServiceRule service = new FaxServiceRule();

    /** The line of the log file that the app's AES key reads as holding the text, or null while there is none. */
    private static String loggedLine(File log, String text) {
        try {
            if (!log.exists()) return null;
            for (String line : Files.readAllLines(log.toPath())) {
                String plain = SecurityUtils.instance.decryptAes(line);
                if (plain != null && plain.contains(text)) return line;
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The app's log lines land encrypted in logs/log.txt. About screen: the admin dialog sends the
     * decrypted log to the service; feedback opens an e-mail with debug info.
     */
    @Test
    public void sendsLogsAndFeedbackMail() throws Exception {
        // The key the start unwraps from the device key store (its alias is a hidden string here).
        SecurityUtils.instance.key = new SecretKeySpec(new byte[16], "AES");
        CommonUtils.logError("upload failed");
        File log = new File(FileUtils.getLogDirectory(app), "log.txt");
        // XLog's file printer writes on its own thread.
        waitFor(() -> loggedLine(log, "upload failed") != null);
        String line = loggedLine(log, "upload failed");
        assertFalse(line.contains("upload failed"));
        assertTrue(SecurityUtils.instance.decryptAes(line).matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ERROR AppLogger .*\\[.+\\]\\s+upload failed"));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 3; i++) activity.views.iconView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_logs_button).performClick();
        // The upload is answered on OkHttp's thread.
        waitFor(() -> !service.state().logs.isEmpty());
        assertEquals(1, service.state().logs.size());
        String sent = service.state().logs.get(0);
        assertTrue(sent, sent.contains("ERROR AppLogger [") && sent.contains("upload failed"));
        // The upload answered true: the app tells that the logs were sent.
        String logsSent = activity.getString(R.string.logs_sent_message);
        waitFor(() -> BBSnackbar.snackbars.stream().anyMatch(snackbar -> logsSent.contentEquals(
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText())));

        activity.views.positiveButton.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback - FreeFax"));
    }
}
