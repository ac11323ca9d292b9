/*
 * Sets up process-wide state when the Android application starts, and acts as a shared hub that
 * other code reaches through the static instance field. onCreate sets that field first, then
 * configures file logging, the RxJava error handler, Hawk preferences, the default EventBus,
 * OpenCV and notification channels. It then loads cached country lists from disk or from a bundled
 * JSON resource, and starts the file web server if settings enable it. Push messages pass through
 * handlePushMessage, which reads the order database and posts sticky EventBus events. Push
 * registration and the country-list fetch run on RxJava worker threads and write their results to
 * Hawk and to fields on this object, while event ids are kept per type so callers can test whether
 * an event was already recorded.
 */
package app.startup;

import de.pridalin.freefax.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.orhanobut.hawk.Hawk;

import common.util.CommonUtils;

import de.pridalin.faxdelib.db.Order;
import de.pridalin.faxdelib.event.AppEvent;
import de.pridalin.faxdelib.event.CheckOrderStatusNotifDidReceiveEvent;
import de.pridalin.faxdelib.event.NewincomingFaxNotifDidReceiveEvent;
import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.CountryList;
import de.pridalin.faxdelib.model.DocumentsListType;
import de.pridalin.faxdelib.model.GeoCountry;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.utils.cloudstorage.CloudStorageManager;

import app.resource.ArrayResources;
import app.account.Settings;
import app.account.UserAccount;
import app.webservice.DeviceTokenRegistration;
import app.webservice.RegisterDevice;
import app.webservice.RetrofitClient;
import app.webservice.SoapClient;
import app.webservice.VoxboneCountriesFetch;
import app.backup.FaxDatabase;
import app.backup2.FileUtils;
import app.backup2.FileWebServer;
import app.backup2.NewsFetcher;
import app.backup2.OrderStatusChecker;
import app.backup2.SecureLogFormatter;
import app.backup2.ThreadNameFormatter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.OpenCVLoader;

/**
 * A custom application class.
 */
public abstract class FaxApplication extends Application {
    // INSTANCE

    public static FaxApplication instance;

    public Class activityClass;

    /**
     * package name for general reference
     */
    public static String packageName;

    public static boolean isDebugBuild;
    public static boolean isTestMode;

    // Web Services

    public SoapClient soapClient;

    // SESSION

    public UserAccount session;

    // ORDERS

    public NewsFetcher newsFetcher;

    // GENERAL DATA LISTS

    public CountryList countries;
    /**
     * Filled from voxbonecountries.srl in onCreate and replaced by each successful fetch; it stays
     * null until one of these succeeds.
     */
    public List<GeoCountry> voxboneCountries;
    /**
     * Time of the last successful fetch. fetchVoxboneCountries restores it from Hawk when needed
     * and compares it with today to decide whether to fetch again.
     */
    public Date countriesFetchDate;

    // SERVER THREADS

    public FileWebServer webServer;

    // CLOUD STORAGES

    public CloudStorageManager cloudStorage;

    // BACKUP

    public BackupManager backupManager;

    // OpenCV

    public boolean openCvReady = false;

    // Notifications
    public int pushRetryCount = 0;
    /**
     * Maps an event type to the ids recorded for it. A type's list is created by the first
     * addEventId call with a non-null event, and is only ever cleared, never removed.
     */
    public HashMap<String, List<String>> eventIdsByType = new HashMap<>();

    /**
     * Subclasses decide how the named screen is opened from the given activity.
     */
    public abstract void openScreen(Activity activity, String screenName);

    /**
     * A null event adds nothing. A non-null event creates the type's list even when its id is
     * empty, so the type can exist with no ids. Duplicate ids are appended again rather than
     * merged.
     */
    public void addEventId(String type, AppEvent event) {
        if (event == null) {
            return;
        }

        if (!eventIdsByType.containsKey(type)) {
            eventIdsByType.put(type, new ArrayList<>());
        }

        String id = event.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        eventIdsByType.get(type).add(id);
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install needs the base context that super.attachBaseContext sets, and it must
        // run before any class in a secondary dex file is loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Empties the list for the type but keeps its key; an unknown type is ignored.
     */
    public void clearEventIds(String type) {
        if (eventIdsByType.containsKey(type)) {
            eventIdsByType.get(type).clear();
        }
    }

    /**
     * A server fetch runs when the flag is passed in as true, when no fetch date is known, when
     * the stored date is not today, or when no list is in memory.
     */
    public void fetchVoxboneCountries(boolean loadFromPreferences) {
        // Hawk is read only while no date is held in memory, so after one value parses, later
        // calls skip this lookup.
        if (countriesFetchDate == null) {
            Object preferencesFetchDate = Hawk.get("de.pridalin.voxbone_countries_fetch_date");
            if(preferencesFetchDate != null) {
                // A value stored as a Date is deleted from Hawk once read. A successful fetch
                // writes the date back as a formatted string, so from then on the stored form is a
                // string.
                if(preferencesFetchDate instanceof Date) {
                    Hawk.delete("de.pridalin.voxbone_countries_fetch_date");
                    countriesFetchDate = (Date)preferencesFetchDate;
                }
                else if(preferencesFetchDate instanceof  String) {
                    String prefsCountryFetchDateString = (String)preferencesFetchDate;
                    if (!TextUtils.isEmpty(prefsCountryFetchDateString)) {
                        countriesFetchDate = CommonUtils.parseDateTime(prefsCountryFetchDateString);
                    }
                }

            }
        }

        // Example: a date from yesterday makes isFetchRequired true and forces a fetch. A date
        // from today with a list already in memory leaves the flag as the caller passed it.
        boolean isFetchRequired = countriesFetchDate == null || !CommonUtils.isToday(countriesFetchDate);
        if (isFetchRequired || voxboneCountries == null) {
            // The parameter is reused as the fetch switch: when it is true, whether passed by the
            // caller or forced here, a server request starts.
            loadFromPreferences = true;
        }

        if (loadFromPreferences) {
            RetrofitClient client = RetrofitClient.instance;
            final String language = Settings.instance.language;
            // session and its tariff must be non-null at this point, otherwise this throws before
            // any request is made.
            final String tariff = session.tariff.getCode();
            Objects.requireNonNull(client);
            CommonUtils.logInfo("Start fetching voxbone countries from the server.");
            // An empty tariff code falls back to "N".
            String tariffCode = TextUtils.isEmpty(tariff) ? "N" : tariff;
            VoxboneCountriesFetch fetch = new VoxboneCountriesFetch(client, language, tariffCode);
            // The fetch runs on the io scheduler and its result is delivered on a computation
            // thread, so onSuccess writes these fields off the main thread.
            new SingleCreate<>(fetch)
                    .observeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object result) {
                            List voxboneCountries = (List) result;
                            // The date is recorded only on success, so the next call compares
                            // against the time of the last fetch that worked.
                            countriesFetchDate = new Date();
                            String fetchDateString = CommonUtils.formatDate(countriesFetchDate);
                            if (!TextUtils.isEmpty(fetchDateString)) {
                                Hawk.put("de.pridalin.voxbone_countries_fetch_date", fetchDateString);
                            }
                            FaxApplication.this.voxboneCountries = voxboneCountries;

                            // The same list is written to voxbonecountries.srl, which onCreate
                            // reads back on the next start.
                            FileUtils.saveObjectToFile(FaxApplication.instance, voxboneCountries, "voxbonecountries.srl");
                        }

                        // Does nothing, so a failed fetch leaves countriesFetchDate unchanged and
                        // a later call tries again.
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    // HELPERS

    /** The signed-in user's session. */
    public UserAccount getSessionData() {
        return session;
    }

    /**
     * Creates the single FaxDatabase lazily under a lock on its class, so concurrent callers share
     * one instance. It is built with the application context.
     */
    public FaxDatabase getDatabase() {
        Context context = FaxApplication.instance;
        FaxDatabase database;
        synchronized (FaxDatabase.class) {
            if (FaxDatabase.instance == null) {
                FaxDatabase.instance = new FaxDatabase(context.getApplicationContext());
            }
            database = FaxDatabase.instance;
        }
        return database;
    }

    /**
     * Handle a push message.
     *
     * @param data   optional data to parse when the message is interactive
     */
    public void handlePushMessage(Bundle data, boolean background) {
        try {
            // Only bundles with a non-empty messageId are handled, and unknown ids fall to the
            // default case. A non-numeric faxId, jobId or sendStatus throws NumberFormatException,
            // which the outer catch turns into a silent return.
            if (data != null && data.containsKey("messageId")) {
                String messageId = data.getString("messageId");

                if (!TextUtils.isEmpty(messageId)) {
                    switch (messageId) {
                        case "new_incoming_fax":
                            // Requires a logged-in session. In the background the onReady hook
                            // runs instead of posting the event.
                            if (session.loggedIn && data.containsKey("faxId")) {
                                int faxId = Integer.parseInt(data.getString("faxId"));
                                if (background) {
                                    Objects.requireNonNull(session);
                                    instance.onReady();
                                    break;
                                }
                                // Posted as sticky so a subscriber that registers after the post
                                // still receives it.
                                EventBus.getDefault().postSticky(new NewincomingFaxNotifDidReceiveEvent(faxId));
                            }
                            break;
                        case "check_send_status":
                            if (data.containsKey("jobId")) {
                                int orderId = Integer.parseInt(data.getString("jobId"));

                                // Looks up the local order by the server job id; an unknown job is
                                // ignored.
                                Order order = getDatabase().orders.getByJobId(orderId);
                                if (order != null) {
                                    // Only an order still in progress takes a new status from the
                                    // message. Any other order is only shown again, and only in
                                    // the foreground.
                                    if (order.status == OrderStatus.IN_PROGRESS) {
                                        if (data.containsKey("sendStatus")) {
                                            String sendStatusString = data.getString("sendStatus");

                                            if (sendStatusString != null && !TextUtils.isEmpty(sendStatusString)) {
                                                int sendStatusInt = Integer.parseInt(sendStatusString);

                                                // Codes 0 and 1 both map to SENT, and any other code
                                                // goes through OrderStatus.getStatus. Example:
                                                // sendStatus "1" gives SENT.
                                                OrderStatus status = (sendStatusInt == 0 || sendStatusInt == 1) ? OrderStatus.SENT : OrderStatus.getStatus(sendStatusInt);

                                                Date sentDate = null;
                                                if (data.containsKey("sendDate")) {
                                                    sentDate = CommonUtils.parseDateTime(data.getString("sendDate"));
                                                }

                                                Date nextRetryDate = null;
                                                if (data.containsKey("nextRetry")) {
                                                    nextRetryDate = CommonUtils.parseDateTime(data.getString("nextRetry"));
                                                }

                                                // send immediately or issue next retry event?
                                                if (nextRetryDate == null) {
                                                    // No retry date means the result is final. The
                                                    // status and date are set on the in-memory order,
                                                    // which goes to the status checker unless a check is
                                                    // already running.
                                                    order.status = status;
                                                    order.sentDate = sentDate;

                                                    OrderStatusChecker orderStatusChecker = OrderStatusChecker.instance;
                                                    if (!orderStatusChecker.checkRunning) {
                                                        // perform order check
                                                        orderStatusChecker.processOrderStatus(order);
                                                    }

                                                    if (!background) {
                                                        // notify user
                                                        EventBus.getDefault().postSticky(new CheckOrderStatusNotifDidReceiveEvent(order));
                                                    }
                                                } else {
                                                    // Minutes until the next retry, truncated toward
                                                    // zero. Example: a retry 90 seconds ahead gives 1
                                                    // and posts a message, while 30 seconds ahead gives
                                                    // 0 and posts nothing; a date in the past also posts
                                                    // nothing.
                                                    long diff = nextRetryDate.getTime() - new Date().getTime();
                                                    long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                                                    if (remainingMinutes > 0) {
                                                        String orderStatus = OrderStatus.getStatusText(this, status);
                                                        // The localized format string receives the status
                                                        // text and then the minute count.
                                                        String message = String.format(getString(R.string.sent_order_status_error_next_retry_message), orderStatus, remainingMinutes);

                                                        EventBus.getDefault().postSticky(new CheckOrderStatusNotifDidReceiveEvent(message));
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // in this case we must only show the status
                                        if (!background) {
                                            EventBus.getDefault().postSticky(new CheckOrderStatusNotifDidReceiveEvent(order));
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        } catch (NumberFormatException e) {
            // nothing to do
        }
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void onReady() {
    }

    @Override
    public void onCreate() {
        // Set before anything else so that code reading FaxApplication.instance during the rest of
        // startup finds it.
        instance = this;

        super.onCreate();

        // LOGGING
        Context appContext = this;
        String logPath = FileUtils.getLogDirectory(appContext);

        // load version name
        CommonUtils.threadName = FileUtils.getAppVersionName(this);

        LogConfiguration logConfig = new LogConfiguration.Builder().tag("AppLogger").enableThreadInfo()
                .threadFormatter(new ThreadNameFormatter(null)).build();
        // Records go to a single log.txt in the log directory and pass through SecureLogFormatter.
        // The file is backed up by size at 1024 * 1024 * 10 = 10,485,760 bytes.
        FilePrinter filePrinter = new FilePrinter.Builder(logPath)
                .fileNameGenerator(new ChangelessFileNameGenerator("log.txt"))
                .flattener(new SecureLogFormatter(null))
                .backupStrategy(new FileSizeBackupStrategy(1024 * 1024 * 10)).build();

        try {
            // Any failure here is ignored and startup continues.
            XLog.init(logConfig, filePrinter);
        } catch (Exception ex) {
        }

        try {
            CommonUtils.init(this);
        } catch (Throwable t) {
        }

        // set package name for general reference
        packageName = getPackageName();

        // ERROR HANDLER FOR RX
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler.instance);

        // initialize prefs
        Hawk.init(this).build();

        // install the default event bus; it can be installed only once per process
        try {
            // The catch covers a default bus that already exists. Events with no subscriber
            // produce neither a log message nor a NoSubscriberEvent.
            EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus();
        } catch (Exception ex) {

        }

        // configure BackupManager
        backupManager = new BackupManager(this);

        // OpenCV: openCvReady is false if the libraries failed to load.
        openCvReady = OpenCVLoader.initDebug();

        soapClient = new SoapClient(this);

        // Both channels are created at startup so that order-status and incoming-fax notifications
        // have a channel to post to.
        FileUtils.createNotificationChannel(this,
                getString(R.string.notification_channel_id_check_order_status),
                getString(R.string.notification_channel_name_check_order_status),
                getString(R.string.notification_channel_description_check_order_status));

        FileUtils.createNotificationChannel(this,
                getString(R.string.notification_channel_id_new_incoming_fax),
                getString(R.string.notification_channel_name_new_incoming_fax),
                getString(R.string.notification_channel_description_new_incoming_fax));

        // attempt to load data from disk

        CountryList countries = (CountryList) FileUtils.loadObject(this, "countries.srl");
        this.countries = countries;
        // If countries.srl is missing or cannot be read, a new CountryList is built from the
        // bundled JSON resource. A list that loads is kept as it is, even when empty.
        if (countries == null) {
            countries = new CountryList();
            this.countries = countries;

            if (countries.countries == null || countries.countries.size() == 0) {
                // Import seed data from included resource file
                String jsonString = null;
                int countriesResId = ArrayResources.countries;
                try {
                    InputStream is = getResources().openRawResource(countriesResId);
                    // available() is taken as the full resource size and a single read fills the
                    // buffer; the bytes are then decoded as UTF-8.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    jsonString = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    // On a read failure jsonString stays null, and the new country list is left
                    // without imported entries.
                    XLog.e("Error", ex);
                }

                if (jsonString != null) {
                    try {
                        JSONArray countryItems = new JSONArray(jsonString);
                        int countryCount = countryItems.length();
                        if (countryCount > 0) {
                            if (countries.countries == null)
                                countries.countries = new ArrayList<>();

                            // Each item needs isoCode, four boolean support flags and a phoneCodes
                            // array. A missing key throws JSONException, which stops the import
                            // but keeps the countries already added.
                            for (int i = 0; i < countryCount; i++) {
                                JSONObject item = countryItems.getJSONObject(i);

                                String isoCode = item.getString("isoCode");
                                boolean hasFreeFax = item.getBoolean("freeFaxSupported");
                                boolean hasFax = item.getBoolean("faxSupported");
                                boolean hasSms = item.getBoolean("smsSupported");
                                boolean hasLetter = item.getBoolean("letterSupported");
                                JSONArray phoneCodesArr = item.getJSONArray("phoneCodes");
                                ArrayList<String> phoneCodes = new ArrayList<>();

                                for (int c = 0; c < phoneCodesArr.length(); c++) {
                                    // Phone codes are stored as strings whatever their JSON type,
                                    // so the number 49 becomes "49".
                                    phoneCodes.add(phoneCodesArr.get(c).toString());
                                }

                                Country country = new Country(isoCode, hasFreeFax, hasFax, hasSms, hasLetter, phoneCodes);
                                countries.countries.add(country);
                            }
                        }
                    } catch (JSONException ex) {
                        XLog.e("Importing seed data failed.", ex);
                    }
                }
            }
        }

        // The list saved by the last successful fetch. A null result leaves voxboneCountries unset
        // until fetchVoxboneCountries succeeds.
        ArrayList<GeoCountry> loadVoxboneCountry = (ArrayList<GeoCountry>) FileUtils.loadObject(this, "voxbonecountries.srl");
        if (loadVoxboneCountry != null) {
            voxboneCountries = loadVoxboneCountry;
        }


        // start server if enabled in settings
        if (Settings.instance.fileServerEnabled)
            initWebServer();

        // initialze cloud storage manager
        cloudStorage = new CloudStorageManager();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so this reset does not run on real
        // devices.
        FaxApplication.instance = null;
    }

    public int largeIconResId;

    /**
     * Creates and configures the server once, then starts it. If start throws IOException, the
     * instance is dropped and false is returned, so a later call builds a new one. A call while a
     * server exists starts the same object again.
     */
    public boolean initWebServer() {
        if (webServer == null) {
            webServer = new FileWebServer(this, FileUtils.getDocumentsDirectory(this));
            Settings.instance.language.toLowerCase(Locale.US);
            Objects.requireNonNull(webServer);

            webServer.allowedMimeTypes = FileUtils.getAcceptedMimeTypes(DocumentsListType.ALL);
            webServer.title = FileUtils.getAppName(this);
            webServer.prologue = getString(R.string.web_server_prologue_text);
            // The footer is the app name and the version name separated by a space.
            webServer.footer = String.format("%s %s", FileUtils.getAppName(this), FileUtils.getAppVersionName(this));
        }

        try {
            webServer.start();
            return true;
        } catch (IOException ex) {
            webServer = null;
            return false;
        }
    }

    @SuppressLint("CheckResult")
    public void registerPushUser(final String token, final boolean force) {
        final String userId = FileUtils.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            String lastRegisteredUserId = Hawk.get("pushNotificationUser", null);
            // Registration runs when no user is stored in Hawk, when the stored user differs
            // ignoring case, or when force is false. Only a forced call for the same stored user
            // skips it.
            if(lastRegisteredUserId == null || !lastRegisteredUserId.equalsIgnoreCase(userId) || !force) {
                RetrofitClient client = RetrofitClient.instance;
                Objects.requireNonNull(client);
                CommonUtils.logInfo("Start registering push notification user.");
                RegisterDevice registerDevice = new RegisterDevice(client, userId, token);

                new SingleCreate<>(registerDevice)
                        .observeOn(Schedulers.computation())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(Object response) {
                                // The user and token are saved only when the server returns true.
                                // An error leaves Hawk unchanged because onError does nothing.
                                if ((Boolean) response) {
                                    Hawk.put("pushNotificationUser", userId);
                                    Hawk.put("notificationToken", token);
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {

                            }
                        });
            }
        } else {
            // Without a user id, the call is retried after 5 seconds on the main thread. Counts 1
            // to 3 schedule a retry; the fourth resets the counter to 0 and stops, giving three
            // retries.
            pushRetryCount++;
            if (pushRetryCount > 3) {
                pushRetryCount = 0;
                return;
            }

            Completable.complete().delay(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> registerPushUser(token, force));
        }
    }

    /**
     * Does nothing when there is no user id, and unlike registerPushUser it does not retry.
     */
    public void unregisterPushUser(final String token) {
        final String userId = FileUtils.getUserId();

        if (!TextUtils.isEmpty(userId)) {
            RetrofitClient client = RetrofitClient.instance;
            Objects.requireNonNull(client);
            CommonUtils.logInfo("Start unregister push notification user.");
            DeviceTokenRegistration deviceTokenRegistration = new DeviceTokenRegistration(client, userId, token);

            new SingleCreate<>(deviceTokenRegistration)
                    .observeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            // The stored push user and token are removed only on a true response.
                            if ((Boolean) response) {
                                Hawk.delete("pushNotificationUser");
                                Hawk.delete("notificationToken");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Returns false for a null event or an unknown type. Otherwise it checks the event's id
     * against the recorded list, and since empty ids are never added, such an event is never
     * found.
     */
    public boolean hasEventId(String type, AppEvent event) {
        if (event == null) {
            return false;
        }

        return eventIdsByType.containsKey(type) && eventIdsByType.get(type).contains(event.getId());

    }

    public boolean isEnabled = true;
}
