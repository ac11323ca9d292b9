/*
 * Holds the state of one account: either a logged-in customer (profile, balance, tariff, payment
 * type) or a free user identified by a generated mobile id (page count, last fax date). The
 * constructor restores it from Hawk storage, and saveToPreferences, saveCredentials and
 * saveFaxNumberCredentials write it back, the credentials encrypted. fetchUserData refreshes it
 * from the SOAP client: free users through one request, logged-in users through four concurrent
 * requests. Their observers fill the public fields and call finishRequest, which counts
 * pendingRequests down and posts UserDataDidFetchEvent at zero. fetchFaxNumbers separately loads
 * the free user's fax numbers, with results handled on the Android main thread.
 */
package app.account;

import support.SoapPropertyHelper;

import android.content.Context;
import android.text.TextUtils;

import common.util.CommonUtils;
import com.orhanobut.hawk.Hawk;

import app.startup.FaxApplication;

import app.webservice.AccountBalanceFetch;
import app.webservice.ClientDataFetcher;
import app.webservice.ClientFaxNumbersOnSubscribe;
import app.webservice.ClientNameOnSubscribe;
import app.webservice.FetchFreeFaxNumbers;
import app.webservice.FreeFaxUserDataFetch;

import de.pridalin.faxdelib.event.FreeFaxUserDataDidFetch;
import de.pridalin.faxdelib.event.FreeFaxUserFaxNumbersDidFetchEvent;
import de.pridalin.faxdelib.event.UserDataDidFetchEvent;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.model.GeoNumber;
import de.pridalin.faxdelib.model.PaymentType;
import de.pridalin.faxdelib.model.Tariff;
import de.pridalin.faxdelib.utils.SecurityUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.elvishew.xlog.XLog;

public class UserAccount
{
	public String username;
	public double accountBalance;
	public boolean isNewDay;

	public Country country;

	public boolean loggedIn = false;

	public String salutation;

	public String nameCompany;

	public String nameExtra;

	public String street;

	public String zipCodeCity;

	public String contact;

	public String contact2;

	public String phone;

	public String mobile;

	public String fax;

	public String email;

	public String accountNr;

	public String pass;

	public String mobileId;

	public Tariff tariff = Tariff.UNKNOWN;
	public PaymentType paymentType = PaymentType.UNKNOWN;
	public FaxSettings settings;
	public int faxPages = 0;
	public Date lastSentFaxDate;

	/**
	 * Must be the FaxApplication: the fetch methods cast it to reach the SOAP client and the
	 * geo-country list, so any other Context type fails with ClassCastException.
	 */
	public Context context;
	/**
	 * True while fetchUserData is in progress; it blocks a second call and tells the observers
	 * whether to report to finishRequest.
	 */
	public boolean fetching = false;
	/**
	 * Requests of a logged-in fetch still outstanding; fetchUserData sets it to 4 and
	 * finishRequest lowers it.
	 */
	public int pendingRequests = 0;

	// Ad display counter (an ad is shown while it is 0).
	public int adCounter = 0;

	/**
	 * Null until fax numbers are fetched, and getAvailableNumbers passes that on as null. An empty
	 * list means a fetch ran or failed.
	 */
	public ArrayList<GeoNumber> geoNumbers;

	/**
	 * Credentials for the free user's fax-number request, kept encrypted in storage under these
	 * same key names.
	 */
	public String faxNumberEmail;
	public String faxNumberPass;

	public String errorCode;

	public UserAccount(Context context)
	{
		this.context = context;
		settings = new FaxSettings();

		// The saved login flag chooses which set of stored fields is restored; the other set stays
		// at its defaults.
		loggedIn = Hawk.get("isLoggedIn", false);

		if (loggedIn)
		{
			username = Hawk.get("username", null);

			String tariffCode = Hawk.get("tariffCode", null);
			if (tariffCode != null)
			{
				tariff = Tariff.getTariff(tariffCode);
			}

			accountBalance = Hawk.get("accountBalance", 0.0d);
			salutation = Hawk.get("genre", null);
			nameCompany = Hawk.get("nameCompany", null);
			nameExtra = Hawk.get("nameExtra", null);
			street = Hawk.get("street", null);
			zipCodeCity = Hawk.get("zipCodeCity", null);
			String countryIsoCode = Hawk.get("countryIsoCode", null);
			if (countryIsoCode != null)
			{
				country = FaxApplication.instance.countries.findByCode(countryIsoCode);
			}
			contact = Hawk.get("contact", null);
			contact2 = Hawk.get("contact2", null);
			phone = Hawk.get("phone", null);
			mobile = Hawk.get("mobile", null);
			fax = Hawk.get("fax", null);
			email = Hawk.get("email", null);

			String paymentCode = Hawk.get("payment", null);
			if (paymentCode != null)
			{
				paymentType = PaymentType.getPaymentType(paymentCode);
			}
		}
		else
		{
			faxPages = Hawk.get("faxPages", 0);
			Long lastSentFaxDateMillis = Hawk.get("lastSentFaxDate", 0L);
			// Zero means no date was stored: lastSentFaxDate stays null and refreshNewDayFlag sets
			// isNewDay to true.
			if (lastSentFaxDateMillis > 0)
			{
				lastSentFaxDate = new Date(lastSentFaxDateMillis);
				refreshNewDayFlag();
			}
			else
			{
				refreshNewDayFlag();
			}
		}

		if (loggedIn)
		{
			// Account number and password are stored encrypted with the key store; a missing entry
			// leaves its field null.
			String encryptedAccountNr = Hawk.get("accountNr", null);
			if (encryptedAccountNr != null)
			{
				accountNr = SecurityUtils.instance.decryptWithKeyStore(encryptedAccountNr);
			}

			String encryptedPass = Hawk.get("pass", null);
			if (encryptedPass != null)
			{
				pass = SecurityUtils.instance.decryptWithKeyStore(encryptedPass);
			}
		}
		else
		{
			String encryptedMobileId = Hawk.get("mobileId", mobileId);
			if (encryptedMobileId != null)
			{
				mobileId = SecurityUtils.instance.decryptWithKeyStore(encryptedMobileId);
			}

			// A free user without a stored id gets a new upper-case random UUID, which
			// saveCredentials encrypts, stores and reports for backup, so later starts read the
			// same id back.
			if (mobileId == null || mobileId.trim().length() == 0)
			{
				mobileId = UUID.randomUUID().toString().toUpperCase(Locale.US);
				saveCredentials();
			}

			accountNr = new String(new byte[]{'X', 'X', 'X', 'X', 'X', 'X'});
			pass = SecurityUtils.getFFP();

			String encryptedEmail = Hawk.get("faxNumberEmail", null);
			String encryptedPass = Hawk.get("faxNumberPass", null);

			// Both fax-number credentials must be stored for either to be restored, matching how
			// saveFaxNumberCredentials writes them as a pair.
			if (!TextUtils.isEmpty(encryptedEmail) && !TextUtils.isEmpty(encryptedPass))
			{
				faxNumberEmail = SecurityUtils.instance.decryptWithKeyStore(encryptedEmail);
				faxNumberPass = SecurityUtils.instance.decryptWithKeyStore(encryptedPass);
			}
		}
	}

	public void refreshNewDayFlag()
	{
		// isNewDay is true when no fax date is known or CommonUtils.compareDays of that date
		// against now is negative.
		isNewDay = lastSentFaxDate == null || CommonUtils.compareDays(lastSentFaxDate, new Date()) < 0;
	}

	public final void validatePaymentTariff()
	{
		if (paymentType == PaymentType.MOBILE && tariff == Tariff.MOBILE)
		{
			//all fine
		}
		else if (paymentType == PaymentType.UNKNOWN || tariff == Tariff.MOBILE)
		{
		}
		else
		{
			List<Tariff> freeTariffs = Arrays.asList(Tariff.LIGHT, Tariff.LIGHTMONTHLY, Tariff.LIGHTANNUAL, Tariff.BUSINESSMONTHLY, Tariff.BUSINESSANNUAL);

			if (!freeTariffs.contains(tariff) && tariff == Tariff.FINE)
			{
				int size = 0;
				if (geoNumbers != null)
				{
					size = geoNumbers.size();
				}

				if (size == 0)
				{
				}
			}

			if (freeTariffs.contains(tariff) && paymentType == PaymentType.PAYPAL)
			{
			}

			if (paymentType == PaymentType.CREDIT_CARD)
			{
				if (errorCode != null && !errorCode.equalsIgnoreCase("OK"))
				{
				}
			}
		}
	}

	public final void validateTariffState()
	{
		if (paymentType == PaymentType.UNKNOWN)
		{
		}
		else
		{
			if (tariff == Tariff.UNKNOWN || tariff == Tariff.FINE || tariff == Tariff.LIGHTMONTHLY || tariff == Tariff.LIGHTANNUAL)
			{
			}
		}
	}

	public void fetchFaxNumbers()
	{
		// Without both credentials, nothing is requested and no event is posted.
		if (!TextUtils.isEmpty(faxNumberEmail) && !TextUtils.isEmpty(faxNumberPass))
		{
			final FetchFreeFaxNumbers fetchNumbers = new FetchFreeFaxNumbers(((FaxApplication)context).soapClient, faxNumberEmail, faxNumberPass);

			// The request runs on the io scheduler and both callbacks on the main thread, so
			// geoNumbers and Settings are changed on the main thread here.
			new SingleCreate<>(fetchNumbers).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<String>>()
			{
				@Override
				public void onSubscribe(Disposable disposable)
				{

				}

				@Override
				public void onSuccess(List<String> value)
				{
					// The existing list is cleared rather than replaced, so code holding a
					// reference to it sees the new numbers.
					if (geoNumbers == null)
					{
						geoNumbers = new ArrayList<GeoNumber>();
					}
					else
					{
						geoNumbers.clear();
					}

					List<GeoCountry> voxboneCountries = ((FaxApplication)context).voxboneCountries;
					for (String line : value)
					{
						// Each line is a row of quoted fields. Splitting on "," between quotes
						// leaves a quote at the start of the first column and the end of the last:
						// for "49","DE",…,"030" the code keeps 49 and 030. Rows with fewer than
						// nine columns are skipped.
						String[] columns = line.split("\",\"");
						if (columns.length > 8)
						{
							String idString = columns[0].trim().substring(1);
							String countryCode = columns[1].trim();
							String number = columns[2].trim();
							String faxNumber = columns[3].trim();
							String replication = columns[4].trim();
							CommonUtils.processText(replication);
							String verified = columns[5].trim();
							String pagesSent = columns[6].trim();
							String az = columns[7].trim();
							String vorwahl = columns[8].trim();
							if (vorwahl.lastIndexOf("\"") > -1)
							{
								vorwahl = vorwahl.substring(0, vorwahl.length() - 1);
							}

							GeoNumber geoNumber = new GeoNumber();
							geoNumber.number = number;
							geoNumber.label = SoapPropertyHelper.concat("+", faxNumber);
							geoNumber.verified = verified.equals("1");
							geoNumber.countryCode = az;
							geoNumber.areaCode = vorwahl;

							// proofNeeded comes from the first geo country whose Country entry
							// lists "+" plus the row's id among its languages. Names that
							// findByCode does not resolve are skipped, and without a match
							// proofNeeded is not set here.
							if (voxboneCountries != null)
							{
								for (GeoCountry geoCountry : voxboneCountries)
								{
									Country country = FaxApplication.instance.countries.findByCode(geoCountry.name);
									if (country == null)
										continue;
									boolean found = false;
									for (String location : country.languages)
									{
										if (location.equalsIgnoreCase("+" + idString))
										{
											found = true;
											break;
										}
									}

									if (found)
									{
										geoNumber.proofNeeded = geoCountry.available;
										break;
									}
								}
							}
							geoNumbers.add(geoNumber);
						}
					}

					// Only verified numbers count, and the first one becomes the fax sender. A
					// stored sender that differs is moved to faxHeader before being replaced, and
					// Settings are saved: sender A with first number B gives header A and sender
					// B. If the sender already matches, nothing changes.
					ArrayList<GeoNumber> numbers = getAvailableNumbers();
					if (numbers != null && numbers.size() > 0)
					{
						GeoNumber activeNum = numbers.get(0);
						String activeSender = Settings.instance.faxSender;
						boolean assign = false;

						if (!TextUtils.isEmpty(activeSender))
						{
							if (!activeSender.equalsIgnoreCase(activeNum.label))
							{
								Settings.instance.faxHeader = activeSender;
							}
							else
							{
								assign = true;
							}
						}

						if (!assign)
						{
							Settings.instance.faxSender = activeNum.label;
							Settings.instance.save();
						}
					}

					// Sticky, so subscribers registering after the fetch still receive it.
					EventBus.getDefault().postSticky(new FreeFaxUserFaxNumbersDidFetchEvent());
				}

				@Override
				public void onError(Throwable e)
				{
					// Wrong data or no answer: no numbers, and the screens waiting for them go on.
					geoNumbers = new ArrayList<GeoNumber>();
					EventBus.getDefault().postSticky(new FreeFaxUserFaxNumbersDidFetchEvent());
				}
			});
		}
	}

	public static void finishRequest(UserAccount account)
	{
		// BalanceObserver, ProfileObserver and UsernameObserver call this only while fetching is
		// true. At zero, fetching is cleared, so a result arriving afterwards no longer calls
		// here; the validations then run once over the combined data before the sticky
		// UserDataDidFetchEvent.
		account.pendingRequests--;
		if (account.pendingRequests <= 0)
		{
			account.fetching = false;
			account.validatePaymentTariff();
			account.validateTariffState();
			EventBus.getDefault().postSticky(new UserDataDidFetchEvent());
		}
	}

	public void fetchUserData()
	{
		// A call while a fetch runs returns at once; fetching is cleared by finishRequest or by
		// the free-user callbacks below.
		if (!fetching)
		{
			fetching = true;
		}
		else
		{
			return;
		}

		if (!loggedIn)
		{
			FreeFaxUserDataFetch dataFetch = new FreeFaxUserDataFetch(((FaxApplication)context).soapClient, mobileId);

			new SingleCreate<>(dataFetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Map<String, Object>>()
			{
				@Override
				public void onSubscribe(Disposable disposable)
				{

				}

				@Override
				public void onSuccess(Map<String, Object> dict)
				{
					// Cleared on success and on error, so the next fetchUserData can run; only
					// success posts FreeFaxUserDataDidFetch.
					fetching = false;

					if(dict.containsKey("balance"))
					{
						// The page balance arrives as an Integer and the last send time as a Date.
						// A missing key resets the value, and a missing date makes isNewDay true.
						faxPages = (Integer) dict.get("balance");
					}
					else
					{
						faxPages = 0;
					}

					if(dict.containsKey("lastDateTime"))
					{
						lastSentFaxDate = (Date) dict.get("lastDateTime");
						refreshNewDayFlag();
					}
					else
					{
						lastSentFaxDate = null;
						refreshNewDayFlag();
					}

					saveToPreferences();

					EventBus.getDefault().postSticky(new FreeFaxUserDataDidFetch());
				}

				@Override
				public void onError(Throwable e)
				{
					XLog.e("Fetching free fax user data failed.", e);
					fetching = false;
				}
			});
		}
		else
		{
			// Set before any request starts, so finishRequest counts down from the number of
			// requests started below.
			pendingRequests = 4;

			ClientNameOnSubscribe nameFetch = new ClientNameOnSubscribe(((FaxApplication)context).soapClient, accountNr, pass);
			new SingleCreate<>(nameFetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UsernameObserver(this));

			AccountBalanceFetch balanceFetch = new AccountBalanceFetch(((FaxApplication)context).soapClient, accountNr, pass);
			new SingleCreate<>(balanceFetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BalanceObserver(this));

			ClientDataFetcher profileFetch = new ClientDataFetcher(((FaxApplication)context).soapClient, accountNr, pass);
			new SingleCreate<>(profileFetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProfileObserver(this));

			ClientFaxNumbersOnSubscribe faxNumbersFetch = new ClientFaxNumbersOnSubscribe(((FaxApplication)context).soapClient, accountNr, pass);
			new SingleCreate<>(faxNumbersFetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GeoNumberObserver(this));

			// Called right after the requests are started, not after their results arrive.
			FaxApplication.instance.onReady();
		}
	}

	/**
	 * Returns a new list holding only the verified numbers, or null when geoNumbers was never set,
	 * so callers must handle both null and empty.
	 */
	public ArrayList<GeoNumber> getAvailableNumbers()
	{
		ArrayList<GeoNumber> availableNumbers = null;

		if (geoNumbers != null)
		{
			availableNumbers = new ArrayList<GeoNumber>();

			for(GeoNumber geoNumber : geoNumbers)
			{
				if(geoNumber.verified)
					availableNumbers.add(geoNumber);
			}
		}

		return availableNumbers;
	}

	public void saveCredentials()
	{
		// The login state picks what is stored: account number and password when logged in, the
		// mobile id otherwise. Values are written only when encryption returns non-null, so a
		// failed encryption keeps the previously stored value.
		if (loggedIn)
		{
			if (accountNr != null && pass != null)
			{
				String encAccountNr = SecurityUtils.instance.encryptWithKeyStore(accountNr);
				String encPass = SecurityUtils.instance.encryptWithKeyStore(pass);

				if (encAccountNr != null && encPass != null)
				{
					Hawk.put("accountNr", encAccountNr);
					Hawk.put("pass", encPass);
				}
			}
		}
		else
		{
			if (mobileId != null)
			{
				String encId = SecurityUtils.instance.encryptWithKeyStore(mobileId);
				if(encId != null)
				{
					Hawk.put("mobileId", encId);
					// Reports the changed id to the application's backup manager, so a backup can
					// pick it up.
					FaxApplication.instance.backupManager.dataChanged();
				}
			}
		}
	}

	public void saveToPreferences()
	{
		// The login flag is written first because the constructor reads it to decide what to
		// restore. Credentials are not written here; saveCredentials handles them. A null country
		// leaves an older stored code in place.
		Hawk.put("isLoggedIn", loggedIn);

		if (loggedIn)
		{
			Hawk.put("username", username);
			Hawk.put("tariffCode", tariff.getCode());

			Hawk.put("accountBalance", accountBalance);
			Hawk.put("genre", salutation);
			Hawk.put("nameCompany", nameCompany);
			Hawk.put("nameExtra", nameExtra);
			Hawk.put("street", street);
			Hawk.put("zipCodeCity", zipCodeCity);

			if(country != null)
				Hawk.put("countryIsoCode", country.code);

			Hawk.put("contact", contact);
			Hawk.put("contact2", contact2);
			Hawk.put("phone", phone);
			Hawk.put("mobile", mobile);
			Hawk.put("fax", fax);
			Hawk.put("email", email);
			Hawk.put("payment", paymentType.getPaymentCode());
			Hawk.put("smsSender", settings.smsSender);
			Hawk.put("mobileNrForSmsNotification", settings.mobileNrForSmsNotification);
			Hawk.put("shouldForwareIncomingFaxesToEmail", settings.forwardIncomingFaxesToEmail);
			Hawk.put("emailForForwardingIncomingFaxes", settings.emailForForwardingIncomingFaxes);
			Hawk.put("shouldForwardFaxesToEmail", settings.forwardFaxesToEmail);
			Hawk.put("shouldHideIsdnSender", settings.hideIsdnSender);
			Hawk.put("disableFaxHeader", settings.disableFaxHeader);
			Hawk.put("isTestAccount", settings.testAccount);
			Hawk.put("automaticallyFillCreditPackage", settings.automaticallyFillCreditPackage);
		}
		else
		{
			Hawk.put("faxPages", faxPages);
			// A null date is not written, so an older stored date stays.
			if (lastSentFaxDate != null)
			{
				Hawk.put("lastSentFaxDate", lastSentFaxDate.getTime());
			}
		}
	}

	public void saveFaxNumberCredentials()
	{
		// Old entries are deleted first, so empty fields or failed encryption leave no credentials
		// stored rather than stale ones.
		Hawk.delete("faxNumberEmail");
		Hawk.delete("faxNumberPass");

		if (!TextUtils.isEmpty(faxNumberEmail) && !TextUtils.isEmpty(faxNumberPass))
		{
			String encEmail = SecurityUtils.instance.encryptWithKeyStore(faxNumberEmail);
			String encPass = SecurityUtils.instance.encryptWithKeyStore(faxNumberPass);

			if (!TextUtils.isEmpty(encEmail) && !TextUtils.isEmpty(encPass))
			{
				Hawk.put("faxNumberEmail", encEmail);
				Hawk.put("faxNumberPass", encPass);
			}
		}
	}

	/** Moving outbox orders to the trash asks first, as a swipe in the outbox always does. */
	public boolean isConfirmOutboxDelete() {
		return true;
	}
}
