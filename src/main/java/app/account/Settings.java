/*
 * Holds the app's user preferences in one shared instance. The constructor loads each preference
 * from the Hawk key-value store, and save() writes them all back. The interface language comes
 * from the device locale if it is in supportedLanguages; otherwise it stays "en". The support
 * address and the Locale returned by getLocale both follow from that language. save() also
 * notifies the application's backup manager after writing.
 */
package app.account;

import android.text.TextUtils;

import app.startup.FaxApplication;

import com.orhanobut.hawk.Hawk;

import de.pridalin.faxdelib.model.BackupFrequency;
import de.pridalin.faxdelib.model.FaxCover;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Settings {

	/**
	 * Language codes that detectLanguage accepts; any other device language leaves language at its
	 * default.
	 */
	public static final ArrayList<String> supportedLanguages = new ArrayList<>(Arrays.asList("en", "de"));

	//Instance
	public static Settings instance = new Settings();

	//Attributes
	public String language = "en";
	public String supportEmail;
	public boolean fileServerEnabled = false;
	public boolean faxCoverEnabled = false;
	public FaxCover.Type coverType = FaxCover.Type.CLASSIC;
	public boolean statusMessagesEnabled = true;
	public String faxSender;
	public String faxHeader;
	public boolean crashReportEnabled = false;
	public boolean pushNotificationEnabled = false;
	public boolean defaultStationeryEnabled = false;
	public File stationery;
	public String faxSignature;
	public String backupLocation;
	public boolean backupPeriodically = false;
	public BackupFrequency backupFrequency = BackupFrequency.DAY;

	/**
	 * The language must be detected before updateSupportEmail, which picks the address from it. A
	 * key that is absent from the store leaves the field at its initializer, or false where the
	 * default is given inline.
	 */
	public Settings() {
		detectLanguage();
		updateSupportEmail();
		// Load preferences
		fileServerEnabled = Hawk.get("isFileServerEnabled", false);
		faxCoverEnabled = Hawk.get("isFaxCoverEnabled", faxCoverEnabled);
		// The cover type and the backup frequency are stored as strings and converted back here;
		// with no stored string, the field keeps its default.
		String value = Hawk.get("faxCoverType", null);
		if (value != null) {
			coverType = FaxCover.Type.getType(value);
		}
		statusMessagesEnabled = Hawk.get("isStatusMessagesActivated", statusMessagesEnabled);
		faxSender = Hawk.get("faxSender", faxSender);
		faxHeader = Hawk.get("faxHeader", faxHeader);
		crashReportEnabled = Hawk.get("useCrashReport", false);
		pushNotificationEnabled = Hawk.get("pushNotificationEnabled", false);

		// A stored stationery path is used only if that file still exists; otherwise stationery
		// stays null.
		String temp = (String) Hawk.get("stationery");
		if (!TextUtils.isEmpty(temp)) {
			File file = new File(temp);
			if (file.exists()) {
				stationery = file;
			}
		}
		defaultStationeryEnabled = Hawk.get("useDefaultStationery", false);
		faxSignature = (String) Hawk.get("faxSignature");
		backupLocation = (String) Hawk.get("backupLocation");
		backupPeriodically = Hawk.get("backupPeriodically", false);
		value = Hawk.get("backupFrequency", null);
		if (value != null) {
			backupFrequency = BackupFrequency.getFrequency(value);
		}
	}

	public final void detectLanguage() {

		// Lowercased with Locale.US so the result doesn't depend on the device locale's casing
		// rules; for example, a German device yields "de".
		String language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
		if (supportedLanguages.contains(language)) {
			this.language = language;
		}
	}

	public final void updateSupportEmail() {

		// Only "de" selects the first address; every other language gets the second one.
		switch (language) {
			case "de":
				supportEmail = "support@helpdesk.example";
				break;
			default:
				supportEmail = "support@service-center.example";
				break;
		}
	}

	public Locale getLocale() {

		// Same mapping as updateSupportEmail: "de" maps to German, and anything else maps to
		// Locale.US.
		switch (language) {
			case "de":
				return Locale.GERMAN;
			default:
				return Locale.US;
		}
	}

	public void save() {
		//write preferences
		Hawk.put("isFileServerEnabled", fileServerEnabled);
		Hawk.put("isFaxCoverEnabled", faxCoverEnabled);
		Hawk.put("faxCoverType", coverType.getName());
		Hawk.put("isStatusMessagesActivated", statusMessagesEnabled);
		Hawk.put("faxSender", faxSender);
		Hawk.put("faxHeader", faxHeader);
		Hawk.put("useCrashReport", crashReportEnabled);
		Hawk.put("pushNotificationEnabled", pushNotificationEnabled);
		// A null stationery removes the key instead of storing a value, so the next load finds no
		// path and leaves stationery null.
		if (stationery != null) {
			Hawk.put("stationery", stationery.getAbsolutePath());
		} else {
			Hawk.delete("stationery");
		}
		Hawk.put("useDefaultStationery", defaultStationeryEnabled);
		Hawk.put("faxSignature", faxSignature);
		Hawk.put("backupLocation", backupLocation);
		Hawk.put("backupPeriodically", backupPeriodically);
		Hawk.put("backupFrequency", backupFrequency.getValue());
		// Runs after every value has been written, so the backup manager is told about the full
		// set of changed preferences.
		FaxApplication.instance.backupManager.dataChanged();
	}

}
