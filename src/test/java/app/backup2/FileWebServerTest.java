/*
 * Checks the app's HTTP file server end to end with OkHttp against localhost port 8831. call sends
 * a GET, or a POST when a body is given, and returns the status code and body joined by a space,
 * so one string comparison covers both. The server is stopped after each test. The single test
 * walks through listing, static assets, download, range requests, multipart upload, rename, delete
 * and the refusal of paths outside Documents.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;

import testsupport.AppTestBase;

public class FileWebServerTest extends AppTestBase {
    private final OkHttpClient client = new OkHttpClient();

    private String call(String path, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://localhost:8831" + path);
        // A non-null body makes the request a POST.
        if (body != null) request.post(body);
        try (Response response = client.newCall(request.build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    @After
    public void stopServer() {
        if (app.webServer != null) app.webServer.stop();
    }

    /** The file server (as settings start it) lists, uploads, downloads, renames and deletes files in Documents. */
    @Test
    public void managesDocumentsOverHttp() throws IOException {
        assertTrue(app.initWebServer());
        File documents = FileUtils.getDocumentsDirectory(app);
        Files.write(new File(documents, "a.txt").toPath(), "hello".getBytes());
        // A zero-length body with no media type, for move and delete, which take their arguments
        // in the query string.
        RequestBody empty = RequestBody.create(new byte[0], null);

        assertTrue(call("/", null).contains("FreeFax"));
        assertTrue(call("/js/app.js", null).startsWith("200"));
        // The JSON escapes each slash in the path as \/.
        assertTrue(call("/list?path=/", null).contains("{\"name\":\"a.txt\",\"path\":\"\\/a.txt\",\"size\":5}"));
        assertEquals("200 hello", call("/download?path=/a.txt", null));
        // a range running past the end is cut at the file's last byte
        try (Response part = client.newCall(new Request.Builder().url("http://localhost:8831/a.txt").header("Range", "bytes=1-99").build()).execute()) {
            // With 5 bytes the last index is 4, so 1-99 becomes 1-4/5 and the body reads "ello".
            assertEquals("206 bytes 1-4/5 ello", part.code() + " " + part.header("Content-Range") + " " + part.body().string());
        }
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("path", "/")
                .addFormDataPart("files[]", "b.pdf", RequestBody.create("%PDF".getBytes(), MediaType.get("application/pdf"))).build();
        assertTrue(call("/upload", upload).startsWith("200"));
        assertEquals("%PDF", new String(Files.readAllBytes(new File(documents, "b.pdf").toPath())));
        assertTrue(call("/move?oldPath=/b.pdf&newPath=/c.pdf", empty).startsWith("200"));
        assertTrue(call("/delete?path=/a.txt", empty).startsWith("200"));
        // After upload, rename and delete, only c.pdf remains.
        assertEquals("[c.pdf]", java.util.Arrays.toString(documents.list()));
        // A path climbing out of Documents is refused with 403.
        assertTrue(call("/download?path=/../x", null).startsWith("403"));
        assertFalse(call("/list?path=/none/", null).startsWith("200"));
    }
}
