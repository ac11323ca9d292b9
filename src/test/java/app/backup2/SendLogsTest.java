package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import common.util.CommonUtils;

import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.utils.SecurityUtils;
import de.pridalin.freefax.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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

    /** About screen: the admin dialog sends the decrypted log to the service; feedback opens an e-mail with debug info. */
    @Test
    public void sendsLogsAndFeedbackMail() throws Exception {
        SecurityUtils.instance.key = new SecretKeySpec(new byte[16], "AES");
        CommonUtils.logError("upload failed");
        File log = new File(FileUtils.getLogDirectory(app), "log.txt");
        // XLog's file printer writes on its own thread.
        for (int i = 0; i < 50 && !(log.exists() && Files.readAllLines(log.toPath()).stream()
                .map(SecurityUtils.instance::decryptAes).anyMatch(line -> line != null && line.contains("upload failed"))); i++) {
            Thread.sleep(100);
        }
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 3; i++) activity.views.iconView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_logs_button).performClick();
        // The upload is answered on OkHttp's thread.
        for (int i = 0; i < 100 && service.state().logs.isEmpty(); i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.state().logs.size());
        String sent = service.state().logs.get(0);
        assertTrue(sent, sent.contains("ERROR AppLogger [") && sent.contains("upload failed"));

        activity.views.positiveButton.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback - FreeFax"));
    }
}
