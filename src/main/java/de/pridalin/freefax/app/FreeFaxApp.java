package de.pridalin.freefax.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterfaceUtils;

import c.t.v;

import com.google.android.gms.ads.internal.client.zzff;

import d.k.a.c.a.c0.a.j1;
import d.k.a.c.a.c0.a.t2;
import d.k.a.c.a.c0.a.u2;
import d.k.a.c.a.c0.a.v2;
import d.k.a.c.a.c0.a.w2;
import d.k.a.c.a.c0.a.x;
import d.k.a.c.a.c0.c.r0;
import d.k.a.c.a.r;
import ads.loader.c70;
import ads.loader.do_;
import ads.loader.lx;
import ads.loader.n70;
import ads.loader.qm;
import d.k.b.a.e.s;
import d.k.d.h_2;
import d.k.d.l.i_2;
import d.k.d.l.j.k.j_2;
import d.n.a.g_2;

import de.pridalin.faxdelib.event.ConnectivityDidChangeEvent;
import de.pridalin.faxdelib.event.FaxDidNotSentEvent;
import de.pridalin.faxdelib.model.CloudStorage;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.CountryList;
import de.pridalin.faxdelib.utils.SecurityUtils;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;
import de.pridalin.freefax.R;
import de.pridalin.freefax.activity.MainActivity;

import app.account.AccountEntry;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;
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
	public String signatureHash;
	public String infoText;
	public List<AccountEntry> entries;
	public Date lastBackgroundTime;
	public boolean refreshPending = true;
    public boolean hasLaunched = false;

	@Override
	public void openScreen(Activity activity, String param) {
		showDialog(activity, param);
	}

    public final void refreshCountries() {
        CountryList cl = this.countries;

        boolean shouldFetchData = false;
        if (cl.updatedAt == null || !s.P0(cl.updatedAt)) {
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
            s.Z("Start fetching countries from the server.");
            new SingleCreate<>(new CountriesRequest(client, language))
                    .g(f.c.v.a.c)
                    .i(f.c.v.a.b)
                    .b(new CountryListObserver(cl, this));
        }
        fetchVoxboneCountries(false);
        new Handler().postDelayed(StartupRunnable.instance, 5000);
        if (refreshPending) {
            session.fetchUserData();
            session.fetchFaxNumbers();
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
        builder.setPositiveButton(getString(R.string.yes), new OpenStoreClickListener(activity));
        builder.setNegativeButton(getString(R.string.no), CancelClickListener.instance);

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Displays the dialog for login credentials.
     */
    public void showCredentialsDialog(Activity activity) {
        if (activity == null) {
			return;
		}

        View registrationLayout = activity.getLayoutInflater().inflate(R.layout.dialog_set_credentials, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(registrationLayout);
        builder.setPositiveButton(getString(R.string.button_save), new RegistrationClickListener(this, registrationLayout, activity));
        Dialog dialog = builder.create();
        if(dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		final Settings s = Settings.instance;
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
                    if (!ks.containsAlias(keyStoreAlias)) {
                    	// Create new key if needed
                        X500Principal principal = new X500Principal("CN=" + keyStoreAlias + "");
                        AlgorithmParameterSpec spec;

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
                            spec = new KeyGenParameterSpec.Builder(
                                    keyStoreAlias,
                                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                    .build();
                        }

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
		String aesKey = g_2.c("ak", null);
		if (aesKey == null) {
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			try {
				aesKey = Base64.encodeToString(scu.rsaEncryptBytes(random), 0);
			} catch (Exception e) {
			}
			if (aesKey != null) {
				g_2.d("ak", aesKey);
			}
		}
		if(aesKey != null) {
            byte[] aes = Base64.decode(aesKey, 0);
            try {
                byte[] decrypted = scu.rsaDecryptBytes(aes);
                scu.key = new SecretKeySpec(decrypted, "AES");
            } catch (Exception e) {
            }
        }

        s.Z("Creating application started.");

		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != NO_FLAGS) {
            signatureHash = SecurityUtils.instance.xorDecode("");
        }
		else {
            signatureHash = SecurityUtils.instance.xorDecode("");
        }

		activityClass = MainActivity.class;
		startupStep = R.mipmap.ic_launcher;

		try { h_2.e(this); }
		catch (Exception e) { }

		EventBus.b().k(this);
		this.orderStore = new NewsFetcher("freefax");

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
			manager.dropboxStorage = new DropboxStorage(this, dropboxParameters.get("cloudClientId"));
		}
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
		r currentConfiguration = w2.c().h;
		r.a builder = new r.a();
		builder.a(currentConfiguration.b);
		builder.b(currentConfiguration.c);
		String maxAdContentRating = currentConfiguration.d_4;
		if (maxAdContentRating != null && !"".equals(maxAdContentRating)) {
			if (!"G".equals(maxAdContentRating) && !"PG".equals(maxAdContentRating)
					&& !"T".equals(maxAdContentRating) && !"MA".equals(maxAdContentRating)) {
				n70.g("Invalid value passed to setMaxAdContentRating: ".concat(maxAdContentRating));
			} else {
				builder.c = maxAdContentRating;
			}
		} else {
			builder.c = null;
		}
		List testDeviceIds = currentConfiguration.e;
		builder.d_4.clear();
		if (testDeviceIds != null) {
			builder.d_4.addAll(testDeviceIds);
		}
		builder.a(1);
		builder.b(1);
		int childDirectedTag = builder.a;
		int underAgeTag = builder.b;
		r newConfiguration = new r(childDirectedTag, underAgeTag, builder.c, builder.d_4);
		w2 settingManager = w2.c();
		r0.f(true, "Null passed to setRequestConfiguration.");
		synchronized (settingManager.f) {
			r previousConfiguration = settingManager.h;
			settingManager.h = newConfiguration;
			j1 adsService = settingManager.g;
			if (adsService != null && (previousConfiguration.b != childDirectedTag || previousConfiguration.c != underAgeTag)) {
				try {
					adsService.c2(new zzff(newConfiguration));
				} catch (RemoteException e) {
					n70.e("Unable to set request configuration parcel.", e);
				}
			}
		}

		// Initialize Mobile Ads
		NoOpCallback callback = NoOpCallback.instance;
		w2 initManager = w2.c();
		boolean startInitialization = false;
		synchronized (initManager.b) {
			if (initManager.d_4) {
				initManager.c.add(callback);
			} else if (initManager.e) {
				initManager.b();
			} else {
				initManager.d_4 = true;
				initManager.c.add(callback);
				startInitialization = true;
			}
		}
		if (startInitialization) {
			synchronized (initManager.f) {
				try {
					initManager.a(this);
					initManager.g.u0(new v2(initManager));
					initManager.g.K0(new lx());
					r configuration = initManager.h;
					if (configuration.b != -1 || configuration.c != -1) {
						try {
							initManager.g.c2(new zzff(configuration));
						} catch (RemoteException e) {
							n70.e("Unable to set request configuration parcel.", e);
						}
					}
				} catch (RemoteException e) {
					n70.h("MobileAdsSettingManager initialization failed", e);
				}
				qm.a(this);
				if ((Boolean) do_.a.e() && (Boolean) x.a.d.a(qm.J8)) {
					n70.b("Initializing on bg thread");
					c70.a.execute(new t2(initManager, this));
				} else if ((Boolean) do_.b.e() && (Boolean) x.a.d.a(qm.J8)) {
					c70.b.execute(new u2(initManager, this));
				} else {
					n70.b("Initializing on calling thread");
					initManager.e(this);
				}
			}
		}

		// Load the user account and pass its mobile id to Crashlytics
		session = new UserAccount(this);
		if (!TextUtils.isEmpty(session.mobileId)) {
			h_2 instance = h_2.b();
			instance.a();
			i_2 crashlytics = instance.g.a(i_2.class);
			Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
			String mobileId = session.mobileId;
			j_2 userMetadata = crashlytics.a.g.e;
			String userId = d.k.d.l.j.k.c_2.a(mobileId, 1024);
			boolean userIdChanged;
			synchronized (userMetadata.f) {
				userIdChanged = !Objects.equals(userId, userMetadata.f.getReference());
				if (userIdChanged) {
					userMetadata.f.set(userId, true);
				}
			}
			if (userIdChanged) {
				userMetadata.b.b(new d.k.d.l.j.k.a(userMetadata));
			}
		}

		boolean sigIsValid = false;
		try {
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
		if(!sigIsValid) {
			FileUtils.submitFeedback(this, "App signature validation failed.");
			System.exit(0);
			return;
		}

		// Observe network connectivity and refresh data when the device gets online
		Context applicationContext = getApplicationContext();
		d.j.e.a.a.a.c.a.a strategy;
		if (Build.VERSION.SDK_INT >= 23) {
			strategy = new d.j.e.a.a.a.c.a.b.c_2();
		} else {
			strategy = new d.j.e.a.a.a.c.a.b.a();
		}
		ExifInterfaceUtils.f(applicationContext, "context == null");
		ExifInterfaceUtils.f(strategy, "strategy == null");
		f.c.h_2 connectivityChanges = strategy.a(applicationContext);
		f.c.h_2 onlineChanges = new ObservableFlatMapSingle<>(connectivityChanges, ConnectivityMapper.instance, false);
		onlineChanges
				.s(f.c.v.a.b)
				.p(f.c.q.a.a.a())
				.f(new Observer<Boolean>()
				{
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Boolean connected) {
						EventBus.b().i(new ConnectivityDidChangeEvent(connected));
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

		v.b.n.a(new AppLifecycleListener());

        // If previous app data are in internal.db and journal.db, they should be migrated to new app
        LegacyDataReader lsdr = new LegacyDataReader();
        File oldDb = this.getDatabasePath("internal.db");
        File oldJournal = this.getDatabasePath("journal.db");

        boolean oldDbExists = (oldDb != null && oldDb.exists());
        boolean oldJournalExists = (oldJournal != null && oldJournal.exists());

        if (oldDbExists || oldJournalExists) {
            s.Z("Start updating old app data.");
            // Execute db migration
            new CompletableCreate(new LegacyDataMigration(lsdr, this, oldDb, oldJournal))
                    .j(f.c.v.a.b)
                    .g(f.c.q.a.a.a())
                    .h(new OldUserUpdater(lsdr));
        }

        Thread t = new Thread(new ExternalStorageMigration(this));
        t.start();

        s.Z("Creating application stopped.");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFaxDidNotSent(FaxDidNotSentEvent e) {
        int fex = e.getErrorCode();
		UserAccount ua = FaxApplication.instance.session;
		String message;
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
		super.onTerminate();
		session.saveToPreferences();
		Settings.instance.save();
		EventBus.b().n(this);
	}

    public static String sha1Hex(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(bytes);
        byte[] digest = md.digest();
        final char[] DIGITS = new char[] {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] result = new char[2 * digest.length];
        int target = 0;
        for (byte b : digest) {
            int intValue = 0xFF & b;
            result[target++] = DIGITS[intValue >>> 4];
            result[target++] = DIGITS[intValue & 0x0F];
        }
        return new String(result);
    }
}
