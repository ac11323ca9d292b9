/*
 * Uploads documents as one multipart request, together with credentials, fax numbers, an optional
 * message, a send date and control information. A SendFaxCallback delivers the result to the
 * RxJava emitter. subscribe builds one file part per document and a map of text fields. It then
 * enqueues uploadFiles with the path from SecurityUtils.xorDecode and the API key.
 */
package app.webservice;

import android.text.TextUtils;

import common.util.CommonUtils;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.service.SendFaxCallback;
import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class SendFaxOnSubscribe implements SingleOnSubscribe {

    /**
     * Raw list that subscribe casts to List<BBFile>, so an element of any other type fails with
     * ClassCastException during iteration.
     */
    public final List documents;
    public final String accountNumber;
    public final String password;
    public final String faxNumbers;
    public final String message;
    public final Date sendDate;
    public final RetrofitClient client;
    public final String controlsInfo;

    public SendFaxOnSubscribe(RetrofitClient client, List documents, String accountNumber, String password, String faxNumbers, String message, Date sendDate, String controlsInfo) {
        this.client = client;
        this.documents = documents;
        this.accountNumber = accountNumber;
        this.password = password;
        this.faxNumbers = faxNumbers;
        this.message = message;
        this.sendDate = sendDate;
        this.controlsInfo = controlsInfo;
    }

    @Override
    public final void subscribe(SingleEmitter e) {
        String path = SecurityUtils.instance.xorDecode("");
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        for (BBFile document : (List<BBFile>) this.documents) {
            // Each part takes its media type from the document's MIME type and its file name from
            // document.name; all parts share the field name documents[], one per document in list
            // order.
            RequestBody body = RequestBody.create(document.file, MediaType.parse(document.getMimeType()));
            parts.add(MultipartBody.Part.createFormData("documents[]", document.name, body));
        }
        // Text fields use the multipart form media type; accountNumber, password, faxNumbers,
        // sendDate and controlsInfo are always added, message only when non-empty.
        HashMap<String, RequestBody> fields = new HashMap<>();
        MediaType form = MultipartBody.FORM;
        fields.put("accountNumber", RequestBody.create(this.accountNumber, form));
        fields.put("password", RequestBody.create(this.password, form));
        fields.put("faxNumbers", RequestBody.create(this.faxNumbers, form));
        // the message part is only sent when there is a message
        if (!TextUtils.isEmpty(this.message)) {
            fields.put("message", RequestBody.create(this.message, form));
        }
        // CommonUtils.formatDate decides the text form of the send date.
        fields.put("sendDate", RequestBody.create(CommonUtils.formatDate(this.sendDate), form));
        fields.put("controlsInfo", RequestBody.create(this.controlsInfo, form));
        this.client.api.uploadFiles(path, fields, parts, RetrofitClient.API_KEY).enqueue(new SendFaxCallback(this.client, e));
    }
}
