package app.activity.tasks;

import de.pridalin.freefax.R;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.activity.AboutActivity;
import de.pridalin.faxdelib.control.BBSnackbar;

public class SendLogsCallback extends f.c.u.c_2
{
	public final AboutActivity activity;
	
	public SendLogsCallback(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * On failure the error snackbar is shown and the throwable's message is also passed to
	 * submitFeedback.
	 */
	@Override public void a(Throwable t)
	{
		BBSnackbar.showSnackbar(activity.getString(R.string.error_send_logs),
			BBSnackbar.TYPE.ERROR, activity, activity.binding.contentView);
		FileUtils.submitFeedback(activity, t.getMessage());
	}
	
	/**
	 * The result must be a non-null Boolean or unboxing throws; false shows the same error text as
	 * a failure.
	 */
	@Override public void d(Object result)
	{
		if ((Boolean) result)
		{
			BBSnackbar.showSnackbar(activity.getString(R.string.logs_sent_message),
				BBSnackbar.TYPE.SUCCESS, activity,
				activity.binding.contentView);
		}
		else
		{
			BBSnackbar.showSnackbar(activity.getString(R.string.error_send_logs),
				BBSnackbar.TYPE.ERROR, activity,
				activity.binding.contentView);
		}
	}
}
