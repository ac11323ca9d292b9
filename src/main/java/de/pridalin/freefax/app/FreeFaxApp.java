/*
 * Application subclass that runs the app's start-up in a fixed order. It prepares a key-store RSA
 * key and an RSA-wrapped AES key kept in Hawk, chooses the expected signature hash, then sets up
 * Firebase, EventBus, the cloud storage providers, the ad settings and the user account. If the
 * signing certificate does not match, the process exits; otherwise startAfterSignatureCheck wires
 * up connectivity tracking, the lifecycle listener and the data migrations. refreshCountries is
 * the shared refresh routine, called on reconnect and by AppLifecycleListener, which coordinate
 * through refreshPending, hasLaunched and lastBackgroundTime.
 */
package de.pridalin.freefax.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;

import common.util.CommonUtils;

import de.pridalin.faxdelib.control.BBSnackbar;
import de.pridalin.faxdelib.event.ConnectivityDidChangeEvent;
import de.pridalin.faxdelib.event.FaxDidNotSentEvent;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.CountryList;
import de.pridalin.faxdelib.utils.SecurityUtils;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;

import app.account.ConfigEntry;
import app.account.CountryListObserver;
import app.account.Settings;
import app.account.UserAccount;
import app.backup2.FileUtils;
import app.backup2.NetworkUtils;
import app.backup2.NewsFetcher;
import app.cloud.storage.BoxService;
import app.cloud.storage.DropboxStorage;
import app.cloud.storage.GoogleDriveService;
import app.cloud.storage.OneDriveHelper;
import app.migration.LegacyDataMigration;
import app.migration.LegacyDataReader;
import app.migration.OldUserUpdater;
import app.startup.FaxApplication;
import app.ui.tasks.CancelClickListener;
import app.ui.tasks.ConnectivityMapper;
import app.ui.tasks.ExternalStorageMigration;
import app.ui.tasks.NoOpCallback;
import app.ui.tasks.OpenStoreClickListener;
import app.ui.tasks.RegistrationClickListener;
import app.ui.tasks.StartupRunnable;
import app.webservice.CountriesRequest;
import app.webservice.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.single.SingleCreate;

import java.io.File;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Custom Application class with own initialization.
 */
public class FreeFaxApp extends FaxApplication {
	public static final int NO_FLAGS = 0;
	/**
	 * Upper- or lower-case hex SHA-1 that onCreate compares case-insensitively with each signing
	 * certificate; onCreate picks it according to whether the build is debuggable.
	 */
	public String signatureHash;
	/** Play licence public key, assembled once by PurchaseVerifier2. */
	public String licenseKey;
	public String infoText;
	public List<ConfigEntry> entries;
	/**
	 * Set by AppLifecycleListener on each stop; it stays null until the process first goes to the
	 * background.
	 */
	public Date lastBackgroundTime;
	/**
	 * Starts true, so the first refreshCountries call also loads the user data and fax numbers.
	 */
	public boolean refreshPending = true;
    /**
     * Set by refreshCountries once the session data has been requested; AppLifecycleListener
     * checks it when no background time exists yet.
     */
    public boolean hasLaunched = false;

	@Override
	public void openScreen(Activity activity, String param) {
		// The param is shown as the message of the store dialog.
		showDialog(activity, param);
	}

    /**
     * The countries are fetched only if the list was never updated, was not updated today, or is
     * null or empty. The voxbone fetch and the delayed StartupRunnable run on every call, and the
     * session data is fetched only while refreshPending is set.
     */
    public final void refreshCountries() {
        CountryList cl = this.countries;

        boolean shouldFetchData = false;
        if (cl.updatedAt == null || !CommonUtils.isToday(cl.updatedAt)) {
            shouldFetchData = true;
        }
        if (!shouldFetchData) {
            List<Country> cs = cl.countries;
            if (cs == null || cs.size() == 0) {
                shouldFetchData = true;
            }
        }
        if (shouldFetchData) {
            RetrofitClient client = RetrofitClient.instance;
            String language = Settings.instance.language;
            CommonUtils.logInfo("Start fetching countries from the server.");
            // The request subscribes on the io scheduler, and CountryListObserver receives the
            // result on a computation thread, not the main thread.
            new SingleCreate<>(new CountriesRequest(client, language))
                    .observeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new CountryListObserver(cl, this));
        }
        fetchVoxboneCountries(false);
        // new Handler() binds to the calling thread's Looper, so callers need one; the callers
        // here are on the main thread. Each call posts another run five seconds later.
        new Handler().postDelayed(StartupRunnable.instance, 5000);
        if (refreshPending) {
            session.fetchUserData();
            session.fetchFaxNumbers();
            // Clearing the flag means later calls skip the session fetch until
            // AppLifecycleListener sets the flag again.
            hasLaunched = true;
            refreshPending = false;
        }
    }

	/**
	 * Displays a confirmation dialog with the given message to the user.
	 */
    public final void showDialog(Activity activity, String message) {
        // create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Fax");
        builder.setMessage(message);
        // Yes opens the store through OpenStoreClickListener for this activity; No uses the shared
        // CancelClickListener.
        builder.setPositiveButton(getString(R.string.yes), new OpenStoreClickListener(activity));
        builder.setNegativeButton(getString(R.string.no), CancelClickListener.instance);

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Displays the dialog for login credentials.
     */
    public void showCredentialsDialog(Activity activity) {
        // Without an activity there is nothing to inflate or show, so the call does nothing.
        if (activity == null) {
			return;
		}

        View registrationLayout = activity.getLayoutInflater().inflate(R.layout.dialog_set_credentials, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(registrationLayout);
        // The inflated layout goes to the listener so it can read the entered fields when Save is
        // pressed.
        builder.setPositiveButton(getString(R.string.button_save), new RegistrationClickListener(this, registrationLayout, activity));
        Dialog dialog = builder.create();
        if(dialog.getWindow() != null) {
            // Shows the keyboard at once and resizes the window so it does not cover the input
            // fields.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

    /**
     * Reports an empty user name or password, or passwords that differ, from the credentials dialog.
     */
    public void onInvalidCredentials(Activity activity) {
        BBSnackbar.showSnackbar(getString(R.string.error_invalid_credentials), BBSnackbar.TYPE.ERROR, activity, null);
    }

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		final Settings s = Settings.instance;
		// A configuration change such as a new locale can change the language, so the language and
		// the support address that follows from it are recomputed.
		s.detectLanguage();
		s.updateSupportEmail();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		isDebugBuild = true;

        String keyStoreAlias = SecurityUtils.instance.xorDecode("");
		KeyStore ks = SecurityUtils.instance.keyStore;
		if(ks != null) {
                try {
                    // The RSA key pair is generated only when the alias is absent; keyAlias is
                    // recorded in both branches.
                    if (!ks.containsAlias(keyStoreAlias)) {
                    	// Create new key if needed
                        X500Principal principal = new X500Principal("CN=" + keyStoreAlias + "");
                        AlgorithmParameterSpec spec;

                        // API 22 and below use KeyPairGeneratorSpec, which needs a subject, a
                        // serial number and a validity period, here 25 years from now.
                        if (Build.VERSION.SDK_INT <= 22) {
                            Calendar start = Calendar.getInstance();
                            Calendar end = Calendar.getInstance();
                            end.add(Calendar.YEAR, 25);

                            spec = new KeyPairGeneratorSpec.Builder(this)
                                    .setAlias(keyStoreAlias)
                                    .setSubject(principal)
                                    .setSerialNumber(java.math.BigInteger.ONE)
                                    .setStartDate(start.getTime())
                                    .setEndDate(end.getTime())
                                    .build();

                        } else {
                            // API 23 and up describe the key by purpose, with PKCS#1 padding for
                            // the RSA encryption.
                            spec = new KeyGenParameterSpec.Builder(
                                    keyStoreAlias,
                                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                    .build();
                        }

                        // Generating through the AndroidKeyStore provider keeps the private key
                        // inside the key store under the alias.
                        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                        generator.initialize(spec);
                        generator.generateKeyPair();
                        SecurityUtils.instance.keyAlias = keyStoreAlias;
                    } else {
                        SecurityUtils.instance.keyAlias = keyStoreAlias;
                    }
                } catch(Exception e) {
                }
            }

		// Check if the AES key is already generated, otherwise generate and store an RSA-wrapped one
		SecurityUtils scu = SecurityUtils.instance;
		// The "ak" entry holds the Base64 form of a random 16-byte AES key that was encrypted with
		// the key-store RSA key.
		String aesKey = Hawk.get("ak", null);
		if (aesKey == null) {
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			try {
				// If the encryption throws, aesKey stays null and nothing is stored, so the next
				// launch tries again with a new random value.
				aesKey = Base64.encodeToString(scu.rsaEncryptBytes(random), 0);
			} catch (Exception e) {
			}
			if (aesKey != null) {
				Hawk.put("ak", aesKey);
			}
		}
		// On every launch the stored value is decrypted with RSA to rebuild the 16-byte AES key,
		// which gives an AES-128 SecretKeySpec.
		if(aesKey != null) {
            byte[] aes = Base64.decode(aesKey, 0);
            try {
                byte[] decrypted = scu.rsaDecryptBytes(aes);
                scu.key = new SecretKeySpec(decrypted, "AES");
            } catch (Exception e) {
            }
        }

        CommonUtils.logInfo("Creating application started.");

		// A non-zero result of the FLAG_DEBUGGABLE mask selects the debug hash.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != NO_FLAGS) {
            signatureHash = SecurityUtils.instance.xorDecode("");
        }
		else {
            signatureHash = SecurityUtils.instance.xorDecode("");
        }

		activityClass = MainActivity.class;
		largeIconResId = R.mipmap.ic_launcher;

		// Any Firebase setup error is ignored so that the start-up continues.
		try { FirebaseApp.initializeApp(this); }
		catch (Exception e) { }

		// Registering is what delivers FaxDidNotSentEvent to onFaxDidNotSent; onTerminate
		// unregisters.
		EventBus.getDefault().register(this);
		this.newsFetcher = new NewsFetcher("freefax");

		// Double-brace maps: each anonymous subclass fills itself in its initializer with the
		// parameters for one provider.
		Map<CloudStorage, Map<String, String>> cloudParameters = new HashMap<CloudStorage, Map<String, String>>() {
			{
				put(CloudStorage.DROPBOX, new HashMap<String, String>() {
					{
						put("cloudClientId", SecurityUtils.instance.xorDecode(""));
					}
				});
				put(CloudStorage.ONEDRIVE, new HashMap<String, String>() {
					{
						put("cloudClientId", SecurityUtils.instance.xorDecode(""));
					}
				});
				put(CloudStorage.BOX, new HashMap<String, String>() {
					{
						put("cloudClientId", SecurityUtils.instance.xorDecode(""));
						put("cloudClientSecret", SecurityUtils.instance.xorDecode(""));
						put("cloudRedirectUrl", SecurityUtils.instance.xorDecode(""));
					}
				});
			}
		};

		// Set up the cloud storage providers
		CloudStorageManager manager = this.cloudStorage;
		// Each provider entry must exist; a missing one throws and stops onCreate.
		if (!cloudParameters.containsKey(CloudStorage.DROPBOX)) {
			throw new IllegalArgumentException("No Dropbox initialization parameters.");
		}
		if (!cloudParameters.containsKey(CloudStorage.ONEDRIVE)) {
			throw new IllegalArgumentException("No OneDrive initialization parameters.");
		}
		if (!cloudParameters.containsKey(CloudStorage.BOX)) {
			throw new IllegalArgumentException("No Box initialization parameters.");
		}
		Map<String, String> dropboxParameters = cloudParameters.get(CloudStorage.DROPBOX);
		if (dropboxParameters != null) {
			if (!dropboxParameters.containsKey("cloudClientId")) {
				throw new IllegalArgumentException("Missing Dropbox initialization parameters.");
			}
			manager.dropboxService = new DropboxStorage(this, dropboxParameters.get("cloudClientId"));
		}
		// Google Drive is created without any client parameters.
		manager.googleDriveService = new GoogleDriveService(this);
		Map<String, String> oneDriveParameters = cloudParameters.get(CloudStorage.ONEDRIVE);
		if (oneDriveParameters != null) {
			if (!oneDriveParameters.containsKey("cloudClientId")) {
				throw new IllegalArgumentException("Missing OneDrive initialization parameters");
			}
			manager.oneDriveHelper = new OneDriveHelper(this, oneDriveParameters.get("cloudClientId"));
		}
		Map<String, String> boxParameters = cloudParameters.get(CloudStorage.BOX);
		if (boxParameters != null) {
			if (!boxParameters.containsKey("cloudClientId") || !boxParameters.containsKey("cloudClientSecret")
					|| !boxParameters.containsKey("cloudRedirectUrl")) {
				throw new IllegalArgumentException("Missing Box initialization parameters.");
			}
			manager.boxService = new BoxService(this, boxParameters.get("cloudClientId"),
					boxParameters.get("cloudClientSecret"), boxParameters.get("cloudRedirectUrl"));
		}

		// Adjust Mobile Ads configuration
		RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
				.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
				.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).build();
		MobileAds.setRequestConfiguration(requestConfiguration);

		// Initialize Mobile Ads
		MobileAds.initialize(this, NoOpCallback.instance);

		// Load the user account and pass its mobile id to Crashlytics
		session = new UserAccount(this);
		if (!TextUtils.isEmpty(session.mobileId)) {
			FirebaseCrashlytics.getInstance().setUserId(session.mobileId);
		}

		boolean sigIsValid = false;
		try {
			// Any signing certificate whose SHA-1 hex matches signatureHash passes; an exception
			// here leaves sigIsValid false.
			Signature[] sigs = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			for (Signature sig : sigs) {
				String shash = sha1Hex(sig.toByteArray());
				if (signatureHash.equalsIgnoreCase(shash.toString())) {
					sigIsValid = true;
					break;
				}
			}
		}
		catch (Exception e) {
		}
		// On a mismatch, feedback is sent and the process exits, so startAfterSignatureCheck never
		// runs.
		if(!sigIsValid) {
			FileUtils.submitFeedback(this, "App signature validation failed.");
			System.exit(0);
			return;
		}
		startAfterSignatureCheck();
	}

	/**
	 * The start-up steps that run once the app signature is valid.
	 */
	public void startAfterSignatureCheck() {
		// Observe network connectivity and refresh data when the device gets online
		Context applicationContext = getApplicationContext();
		// ConnectivityMapper turns each connectivity change into a Boolean; the checks run on io
		// and the results arrive on the main thread. The event is posted sticky so later
		// subscribers receive the latest state, and each change to connected triggers
		// refreshCountries.
		ReactiveNetwork.observeNetworkConnectivity(applicationContext)
				.flatMapSingle(ConnectivityMapper.instance)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Boolean>()
				{
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Boolean connected) {
						EventBus.getDefault().postSticky(new ConnectivityDidChangeEvent(connected));
						if (connected) {
							refreshCountries();
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});

		// Set the current online status
		NetworkUtils.online = NetworkUtils.isOnline(this);

		ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        // If previous app data are in internal.db and journal.db, they should be migrated to new app
        LegacyDataReader lsdr = new LegacyDataReader();
        File oldDb = this.getDatabasePath("internal.db");
        File oldJournal = this.getDatabasePath("journal.db");

        boolean oldDbExists = (oldDb != null && oldDb.exists());
        boolean oldJournalExists = (oldJournal != null && oldJournal.exists());

        // The migration runs if either legacy database file exists; it runs on io and its
        // completion is handled on the main thread by OldUserUpdater with the same reader.
        if (oldDbExists || oldJournalExists) {
            CommonUtils.logInfo("Start updating old app data.");
            // Execute db migration
            new CompletableCreate(new LegacyDataMigration(lsdr, this, oldDb, oldJournal))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OldUserUpdater(lsdr));
        }

        // The external storage migration runs on a plain background thread on every launch.
        Thread t = new Thread(new ExternalStorageMigration(this));
        t.start();

        CommonUtils.logInfo("Creating application stopped.");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFaxDidNotSent(FaxDidNotSentEvent e) {
        int fex = e.getErrorCode();
		UserAccount ua = FaxApplication.instance.session;
		String message;
		// Code 9, or code 10 on a new day with zero faxPages, gives the free-pages message; for
		// example, code 10 with faxPages 2 gives the general message.
		if(fex == 9 || (fex == 10 && ua.isNewDay && ua.faxPages == 0)) {
            message = getResources().getString(R.string.error_freefax_pages_exceeded);
        }
        else {
            message = getResources().getString(R.string.error_pages_exceeded);
        }
		showDialog(e.getHostActivity(), message);
	}

	@Override
	public void onTerminate() {
		// Saved before FaxApplication.onTerminate clears the instance the saving reads.
		session.saveToPreferences();
		Settings.instance.save();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
		super.onTerminate();
	}

    /**
     * Returns the SHA-1 digest as upper-case hex, two characters per byte, so the 20-byte digest
     * gives 40 characters.
     */
    public static String sha1Hex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(bytes);
        byte[] digest = md.digest();
        final char[] DIGITS = new char[] {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] result = new char[2 * digest.length];
        int target = 0;
        for (byte b : digest) {
            // The mask turns a signed byte into 0 to 255 before indexing; byte -89 becomes 167,
            // whose high nibble 10 gives 'A' and low nibble 7 gives '7'.
            int intValue = 0xFF & b;
            result[target++] = DIGITS[intValue >>> 4];
            result[target++] = DIGITS[intValue & 0x0F];
        }
        return new String(result);
    }
}
