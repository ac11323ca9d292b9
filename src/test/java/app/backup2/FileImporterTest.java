/*
 * Drives the document importer on a bare host activity and records what it delivers. The test
 * itself is the importer's callback: delivered files accumulate in a list, and any reported error
 * fails the test at once. Covered import paths are a URL typed into a dialog and served by a local
 * HTTP server, a picker result, and a camera capture handed on to image processing. Further tests
 * turn a Latin-1 text file into a multi-page PDF and check that a second save to the same name
 * waits for confirmation.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import de.pridalin.faxdelib.activity.ProcessImageActivity;
import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.freefax.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;

/** Importing documents: typed URL, system picker, camera; text files as PDF; save-as. */
public class FileImporterTest extends AppTestBase implements FileImporter.ImporterCallback {
    /**
     * Filled by onFilesSelected; asynchronous tests poll it with waitFor.
     */
    private final List<BBFile> imported = new ArrayList<>();
    private AppCompatActivity host;
    private FileImporter importer;

    @Before
    public void setUpImporter() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        importer = new FileImporter(host, "Add", DocumentsListType.FAX);
        importer.callback = this;
    }

    @Test
    public void importsDocumentFromTypedUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is typed.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/letter.pdf", exchange -> {
            // The imported file's bytes must equal this body exactly.
            byte[] body = "%PDF-1.4\n".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Option 5 opens the URL dialog, shown as a dialog fragment tagged urlDialog.
            importer.onOptionSelected(5);
            idleMainLooper();
            AlertDialog dialog = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("urlDialog")).getDialog();
            ((TextInputLayout) dialog.findViewById(R.id.url_input_layout)).getEditText()
                    .setText("http://localhost:" + server.getAddress().getPort() + "/letter.pdf");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The download finishes on another thread, so the test polls until the callback has
            // fired.
            waitFor(() -> !imported.isEmpty());
        } finally {
            server.stop(0);
        }
        assertEquals("%PDF-1.4\n", new String(Files.readAllBytes(imported.get(0).file.toPath())));
    }

    @Test
    public void importsFileFromSystemPicker() throws Exception {
        File file = new File(app.getCacheDir(), "scan.pdf");
        Files.write(file.toPath(), "%PDF".getBytes());
        // A file URI from the picker must come back with its original path.
        importer.handleOpenDocumentResult(new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> !imported.isEmpty());
        assertEquals(file.getPath(), imported.get(0).path);
    }

    @Test
    public void cameraPhotoGoesToImageProcessor() throws Exception {
        // Option 4 is the camera; with the permission granted, the capture intent is started for a
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        importer.onOptionSelected(4);
        idleMainLooper();
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the photo where EXTRA_OUTPUT (the app's file provider) points
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app's part by writing a few bytes to the file under camera/ named by
        // the output URI's last segment.
        Files.write(new File(app.getFilesDir(), "camera/" + output.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        idleMainLooper();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ProcessImageActivity.class.getName(), next.getComponent().getClassName());
        // The image processor must receive a path to a non-empty file, so the photo was carried
        // over.
        assertTrue(new File(next.getStringExtra("de.pridalin.process_image.path")).length() > 0);
    }

    @Test
    public void latin1TextBecomesPdfPages() throws Exception {
        File text = new File(app.getCacheDir(), "letter.txt");
        StringBuilder letter = new StringBuilder();
        // Eighty lines with accented characters, stored as ISO-8859-1, check that readTextFile
        // returns them intact and that the text spans pages.
        for (int i = 0; i < 80; i++)
            letter.append("Zeile ").append(i).append(": Grüße aus Köln, Änderungen später.\n");
        Files.write(text.toPath(), letter.toString().getBytes("ISO-8859-1"));
        String read = FileUtils.readTextFile(text);
        assertTrue(read.contains("Grüße aus Köln"));
        File pdf = new File(app.getCacheDir(), "letter.pdf");
        assertTrue(new PdfTextWriter(read).writePdf(app, pdf));
        String written = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(written.matches("(?s).*/Count [2-9].*")); // 80 lines need several A4 pages
        // Every line must appear in pdfText's result, so none is lost at a page break.
        String pages = pdfText(Files.readAllBytes(pdf.toPath()));
        for (int i = 0; i < 80; i++)
            assertTrue(pages, pages.contains("Zeile " + i + ": Grüße aus Köln"));
    }

    @Test
    public void saveAsAsksBeforeOverwriting() throws Exception {
        File saved = new File(FileUtils.getDocumentsDirectory(app), "signature.png");
        // The first save writes signature.png. The second finds it present and asks, so "one"
        // stays until the dialog's positive button is clicked.
        for (String content : new String[]{"one", "two"}) {
            FileSaveDialog save = new FileSaveDialog(host, content.getBytes());
            save.fileName = "signature";
            save.defaultExtension = "png";
            save.save();
        }
        assertEquals("one", new String(Files.readAllBytes(saved.toPath())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("two", new String(Files.readAllBytes(saved.toPath())));
    }

    @Override
    public void showError(String message) {
        // Any error the importer reports fails the test immediately.
        throw new AssertionError(message);
    }

    @Override
    public void onFilesSelected(List<BBFile> files, boolean openFilesOnSelected) {
        imported.addAll(files);
    }
}
