/*
 * Background thread that checks connectivity for AboutActivity and reports each outcome through
 * AboutActivity.showMessage. It first asks NetworkUtils whether the device is online. If it is, it
 * opens an HTTPS connection to a host taken from Constants and treats only a 200 response as
 * success. Any other code is shown with the code in brackets, and any exception is passed to
 * submitFeedback and then shown as a service error.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import app.backup2.FileUtils;
import app.backup2.NetworkUtils;
import app.ui.constants.Constants;

import de.pridalin.faxdelib.activity.AboutActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class ConnectionCheckThread extends Thread
{
	public final AboutActivity activity;
	
	public ConnectionCheckThread(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		boolean online =
			NetworkUtils.isOnline(
				activity);
		if (!online) {
			AboutActivity
				.showMessage(
					activity,
					activity
						.getString(
							R.string.error_network_connection));
		}
		else
		{
			boolean serviceOk = false;
			HttpURLConnection connection = null;
			try
			{
				URL url = new URL("https://" + Constants.LOGIN_KEY_0003);
				connection = (HttpURLConnection) url.openConnection();
				// Asks the server to close the connection after the reply rather than keep it open
				// for reuse.
				connection.setRequestProperty("Connection", "close");
				// The connect step and the read step each have a 10 s limit.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setDoInput(false);
				connection.connect();
				serviceOk = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				connection.disconnect();
				
				if (serviceOk)
				{
					AboutActivity.showMessage(
						activity,
						activity.getString(R.string.service_connection_success));
				}
				else
				{
					// For example, a 503 reply shows the service error text followed by " (503)".
					String message = String.format(Locale.getDefault(), "%s (%d)", activity.getString(R.string.error_service_connection), connection.getResponseCode());
					AboutActivity.showMessage(activity, message);
				}
			}
			catch (Exception e)
			{
				FileUtils.submitFeedback(activity, e.toString());
				
				AboutActivity.showMessage(
					activity,
					activity.getString(
						R.string.error_service_connection));
			}
			
        }
    }
}
