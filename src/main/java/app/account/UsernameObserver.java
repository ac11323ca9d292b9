/*
 * Stores a fetched username on the shared UserAccount and, while a full fetch runs, reports the
 * request done through finishRequest. An error still reports it, leaving username unchanged.
 */
package app.account;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UsernameObserver implements SingleObserver<String>
{
	public final UserAccount account;

	public UsernameObserver(UserAccount account)
	{
		this.account = account;
	}

	@Override
	public void onSubscribe(Disposable d)
	{

	}

	@Override
	public void onSuccess(String username)
	{
		account.username = username;
		if (account.fetching)
		{
			UserAccount.finishRequest(account);
		}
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
