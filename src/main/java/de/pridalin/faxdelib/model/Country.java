/*
 * Holds a country's code, its fax, SMS and letter service flags and its languages, with cached
 * helpers for a localized name and a primary language. Instances are parceled field by field, and
 * loadFlag reads a flag image from the app assets by code.
 */
package de.pridalin.faxdelib.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Country implements Parcelable, Serializable {
	public String code;
	public boolean faxLocal;
	public boolean faxInternational;
	public boolean smsSupported;
	public boolean letterSupported;
	public List<String> languages;

	/**
	 * Transient caches filled on first use; primaryLanguage is parceled but displayName is not.
	 */
	public transient String displayName;
	public transient String primaryLanguage;  // first language from the list

	public Country(String code, boolean faxLocal, boolean faxInternational, boolean smsSupported, boolean letterSupported, List<String> languages) {
		this.code = code;
		this.faxLocal = faxLocal;
		this.faxInternational = faxInternational;
		this.smsSupported = smsSupported;
		this.letterSupported = letterSupported;
		this.languages = languages;
	}

	public static Bitmap loadFlag(Context context, String countryCode) {
		// Stays null when context or code is null, when the asset is missing (the IOException is
		// swallowed) or when decoding fails.
		Bitmap bitmap = null;
		if (context != null && countryCode != null) {
			// Lowercases with Locale.US, so "DE" opens flags/de.png whatever the device locale.
			try (InputStream ims = context.getAssets().open("flags/" + countryCode.toLowerCase(Locale.US) + ".png")) {
				bitmap = BitmapFactory.decodeStream(ims);
			} catch (IOException ex) {
			}
		}
		return bitmap;
	}

	public String getDisplayName() {
		if (displayName == null) {
			// Uses the default locale and is cached after the first call, so a later locale change
			// is not reflected.
			displayName = new Locale("", code).getDisplayCountry();
		}
		return displayName;
	}

	public String getPrimaryLanguage() {
		// Takes the first entry. A null or empty list leaves it null, and a value already set,
		// such as one read from a parcel, is kept.
		if (primaryLanguage == null && languages != null && languages.size() > 0) {
			primaryLanguage = languages.get(0);
		}
		return primaryLanguage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeByte((byte) (faxLocal ? 1 : 0));
		dest.writeByte((byte) (faxInternational ? 1 : 0));
		dest.writeByte((byte) (smsSupported ? 1 : 0));
		dest.writeByte((byte) (letterSupported ? 1 : 0));
		dest.writeStringList(languages);
		dest.writeString(primaryLanguage);
	}

	@SuppressWarnings("WeakerAccess")
	public Country(Parcel in) {
		code = in.readString();
		faxLocal = in.readByte() == 1;
		faxInternational = in.readByte() == 1;
		smsSupported = in.readByte() == 1;
		letterSupported = in.readByte() == 1;
		languages = in.createStringArrayList();
		primaryLanguage = in.readString();
	}

	public static final Creator<Country> CREATOR = new Creator<Country>() {
		@Override
		public Country createFromParcel(Parcel in) {
			return new Country(in);
		}

		@Override
		public Country[] newArray(int size) {
			return new Country[size];
		}
	};

	/**
	 * Orders countries by localized display name, ignoring case; each argument is cast to Country.
	 */
	public static class CountryNameComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			Country c1 = (Country) lhs;
			Country c2 = (Country) rhs;
			String name1 = c1.getDisplayName();
			String name2 = c2.getDisplayName();
			return name1.compareToIgnoreCase(name2);
		}
	}
}
