/*
 * Parses a profile response, a list of KEY=VALUE lines, into the shared UserAccount and its
 * FaxSettings, then persists everything with saveToPreferences. Inside a full user-data fetch
 * (account.fetching set), it only reports completion through UserAccount.finishRequest, which runs
 * the validations and posts the combined event. Outside a fetch, it runs the validations itself
 * and posts its own event.
 */
package app.account;

import de.pridalin.faxdelib.event.RegisteredUserProfileDataDidFetchEvent;
import de.pridalin.faxdelib.model.PaymentType;
import de.pridalin.faxdelib.model.Tariff;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import app.startup.FaxApplication;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ProfileObserver implements SingleObserver<List<String>>
{
	public final UserAccount account;

	public ProfileObserver(UserAccount account)
	{
		this.account = account;
	}

	@Override
	public void onSubscribe(Disposable d)
	{

	}

	@Override
	public void onSuccess(List<String> result)
	{
			/*NAME1
			NAME2
			STRASSE
			PLZORT
			LANDKZ
			TELEFON
			FAX
			MOBIL
			ANSPRECH
			EMAIL
			ZAHLART
			SCHALTER*/

		for (String line : result)
		{
			// Only the first "=" splits the line, so a value may itself contain "=". Lines without
			// one are skipped, keys not listed below are ignored, and with duplicate keys the last
			// line wins.
			int eIdx = line.indexOf("=");

			if (eIdx > -1)
			{
				// Keys match case-insensitively: " email = a@b " gives key EMAIL and value a@b.
				// Locale.US keeps the upper-casing independent of the device language.
				String key = line.substring(0, eIdx).trim().toUpperCase(Locale.US);
				String value = line.substring(eIdx + 1).trim();

				switch (key)
				{
					case "NAME1":
						account.nameCompany = value;
						break;
					case "NAME2":
						account.nameExtra = value;
						break;
					case "STRASSE":
						account.street = value;
						break;
					case "PLZORT":
						account.zipCodeCity = value;
						break;
					case "LANDKZ":
					case "LKZ":
						account.country = FaxApplication.instance.countries.findByCode(value);
						break;
					case "TELEFON":
						account.phone = value;
						break;
					case "FAX":
						account.fax = value;
						break;
					case "MOBIL":
						account.mobile = value;
						break;
					case "ANREDE":
						account.salutation = value;
						break;
					case "ANSPRECH":
						account.contact = value;
						break;
					case "ANSPRECH2":
						account.contact2 = value;
						break;
					case "EMAIL":
						account.email = value;
						break;
					case "ZAHLART":
						account.paymentType = PaymentType.getPaymentType(value);
						break;
					case "TARIF":
						account.tariff = Tariff.getTariff(value);
						break;
					case "BANK-KK":
						account.errorCode = value;
						break;
					case "SMSOACC":
						account.settings.smsSender = value;
						break;
					case "EMAILFTE":
						account.settings.emailForForwardingIncomingFaxes = value;
						break;
					case "SMSFTE":
						account.settings.mobileNrForSmsNotification = value;
						break;
					// The value is a comma-separated list of markers, and each marker found
					// anywhere in it sets its flag to true. Flags are only set here, never reset,
					// so a marker missing from a later response leaves an earlier true in place.
					case "SCHALTER":
						if (value.indexOf("-EETF") > -1)
						{
							account.settings.forwardIncomingFaxesToEmail = true;
							value = value.replaceAll("-EETF(,)?", "");
						}

						if (value.indexOf("-SFTE") > -1)
						{
							account.settings.forwardFaxesToEmail = true;
							value = value.replaceAll("-SFTE(,)?", "");
						}

						if (value.indexOf("-X2") > -1)
						{
							account.settings.hideIsdnSender = true;
							value = value.replaceAll("-X2(,)?", "");
						}

						if (value.indexOf("-NK") > -1)
						{
							account.settings.disableFaxHeader = true;
							value = value.replaceAll("-NK(,)?", "");
						}

						if (value.indexOf("-TEST") > -1)
						{
							account.settings.testAccount = true;
							value = value.replaceAll("-TEST(,)?", "");
						}

						if (value.indexOf("-REFILL") > -1)
						{
							account.settings.automaticallyFillCreditPackage = true;
							value = value.replaceAll("-REFILL(,)?", "");
						}
						break;
				}
			}
		}

		// Persisted before completion is reported, so the stored copy is already updated when
		// either event goes out.
		account.saveToPreferences();

		if (account.fetching)
		{
			UserAccount.finishRequest(account);
		}
		else
		{
			account.validatePaymentTariff();
			account.validateTariffState();
			EventBus.getDefault().post(new RegisteredUserProfileDataDidFetchEvent());
		}
	}

	@Override
	public void onError(Throwable e)
	{
		// A failed profile request still counts toward a full fetch, so the pending count can
		// reach zero. Outside a fetch, the success event is posted, but without the validations.
		if (account.fetching)
		{
			UserAccount.finishRequest(account);
		}
		else
		{
			EventBus.getDefault().post(new RegisteredUserProfileDataDidFetchEvent());
		}
	}
}
