/*
 * Saves a downloaded photos PDF stream to a new cache file, appends it to the attachment list and
 * then sends the fax through FaxSender with all stored arguments. It is used as a flatMap function
 * over an InputStream. It returns the Single from send, or an error Single when the stream is null
 * or writing fails.
 */
package app.backup2;

import android.content.Context;

import de.pridalin.faxdelib.model.BBFile;
import de.pridalin.faxdelib.model.Country;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class PhotosPdfMapper implements io.reactivex.functions.Function {
    public final FaxSender faxSender;
    public final Context context;
    public final ArrayList attachments;
    public final List bbFiles;
    public final String recipientNumber;
    public final String recipientName;
    public final Country country;
    public final String numberLabel;
    public final Date sendDate;

    @Override
    public final Object apply(Object obj) {
        FaxSender faxSender = this.faxSender;
        Context context = this.context;
        ArrayList attachments = this.attachments;
        List bbFiles = this.bbFiles;
        String recipientNumber = this.recipientNumber;
        String recipientName = this.recipientName;
        Country country = this.country;
        String numberLabel = this.numberLabel;
        Date date = this.sendDate;
        InputStream inputStream = (InputStream) obj;
        // This check runs before the stream check, so a null faxSender throws instead of producing
        // an error Single.
        Objects.requireNonNull(faxSender);
        if (inputStream == null) {
            return io.reactivex.Single.error(new Throwable("No photos pdf file."));
        }
        try {
            File pdfFile = FileUtils.createCacheFile(context, "photos", "pdf");
            FileUtils.copyStreamToFile(inputStream, pdfFile);
            // The attachments list is the caller's list and is changed in place. The PDF therefore
            // counts toward the 20 MiB split in send, and as the last entry it reaches the SOAP
            // path only if fewer than three attachments precede it.
            if (pdfFile.exists()) {
                attachments.add(new BBFile(pdfFile.getAbsolutePath()));
            }
            return faxSender.send(context, bbFiles, attachments, recipientNumber, recipientName, country, numberLabel, date);
        } catch (Exception e) {
            com.elvishew.xlog.XLog.e("Error writing downloaded photos pdf file.", e);
            return io.reactivex.Single.error(e);
        }
    }

    public PhotosPdfMapper(FaxSender faxSender, Context context, ArrayList attachments, List bbFiles, String recipientNumber, String recipientName, Country country, String numberLabel, Date sendDate) {
        this.faxSender = faxSender;
        this.context = context;
        this.attachments = attachments;
        this.bbFiles = bbFiles;
        this.recipientNumber = recipientNumber;
        this.recipientName = recipientName;
        this.country = country;
        this.numberLabel = numberLabel;
        this.sendDate = sendDate;
    }
}
