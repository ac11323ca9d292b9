package app.activity.tasks;

import android.view.View;

import de.pridalin.faxdelib.activity.AboutActivity;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleZipArray;

import java.io.File;

import app.backup2.FileUtils;
import app.webservice.RetrofitClient;

public final class SendLogsClickListener implements View.OnClickListener {
    private final AboutActivity activity;
    private final c.b.k.m_2 dialog;

    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        c.b.k.u dialog$ = this.dialog;
        dialog$.dismiss();
        // A running upload is cancelled first so only one callback is live and the field refers to
        // it.
        Disposable it = aboutActivity.logUploadDisposable;
        if (it != null && (!it.isDisposed())) {
            aboutActivity.logUploadDisposable.dispose();
            aboutActivity.logUploadDisposable = null;
        }

        File logFile = new File(FileUtils.getLogDirectory(aboutActivity), "log.txt");
        File logBackupFile = new File(FileUtils.getLogDirectory(aboutActivity), "log.txt.bak");

        f.c.n_2 uploadObservable = RetrofitClient.instance.uploadLog(aboutActivity, logFile);
        // The backup log is uploaded only if it exists; both uploads are zipped so the callback
        // gets one combined result from LogUploadZipper.
        if (logBackupFile.exists()) {
            f.c.n_2<Boolean> uploadBackupLogObservable = RetrofitClient.instance.uploadLog(aboutActivity, logBackupFile);
            LogUploadZipper zipper = LogUploadZipper.INSTANCE;
            f.c.t.b.a.a_2 zipFunction = new f.c.t.b.a.a_2<>(zipper);
            SingleSource[] sources = new SingleSource[] {uploadObservable, uploadBackupLogObservable};
            SingleZipArray uploadObservables = new SingleZipArray<>(sources, zipFunction);
            uploadObservable = uploadObservables;
        }

        f.c.n_2 scheduledUpload = uploadObservable.i(f.c.v.a.b).g(f.c.q.a.a.a());
        SendLogsCallback callback = new SendLogsCallback(aboutActivity);
        scheduledUpload.b(callback);
        // The callback is kept as the disposable, so the next tap can cancel this upload.
        aboutActivity.logUploadDisposable = callback;
    }

    public SendLogsClickListener(AboutActivity activity, c.b.k.m_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
