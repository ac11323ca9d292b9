/*
 * Handles the send-logs button of the admin dialog. It dismisses the dialog and disposes any
 * upload still running. It then uploads log.txt from the log directory, plus log.txt.bak when that
 * exists, on the io scheduler with the result on the main thread. The SendLogsCallback is kept in
 * logUploadDisposable so that a later click can cancel it.
 */
package app.activity.tasks;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import androidx.appcompat.app.AlertDialog;
import android.view.View;

import de.pridalin.faxdelib.activity.AboutActivity;

import io.reactivex.disposables.Disposable;

import java.io.File;

import app.backup2.FileUtils;
import app.webservice.RetrofitClient;

public final class SendLogsClickListener implements View.OnClickListener {
    private final AboutActivity activity;
    private final AlertDialog dialog;

    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        AlertDialog dialog$ = this.dialog;
        dialog$.dismiss();
        Disposable it = aboutActivity.logUploadDisposable;
        // A click during a running upload cancels it first, so at most one upload is tracked in
        // the field.
        if (it != null && (!it.isDisposed())) {
            aboutActivity.logUploadDisposable.dispose();
            aboutActivity.logUploadDisposable = null;
        }

        // Both files are resolved in the same log directory; only the backup file's existence is
        // checked, log.txt is uploaded regardless.
        File logFile = new File(FileUtils.getLogDirectory(aboutActivity), "log.txt");
        File logBackupFile = new File(FileUtils.getLogDirectory(aboutActivity), "log.txt.bak");

        Single<Boolean> uploadObservable = RetrofitClient.instance.uploadLog(aboutActivity, logFile);
        // The backup log is uploaded only if it exists; both uploads are zipped so the callback
        // gets one combined result from BooleanFirstCombiner.
        if (logBackupFile.exists()) {
            Single<Boolean> uploadBackupLogObservable = RetrofitClient.instance.uploadLog(aboutActivity, logBackupFile);
            uploadObservable = Single.zip(uploadObservable, uploadBackupLogObservable, BooleanFirstCombiner.INSTANCE);
        }

        Single<Boolean> scheduledUpload = uploadObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SendLogsCallback callback = new SendLogsCallback(aboutActivity);
        scheduledUpload.subscribe(callback);
        // The callback is stored after subscribing; since the field is a Disposable, disposing it
        // cancels this upload.
        aboutActivity.logUploadDisposable = callback;
    }

    public SendLogsClickListener(AboutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
