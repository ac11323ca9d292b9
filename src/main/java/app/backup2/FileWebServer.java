/*
 * Runs an embedded NanoHTTPD server on port 8831 that exposes rootDir to a browser-based file
 * manager. serve resolves each URI under rootDir: existing directories get a trailing-slash
 * redirect and then the index.html template from the app's assets, and existing files are streamed
 * with range and ETag handling if their MIME type is whitelisted. URIs naming nothing on disk go
 * by substring to bundled images, assets, or the JSON endpoints /list, /download, /create,
 * /delete, /move and /upload, which take their targets from request parameters. title, prologue,
 * footer and allowedMimeTypes are read per request and must be assigned beforehand.
 */
package app.backup2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.util.CommonUtils;
import logging.ErrorLogger;

public class FileWebServer extends NanoHTTPD {

    /**
     * Supplies the raw resources, the webserver asset folder and the cache directory used for font
     * temp files.
     */
    public Context context;
    /**
     * Substituted for both %title% and %header% in index.html; like prologue and footer it is
     * passed to replaceAll as a replacement string, where '$' and '\' have special meaning.
     */
    public String title;
    public String prologue;
    public String footer;

    /**
     * Checked on every request to be a directory; all served paths and endpoint parameters are
     * resolved beneath it with new File(rootDir, ...).
     */
    public File rootDir;
    /**
     * Whitelist consulted for direct file requests and /download; it is dereferenced without a
     * null check, so it has to be assigned before such requests arrive.
     */
    public List<String> allowedMimeTypes;

    public FileWebServer(Context context, File rootDir) {
        // No hostname is given, so the listen address is left to NanoHTTPD's default; the port is
        // fixed at 8831 and the server is not started here.
        super(null, 8831);
        this.context = context;
        this.rootDir = rootDir;
    }

    /**
     * Marker order matters for missing paths: the first branch whose marker appears anywhere in
     * the URI takes the request, and a branch that cannot answer does not try later ones but ends
     * in the 404.
     */
    @Override
    public Response serve(IHTTPSession session) {
        // Filled by session.parseBody only in the endpoints that parse a body, mapping form field
        // names to the temporary files NanoHTTPD wrote for uploads.
        Map<String, String> files = new HashMap<>();
        Response res = null;
        String uri = session.getUri();
        // Checked per request, so a rootDir removed while running yields 500 responses instead of
        // exceptions.
        if (!this.rootDir.isDirectory()) {
            return internalError("Given path is not a directory (" + this.rootDir.getPath() + ").");
        } else {
            // NanoHTTPD stores header names in lower case, which is why the range code later looks
            // up "range", "if-range" and "if-none-match".
            Map<String, String> header = Collections.unmodifiableMap(session.getHeaders());
            // Normalises the platform separator to '/' so the "../" check and the marker
            // substrings below see one style.
            uri = uri.trim().replace(File.separatorChar, '/');
            // Drops any query string, e.g. "/list?path=/a/" becomes "/list"; endpoint inputs are
            // read from session parameters instead.
            if (uri.indexOf('?') >= 0) {
                uri = uri.substring(0, uri.indexOf('?'));
            }

            // A rejected URI gets 403 before any file lookup.
            if (uri.contains("../")) {
                return this.forbidden("Won't serve ../ for security reasons.");
            } else {
                File f = new File(this.rootDir, uri);
                String mimeType;
                // Markers are matched anywhere in the URI, so "/x/Images/5" still counts as an
                // image request.
                if (!f.exists()) {
                    boolean isCss = uri.contains("/css/");
                    boolean isJs = uri.contains("/js/");
                    boolean isFont = uri.contains("/fonts/");
                    if (uri.contains("/Images/")) {
                        String imageRef = "/Images/";
                        // lastIndexOf takes the text after the final marker, e.g.
                        // "/a/Images/b/Images/12" gives the id "12".
                        int imageIndex = uri.lastIndexOf(imageRef);
                        if (imageIndex > -1) {
                            String id = uri.substring(imageIndex + imageRef.length());
                            int resId;
                            try {
                                // A non-numeric id ends in 404; zero or negative ids skip the
                                // lookup and reach the 404 at the end of the missing-file block.
                                resId = Integer.parseInt(id);
                            } catch (NumberFormatException ex) {
                                return this.notFound();
                            }
                            if (resId > 0) {
                                // An unknown resource id throws Resources.NotFoundException from
                                // openRawResource and is answered with 404.
                                InputStream is;
                                try {
                                    is = this.context.getResources().openRawResource(resId);
                                } catch (Resources.NotFoundException ex) {
                                    return this.notFound();
                                }
                                if (is != null) {
                                    try {
                                        // Always labelled image/png whatever the resource holds,
                                        // with the length taken from the stream's available()
                                        // count; NanoHTTPD reads the stream when sending.
                                        res = newFixedLengthResponse(Response.Status.OK, "image/png", is, is.available());
                                    } catch (IOException e) {
                                        res = this.notFound();
                                    }

                                    return res;
                                }
                            }
                        }
                    } else if (isCss || isJs || isFont) {
                        InputStream inputStream = null;
                        try {
                            // The asset path is "webserver" plus the whole URI, e.g.
                            // "/css/app.css" opens "webserver/css/app.css".
                            inputStream = context.getAssets().open("webserver" + uri);
                            if (inputStream != null) {
                                // css is tested before js and js before fonts, so a URI carrying
                                // several markers gets the first matching type; fonts always go
                                // out as application/octet-stream.
                                mimeType = isCss ? "text/css" : (isJs ? "text/javascript" : "application/octet-stream");
                                if (isCss || isJs) {
                                    // CSS and JavaScript are read whole into a string and sent as
                                    // text.
                                    String text = CommonUtils.readStream(inputStream);
                                    res = newFixedLengthResponse(Response.Status.OK, mimeType, text);
                                } else {
                                    // Fonts are copied to a temporary file in the cache directory
                                    // and served through serveFile, so the response carries a file
                                    // stream and Accept-Ranges; the buffer size comes from
                                    // available().
                                    File file = File.createTempFile("temp", null, context.getCacheDir());
                                    byte[] buffer = new byte[inputStream.available()];
                                    inputStream.read(buffer);
                                    FileOutputStream outputStream = new FileOutputStream(file);
                                    outputStream.write(buffer);
                                    outputStream.close();
                                    res = serveFile(file, mimeType);
                                    // The temp file is deleted as soon as the response is built,
                                    // while the response already holds an open FileInputStream on
                                    // it.
                                    file.delete();
                                }
                            }
                        } catch (IOException ex) {
                            // A missing asset or a failed copy is only logged; res stays null and
                            // the request falls through to the 404 below.
                            ErrorLogger.log("Returning asset file for web server failed.", ex);
                        } finally {
                            try {
                                if (inputStream != null)
                                    inputStream.close();
                            } catch (IOException ex) {
                            }
                        }
                        // Only a built response is returned; otherwise control reaches the 404.
                        if (res != null) {
                            return res;
                        }
                    } else if (uri.contains("/list")) {
                        // A parameter may repeat; only its first value is used, here and in every
                        // endpoint below.
                        Map<String, List<String>> params = session.getParameters();
                        if (params != null && params.containsKey("path")) {
                            List<String> pathList = params.get("path");
                            if (pathList != null && pathList.size() > 0) {
                                String path = pathList.get(0);
                                // An empty path lists rootDir itself.
                                if (TextUtils.isEmpty(path)) {
                                    path = "/";
                                }
                                // Checked before any filesystem access; see escapesRoot.
                                if (escapesRoot(path)) {
                                    return forbidden("Won't serve ../ for security reasons.");
                                }
                                File folder = new File(this.rootDir, path);
                                // list() returns null when the path is not a directory or cannot
                                // be read, which becomes 404.
                                String[] names = folder.list();
                                if (names == null) {
                                    return notFound();
                                }
                                JSONArray result = new JSONArray();
                                for (String name : names) {
                                    // Entry paths are built by plain concatenation, so the folder
                                    // path is expected to end in '/': "/docs/" and "a.txt" give
                                    // "/docs/a.txt".
                                    String filePath = path + name;
                                    File file = new File(this.rootDir, filePath);
                                    JSONObject object = new JSONObject();
                                    // Directories get a trailing '/' so the returned path can be
                                    // sent back to /list as is; size is added only for regular
                                    // files.
                                    if (file.isDirectory()) {
                                        filePath = filePath + "/";
                                    }
                                    try {
                                        object.put("name", name);
                                        object.put("path", filePath);
                                        if (file.isFile()) {
                                            object.put("size", file.length());
                                        }
                                        result.put(object);
                                    } catch (JSONException ex) {
                                        // A failing entry is logged and left out; the rest of the
                                        // array is still returned.
                                        ErrorLogger.log("Creating directory list content for web server failed.", ex);
                                    }
                                }
                                // The JSON array is sent with a text/plain content type.
                                return newFixedLengthResponse(Response.Status.OK, "text/plain", result.toString());
                            }
                        }
                    } else if (uri.contains("/download")) {
                        Map<String, List<String>> params = session.getParameters();
                        if (params != null && params.containsKey("path")) {
                            List<String> pathList = params.get("path");
                            if (pathList != null && pathList.size() > 0) {
                                String path = pathList.get(0);
                                // Unlike /list, an empty path here is not defaulted and falls
                                // through to 404.
                                if (!TextUtils.isEmpty(path)) {
                                    if (escapesRoot(path)) {
                                        return forbidden("Won't serve ../ for security reasons.");
                                    }
                                    File file = new File(this.rootDir, path);
                                    if (file.exists()) {
                                        String mimeTypeForFile = FileUtils.getMimeType(file.getPath());
                                        // A type outside the whitelist gives 403 and a missing
                                        // file 404; allowed files are sent whole through
                                        // serveFile, without range handling.
                                        if (this.allowedMimeTypes.contains(mimeTypeForFile)) {
                                            try {
                                                res = serveFile(file, mimeTypeForFile);
                                                return res;
                                            } catch (FileNotFoundException ex) {
                                                // If opening the file fails, the error is logged and
                                                // the request ends in 404.
                                                ErrorLogger.log("Downloading file from web server failed.", ex);
                                            }
                                        } else {
                                            return forbidden("The file type is not supported.");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (uri.contains("/create")) {
                        try {
                            // parseBody must run before getParameters so that POST form fields are
                            // merged into the parameters; it is the call that can throw
                            // IOException or ResponseException.
                            session.parseBody(files);
                            Map<String, List<String>> params = session.getParameters();
                            if (params != null && params.containsKey("path")) {
                                List<String> pathList = params.get("path");
                                if (pathList != null && pathList.size() > 0) {
                                    String path = pathList.get(0);
                                    if (!TextUtils.isEmpty(path)) {
                                        if (escapesRoot(path)) {
                                            return forbidden("Won't serve ../ for security reasons.");
                                        }
                                        File file = new File(this.rootDir, path);
                                        // Only one new directory is made: an existing path or a
                                        // missing parent makes mkdir fail, and the request ends in
                                        // 404.
                                        if (!file.exists() && file.mkdir()) {
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("message", "Directory created.");
                                                return newFixedLengthResponse(Response.Status.OK, "text/plain", object.toString());
                                            } catch (JSONException ex) {
                                                // Can't happen.
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            ErrorLogger.log("Creating directory in web server failed.", ex);
                            // I/O failures while parsing give 500, while a ResponseException keeps
                            // NanoHTTPD's own status and message.
                            return internalError("Cannot create directory.");
                        } catch (ResponseException ex) {
                            ErrorLogger.log("Creating directory in web server failed.", ex);
                            return newFixedLengthResponse(ex.getStatus(), "text/plain", ex.getMessage());
                        }
                    } else if (uri.contains("/delete")) {
                        try {
                            session.parseBody(files);
                            Map<String, List<String>> params = session.getParameters();
                            if (params != null && params.containsKey("path")) {
                                List<String> pathList = params.get("path");
                                if (pathList != null && pathList.size() > 0) {
                                    String path = pathList.get(0);
                                    if (!TextUtils.isEmpty(path)) {
                                        if (escapesRoot(path)) {
                                            return forbidden("Won't serve ../ for security reasons.");
                                        }
                                        File file = new File(this.rootDir, path);
                                        // File.delete fails on non-empty directories, so those end
                                        // in 404 just like missing paths.
                                        if (file.exists() && file.delete()) {
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("message", "File removed.");
                                                return newFixedLengthResponse(Response.Status.OK, "text/plain", object.toString());
                                            } catch (JSONException ex) {
                                                // Can't happen.
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            ErrorLogger.log("Removing file in web server failed.", ex);
                            return internalError("Cannot delete file.");
                        } catch (ResponseException ex) {
                            ErrorLogger.log("Removing file in web server failed.", ex);
                            return newFixedLengthResponse(ex.getStatus(), "text/plain", ex.getMessage());
                        }
                    } else if (uri.contains("/move")) {
                        try {
                            session.parseBody(files);
                            Map<String, List<String>> params = session.getParameters();
                            // Both oldPath and newPath are required, and each is checked against
                            // the root.
                            if (params != null && params.containsKey("oldPath") && params.containsKey("newPath")) {
                                List<String> oldValues = params.get("oldPath");
                                List<String> newValues = params.get("newPath");
                                if (oldValues != null && oldValues.size() > 0 && newValues != null && newValues.size() > 0) {
                                    String oldPath = oldValues.get(0);
                                    String newPath = newValues.get(0);
                                    if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
                                        if (escapesRoot(oldPath) || escapesRoot(newPath)) {
                                            return forbidden("Won't serve ../ for security reasons.");
                                        }
                                        File oldFile = new File(this.rootDir, oldPath);
                                        File newFile = new File(this.rootDir, newPath);
                                        // The target must not exist, so a move never replaces a
                                        // file; a failing renameTo also ends in 404.
                                        if (oldFile.exists() && !newFile.exists() && oldFile.renameTo(newFile)) {
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("message", "File moved.");
                                                return newFixedLengthResponse(Response.Status.OK, "text/plain", object.toString());
                                            } catch (JSONException ex) {
                                                // Can't happen.
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            ErrorLogger.log("Moving file in web server failed.", ex);
                            return internalError("Cannot move file.");
                        } catch (ResponseException ex) {
                            ErrorLogger.log("Moving file in web server failed.", ex);
                            return newFixedLengthResponse(ex.getStatus(), "text/plain", ex.getMessage());
                        }
                    } else if (uri.contains("/upload")) {
                        try {
                            session.parseBody(files);
                            // For a multipart upload the files map holds the temp file path under
                            // the field name "files[]", and the parameters hold the client's file
                            // name under the same key; only the first file is handled.
                            if (files.size() > 0 && files.containsKey("files[]")) {
                                Map<String, List<String>> params = session.getParameters();
                                if (params != null && params.containsKey("path") && params.containsKey("files[]")) {
                                    List<String> pathList = params.get("path");
                                    List<String> nameList = params.get("files[]");
                                    if (pathList != null && pathList.size() > 0 && nameList != null && nameList.size() > 0) {
                                        String directory = pathList.get(0);
                                        String fileName = nameList.get(0);
                                        String tempFile = files.get("files[]");
                                        if (!TextUtils.isEmpty(directory) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(tempFile)) {
                                            // The file name is checked as well, since it is joined
                                            // onto the target folder.
                                            if (escapesRoot(directory) || escapesRoot(fileName)) {
                                                return forbidden("Won't serve ../ for security reasons.");
                                            }
                                            File targetFolder = new File(this.rootDir, directory);
                                            File targetFile = new File(targetFolder, fileName);
                                            File uploadedFile = new File(tempFile);
                                            // The target folder is not created here; it must
                                            // already exist under rootDir.
                                            FileUtils.copyFile(uploadedFile, targetFile);

                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("message", "File uploaded.");
                                                return newFixedLengthResponse(Response.Status.OK, "text/plain", object.toString());
                                            } catch (JSONException ex) {
                                                // Can't happen.
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IOException ex) {
                            ErrorLogger.log("Uploading file in web server failed.", ex);
                            return internalError("Cannot upload files.");
                        } catch (ResponseException ex) {
                            ErrorLogger.log("Uploading file in web server failed.", ex);
                            return newFixedLengthResponse(ex.getStatus(), "text/plain", ex.getMessage());
                        }
                    }
                    // Every missing-file case not answered above ends here.
                    res = notFound();
                } else if (f.isDirectory() && !uri.endsWith("/")) {
                    uri += "/";
                    res = newFixedLengthResponse(Response.Status.REDIRECT, "text/html", "<html><body>Redirected: <a href=\"" + uri + "\">" + uri + "</a></body></html>");
                    res.addHeader("Location", uri);
                } else if (f.isDirectory()) {
                    if (f.canRead()) {
                        String html = "";
                        try(InputStream is = this.context.getAssets().open("webserver/index.html")) {
                            html = CommonUtils.readStream(is);
                            // Placeholders are passed to replaceAll as regular expressions;
                            // %device% is fixed to Home and %epilogue% is emptied.
                            html = html.replaceAll("%title%", this.title);
                            html = html.replaceAll("%header%", this.title);
                            html = html.replaceAll("%prologue%", this.prologue);
                            html = html.replaceAll("%device%", "Home");
                            html = html.replaceAll("%epilogue%", "");
                            html = html.replaceAll("%footer%", this.footer);
                        } catch (IOException ex) {
                            ErrorLogger.log("Reading index.html file for web server failed.", ex);
                            // A read failure still returns 200, with a short plain message in an
                            // html response.
                            html = "Could not read index file.";
                        }
                        res = newFixedLengthResponse(Response.Status.OK, "text/html", html);
                    } else {
                        res = forbidden("No directory listing.");
                    }
                } else {
                    // The MIME type comes from the lower-cased extension after the last dot via
                    // NanoHTTPD's mimeTypes() table, e.g. "/Music/Song.MP3" looks up "mp3";
                    // unknown or missing extensions become application/octet-stream, which then
                    // also needs whitelisting.
                    mimeType = null;
                    int dot = uri.lastIndexOf('.');
                    if (dot >= 0) {
                        mimeType = mimeTypes().get(uri.substring(dot + 1).toLowerCase());
                    }

                    if (mimeType == null) {
                        mimeType = "application/octet-stream";
                    }

                    if (this.allowedMimeTypes.contains(mimeType)) {
                        res = serveFileWithRanges(header, f, mimeType);
                    } else {
                        res = forbidden("The file type is not supported.");
                    }
                }
                return res;
            }
        }
    }

    // Announce that the file server accepts partial content requests
    public final Response serveFile(File file, String mime) throws FileNotFoundException {
        // Opening the stream here lets FileNotFoundException reach the caller; the response is a
        // 200 with length file.length().
        Response response = newFixedLengthResponse(Response.Status.OK, mime,
                new FileInputStream(file), file.length());
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /**
     * Answers a single-range request with 206, 304 or 416 according to Range, If-Range and
     * If-None-Match, or sends the whole file; header must use lower-cased names.
     */
    public final Response serveFileWithRanges(Map<String, String> header, File file, String mime) {
        try {
            // The ETag is the hex hash of the absolute path, modification time and length, so it
            // changes whenever the file is rewritten or resized.
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());

            long startFrom = 0;
            long endAt = -1;
            String range = header.get("range");
            // Any Range header keeps range non-null, even one without the "bytes=" prefix, which
            // then counts as a range starting at 0.
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        // "bytes=100-" sets startFrom 100 before the empty end fails to parse,
                        // leaving endAt -1; "bytes=-500" and multi-ranges like "bytes=0-1,5-6"
                        // keep startFrom 0 and endAt -1, so they are served from the start.
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            String ifRange = header.get("if-range");
            // If-Range is only compared with the ETag; a date value never matches, so such
            // requests fall to the non-range branches below.
            boolean headerIfRangeMissingOrMatching = (ifRange == null || etag.equals(ifRange));

            String ifNoneMatch = header.get("if-none-match");
            boolean headerIfNoneMatchPresentAndMatching = ifNoneMatch != null && (ifNoneMatch.equals("*") || ifNoneMatch.equals(etag));

            long fileLen = file.length();

            // Within a satisfiable range, a matching If-None-Match takes precedence and returns
            // 304.
            if (headerIfRangeMissingOrMatching && range != null && startFrom >= 0 && startFrom < fileLen) {
                if (headerIfNoneMatchPresentAndMatching) {
                    Response res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mime, "");
                    res.addHeader("ETag", etag);
                    return res;
                } else {
                    // For a 1000-byte file, "bytes=200-5000" clamps endAt to 999 and sends 800
                    // bytes with Content-Range "bytes 200-999/1000".
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1;
                    }
                    // An end before the start, e.g. "bytes=500-100", gives a negative length that
                    // is clamped to an empty body.
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    final long dataLen = newLen;
                    FileInputStream fis = new FileInputStream(file);
                    // Skipping moves the stream to startFrom so the fixed-length response reads
                    // dataLen bytes from there.
                    fis.skip(startFrom);

                    Response res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, fis, dataLen);
                    res.addHeader("Accept-Ranges", "bytes");
                    res.addHeader("Content-Length", "" + dataLen);
                    String contentRange = "bytes " + startFrom + "-" + endAt + "/" + fileLen;
                    res.addHeader("Content-Range", contentRange);
                    res.addHeader("ETag", etag);
                    return res;
                }
            } else {
                if (headerIfRangeMissingOrMatching && range != null && startFrom >= fileLen) {
                    // return the size of the file
                    // 4xx responses are not trumped by if-none-match
                    Response res = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    String contentRange = "bytes */" + fileLen;
                    res.addHeader("Content-Range", contentRange);
                    res.addHeader("ETag", etag);
                    return res;
                } else if (range == null && headerIfNoneMatchPresentAndMatching) {
                    // full-file-fetch request
                    Response res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mime, "");
                    res.addHeader("ETag", etag);
                    return res;
                } else if (!headerIfRangeMissingOrMatching && headerIfNoneMatchPresentAndMatching) {
                    // range request that doesn't match current etag
                    // try to return 304 possible
                    Response res = newFixedLengthResponse(Response.Status.NOT_MODIFIED, mime, "");
                    res.addHeader("ETag", etag);
                    return res;
                } else {
                    // supply the file
                    Response res = serveFile(file, mime);
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", etag);
                    return res;
                }
            }
        } catch (IOException ioe) {
            // Any I/O failure, including a file that cannot be opened, is logged and answered with
            // 403 rather than 500.
            ErrorLogger.log("Reading file in web server failed.", ioe);
            return forbidden("Reading file failed.");
        }
    }

    /**
     * Plain-text 403 with the reason after "FORBIDDEN: ".
     */
    public final Response forbidden(String s) {
        Response response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: " + s);
        return response;
    }

    /**
     * Fixed plain-text 404 body used for every not-found case.
     */
    public final Response notFound() {
        Response response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404, File not found.");
        return response;
    }

    /**
     * Plain-text 500 with the reason after "INTERNAL ERROR: ".
     */
    public final Response internalError(String s) {
        Response response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "INTERNAL ERROR: " + s);
        return response;
    }

    // Rejects request paths that could point outside the served directory.
    private static boolean escapesRoot(String path) {
        // "a/../b" and "a/.." are rejected, while "/docs/" and "..name" pass; a leading '/' is
        // harmless because new File(rootDir, path) still places it under rootDir.
        return path.contains("../") || path.endsWith("..");
    }
}
