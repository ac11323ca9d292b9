/*
 * RxJava single observer for the log upload started from AboutActivity. A true result shows a
 * success snackbar, while false or an error shows the send-logs error snackbar. On error, the
 * throwable's message is also passed to FileUtils.submitFeedback after the snackbar is shown.
 */
package app.activity.tasks;

import io.reactivex.observers.DisposableSingleObserver;
import de.pridalin.freefax.R;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.control.BBSnackbar;

public class SendLogsCallback extends DisposableSingleObserver<Boolean>
{
	public final AboutActivity activity;
	
	public SendLogsCallback(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public void onError(Throwable t)
	{
		BBSnackbar.showSnackbar(activity.getString(R.string.error_send_logs),
			BBSnackbar.TYPE.ERROR, activity, null);
		FileUtils.submitFeedback(activity, t.getMessage());
	}
	
	@Override public void onSuccess(Boolean result)
	{
		if ((Boolean) result)
		{
			BBSnackbar.showSnackbar(activity.getString(R.string.logs_sent_message),
				BBSnackbar.TYPE.SUCCESS, activity,
				null);
		}
		else
		{
			BBSnackbar.showSnackbar(activity.getString(R.string.error_send_logs),
				BBSnackbar.TYPE.ERROR, activity,
				null);
		}
	}
}
