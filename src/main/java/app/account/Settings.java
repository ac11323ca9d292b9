package app.account;

import android.text.TextUtils;

import app.startup.FaxApplication;

import d.n.a.g_2;

import de.pridalin.faxdelib.model.BackupFrequency;
import de.pridalin.faxdelib.model.FaxCover;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Settings {

	/**
	 * Any other device language falls back to the default "en".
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

	public Settings() {
		// Must run before updateSupportEmail, which picks the address from language.
		detectLanguage();
		updateSupportEmail();
		// Load preferences
		fileServerEnabled = g_2.c("isFileServerEnabled", false);
		// Each key read here must match the key written in save(), or the value is lost between
		// runs.
		faxCoverEnabled = g_2.c("isFaxCoverEnabled", faxCoverEnabled);
		String value = g_2.c("faxCoverType", null);
		if (value != null) {
			coverType = FaxCover.Type.getType(value);
		}
		statusMessagesEnabled = g_2.c("isStatusMessagesActivated", statusMessagesEnabled);
		faxSender = g_2.c("faxSender", faxSender);
		faxHeader = g_2.c("faxHeader", faxHeader);
		crashReportEnabled = g_2.c("useCrashReport", false);
		pushNotificationEnabled = g_2.c("pushNotificationEnabled", false);

		String temp = (String) g_2.b("stationery");
		// A saved stationery path is dropped if the file no longer exists, and save() then removes
		// the key.
		if (!TextUtils.isEmpty(temp)) {
			File file = new File(temp);
			if (file.exists()) {
				stationery = file;
			}
		}
		defaultStationeryEnabled = g_2.c("useDefaultStationery", false);
		faxSignature = (String) g_2.b("faxSignature");
		backupLocation = (String) g_2.b("backupLocation");
		backupPeriodically = g_2.c("backupPeriodically", false);
		value = g_2.c("backupFrequency", null);
		if (value != null) {
			backupFrequency = BackupFrequency.getFrequency(value);
		}
	}

	public final void detectLanguage() {

		// Only the language code counts, so de_AT and de_DE both give "de".
		String language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
		if (supportedLanguages.contains(language)) {
			this.language = language;
		}
	}

	public final void updateSupportEmail() {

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

		// Any language other than "de" maps to Locale.US.
		switch (language) {
			case "de":
				return Locale.GERMAN;
			default:
				return Locale.US;
		}
	}

	public void save() {
		//write preferences
		g_2.d("isFileServerEnabled", fileServerEnabled);
		g_2.d("isFaxCoverEnabled", faxCoverEnabled);
		g_2.d("faxCoverType", coverType.getName());
		g_2.d("isStatusMessagesActivated", statusMessagesEnabled);
		g_2.d("faxSender", faxSender);
		g_2.d("faxHeader", faxHeader);
		g_2.d("useCrashReport", crashReportEnabled);
		g_2.d("pushNotificationEnabled", pushNotificationEnabled);
		if (stationery != null) {
			g_2.d("stationery", stationery.getAbsolutePath());
		} else {
			g_2.a("stationery");
		}
		g_2.d("useDefaultStationery", defaultStationeryEnabled);
		g_2.d("faxSignature", faxSignature);
		g_2.d("backupLocation", backupLocation);
		g_2.d("backupPeriodically", backupPeriodically);
		g_2.d("backupFrequency", backupFrequency.getValue());
		// Signals that the saved settings changed, after all values are written.
		FaxApplication.instance.backupManager.dataChanged();
	}

}
