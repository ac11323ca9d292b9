package app.activity.tasks;

import android.view.View;

import de.pridalin.faxdelib.activity.AboutActivity;

public final class ConnectionCheckClickListener implements View.OnClickListener {
    private final AboutActivity activity;
    private final c.b.k.m_2 dialog;

    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        c.b.k.u dialog$ = this.dialog;
        // The dialog is dismissed before the check starts; the check runs on its own thread, off
        // the UI thread.
        dialog$.dismiss();
        Thread connectionCheckThread = new ConnectionCheckThread(aboutActivity);
        connectionCheckThread.start();
    }

    public ConnectionCheckClickListener(AboutActivity activity, c.b.k.m_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
