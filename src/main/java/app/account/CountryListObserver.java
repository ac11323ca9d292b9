/*
 * Receives the result of a single-value reactive request for the country list and stores it in the
 * given CountryList, which is then written to a file through the given Context.
 */
package app.account;

import android.content.Context;

import app.backup2.FileUtils;

import de.pridalin.faxdelib.model.CountryList;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public class CountryListObserver implements SingleObserver<List> {

	public final CountryList countryList;
	public final Context context;

	public CountryListObserver(CountryList countryList, Context context) {
		this.countryList = countryList;
		this.context = context;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onSuccess(List countries) {
		// The update time is set even when the list is null or empty. Only a non-empty list
		// replaces the stored countries and is saved to "countries.srl".
		countryList.updatedAt = new Date();
		if (countries != null && countries.size() > 0) {
			countryList.countries = countries;
			FileUtils.saveObjectToFile(context, countryList, "countries.srl");
		}
	}

	@Override
	public void onError(Throwable e) {

	}
}
