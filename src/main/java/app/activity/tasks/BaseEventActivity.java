/*
 * Base activity that shows snackbars for fax and order events posted on the default EventBus while
 * it is in the foreground. Registering on resume and unregistering on pause means events posted
 * while it is paused are not delivered here. Each handler runs on the main thread, builds a
 * message and passes it to BBSnackbar.showSnackbar. On destroy it drops its own entries from the
 * shared BBSnackbar.snackbars list.
 */
package app.activity.tasks;

import de.pridalin.freefax.R;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import app.backup2.OrderStatusChecker;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.event.IncomingFaxesDidFetchEvent;
import de.pridalin.faxdelib.event.OrderDidNotSendEvent;
import de.pridalin.faxdelib.event.OrderDidSendEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseEventActivity extends AppCompatActivity
{
	/**
	 * Unregisters only while registered; onResume registers only while not, so neither runs twice
	 * in a row.
	 */
	@Override public void onPause()
	{
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override public void onResume()
	{
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override public void onDestroy()
	{
		super.onDestroy();
		// Matches are gathered first and removed after the loop, because removing from the list
		// while the for-each loop walks it would throw ConcurrentModificationException.
		List<Snackbar> removed = new ArrayList<>();
		if (BBSnackbar.snackbars.size() > 0)
		{
			Context context = this;
			for (Snackbar snackbar : BBSnackbar.snackbars)
			{
				// Only snackbars whose context is this activity are dropped; those of other
				// activities stay in the shared list.
				if (snackbar.getContext().equals(context))
				{
					removed.add(snackbar);
				}
			}
			if (removed.size() > 0)
			{
				BBSnackbar.snackbars.removeAll(removed);
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onIncomingFaxesDidFetch(IncomingFaxesDidFetchEvent event)
	{
		int unreadFaxesCount = event.getUnreadFaxesCount();
		// The count is passed twice: once to pick the plural form and once as the format argument,
		// so 3 unread faxes gives the plural text filled with 3.
		String msg = getResources().getQuantityString(R.plurals.unread_faxes_count,
			unreadFaxesCount, unreadFaxesCount);
		BBSnackbar.showSnackbar(msg, BBSnackbar.TYPE.SUCCESS, this, null);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOrderDidSend(OrderDidSendEvent event)
	{
		String message = OrderStatusChecker.sentMessage(event.getOrder());
		// A null message from OrderStatusChecker means no snackbar is shown.
		if (message != null)
		{
			BBSnackbar.showSnackbar(message,
				BBSnackbar.TYPE.SUCCESS, this,
				null);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOrderDidNotSend(OrderDidNotSendEvent event)
	{
		String message = OrderStatusChecker.notSentMessage(event.getOrder());
		if (message != null) {
			BBSnackbar.showSnackbar(message, BBSnackbar.TYPE.ERROR, this, null);
		}
	}
}
