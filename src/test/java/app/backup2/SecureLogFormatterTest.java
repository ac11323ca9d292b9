package app.backup2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.util.CommonUtils;

import de.pridalin.faxdelib.utils.SecurityUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import testsupport.AppTestBase;

public class SecureLogFormatterTest extends AppTestBase {

    /** The app's log lines land encrypted in logs/log.txt; the app's AES key reads them back. */
    @Test
    public void writesEncryptedLogLines() throws Exception {
        // The key the start unwraps from the device key store (its alias is a hidden string here).
        SecurityUtils.instance.key = new SecretKeySpec(new byte[16], "AES");
        CommonUtils.logInfo("backup log check");
        File log = new File(FileUtils.getLogDirectory(app), "log.txt");
        String line = "";
        // XLog's file printer writes on its own thread.
        for (int i = 0; i < 50 && !SecurityUtils.instance.decryptAes(line).contains("backup log check"); i++) {
            Thread.sleep(100);
            List<String> lines = log.exists() ? Files.readAllLines(log.toPath()) : null;
            line = lines == null || lines.isEmpty() ? "" : lines.get(lines.size() - 1);
        }
        assertFalse(line.contains("backup log check"));
        assertTrue(SecurityUtils.instance.decryptAes(line).matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d INFO AppLogger .*\\[.+\\]\\s+backup log check"));
    }
}
