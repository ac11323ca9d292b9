/*
 * Stores a fetched account balance on the shared UserAccount and, while a full fetch runs, reports
 * this request done through finishRequest.
 */
package app.account;

import de.pridalin.faxdelib.event.UserAccountBalanceDidFetchEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BalanceObserver implements SingleObserver<Double>
{
	public final UserAccount account;

	public BalanceObserver(UserAccount account)
	{
		this.account = account;
	}

	@Override
	public void onSubscribe(Disposable d)
	{

	}

	@Override
	public void onSuccess(Double balance)
	{
		account.accountBalance = balance;
		if (account.fetching)
		{
			UserAccount.finishRequest(account);
		}

		// Sticky, and posted on each success even when no full fetch is running; an error posts
		// nothing.
		EventBus.getDefault().postSticky(new UserAccountBalanceDidFetchEvent());
	}

	@Override
	public void onError(Throwable e)
	{
		if (account.fetching)
		{
			UserAccount.finishRequest(account);
		}
	}
}
