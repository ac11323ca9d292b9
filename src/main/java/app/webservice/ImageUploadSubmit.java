/*
 * Uploads a list of files as one multipart request through the Retrofit API and reports the
 * outcome through PhotosPdfCallback. Each file becomes an "images[]" form part with a UTF-8
 * URL-encoded filename and a body typed with the file's own MIME type.
 */
package app.webservice;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.utils.SecurityUtils;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ImageUploadSubmit implements SingleOnSubscribe {

    public final RetrofitClient service;
    public final List<BBFile> files;

    public ImageUploadSubmit(RetrofitClient service, List<BBFile> files) {
        this.service = service;
        this.files = files;
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws UnsupportedEncodingException {
        String url = SecurityUtils.instance.xorDecode("");
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        for (BBFile file : files) {
            // URLEncoder turns spaces into '+' and escapes non-ASCII characters; e.g. "my
            // scan.jpg" is sent as "my+scan.jpg".
            parts.add(MultipartBody.Part.createFormData("images[]", URLEncoder.encode(file.name, "utf-8"),
                    RequestBody.create(file.file, MediaType.parse(file.getMimeType()))));
        }
        // The request is only enqueued here; the callback completes the emitter later.
        service.api.uploadParts(url, parts, RetrofitClient.apiHost).enqueue(new PhotosPdfCallback(service, emitter));
    }
}
