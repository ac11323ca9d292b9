package app.webservice;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.Objects;

import logging.ErrorLogger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Creates a LogUploader used to upload the given log file to the backend.
 */
public final class LogUploader implements SingleOnSubscribe {


    public final RetrofitClient service;

    public final java.io.File logFile;

    public final java.io.File outputFile;

    public final String description;

    /**
     * Creates LogUploader used to upload the user log file.
     *
     * It decrypts the log file line by line and writes the result into
     * the output file, which is then sent in an HTTP multipart message.
     *
     * @param logFile      The log file to upload.
     * @param outputFile   The file which is created with the decrypted content and sent by the upload request.
     * @param description  Description of the file content, sent along with the file.
     */
    public LogUploader(RetrofitClient service, java.io.File logFile, java.io.File outputFile, String description) {
        this.service = service;
        this.logFile = logFile;
        this.outputFile = outputFile;
        this.description = description;
    }

    /**
     * {@inheritDoc}
     *
     * Decrypts the log file and uploads the result.
     *
     * @param subscriber RxJava subscriber information.
     */
    @Override
    public final void subscribe(SingleEmitter subscriber) {

        RetrofitClient service = this.service;
        java.io.File logFile = this.logFile;
        java.io.File outputFile = this.outputFile;
        String description = this.description;
        Objects.requireNonNull(service);

        try {
            StringBuilder decryptedString = new StringBuilder();

            String[] linesArray = FileUtils.readTextFile(logFile).split("\\r?\\n");

            for (String line : linesArray) {

                String value = SecurityUtils.instance.decryptAes(line);

                if (value != null) {
                    // decrypt each line and add it to the new decrypted log file.
                    decryptedString.append(value.replaceAll("\n", " "))
                            .append("\n");
                }
            }

            // create file with unencrypted log file content.
            FileUtils.writeStringToFile(decryptedString.toString(), outputFile);

        } catch (java.io.IOException e1) {

            ErrorLogger.logError("Reading log file failed.", e1);

            if (!subscriber.isDisposed()) {
                subscriber
                        .onError(e1);
            }
            return;
        }

        if (!outputFile.exists()) {

            if (!subscriber.isDisposed()) {
                subscriber
                        .onError(new Throwable("Could not read log file."));

                return;
            }
        }

        MediaType type = MediaType.parse("text/plain");

        RequestBody body = RequestBody.create(outputFile, type);

        MultipartBody.Part part = MultipartBody.Part.createFormData("logFile",
                outputFile.getName(),
                body);

        // key for the request
        String encodedDescription = SecurityUtils.instance
                .xorDecode("");

        service.api.uploadFile(encodedDescription,
                RequestBody.create(description, MultipartBody.FORM),
                part,
                RetrofitClient.apiHost)
                .enqueue(new FileDeleteCallback(service, outputFile, subscriber));
    }
}
