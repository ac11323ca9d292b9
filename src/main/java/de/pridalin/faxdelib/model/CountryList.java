/*
 * Holds a country list with its update time and selects countries by language, code or service.
 */
package de.pridalin.faxdelib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CountryList implements Parcelable, Serializable {
	public List<Country> countries;
	public Date updatedAt;

	public CountryList() {
	}

	/**
	 * Keeps input order and adds each country at most once, because of the break after its first
	 * matching language.
	 */
	public static List<Country> filterByLanguage(String language, List<Country> countries) {
		List<Country> filtered = new ArrayList<>();
		for (Country country : countries) {
			for (String lang : country.languages) {
				if (language.equalsIgnoreCase(lang)) {
					filtered.add(country);
					break;
				}
			}
		}
		return filtered;
	}

	/**
	 * First case-insensitive code match, or null when none matches or no list is set.
	 */
	public Country findByCode(String code) {
		if (countries != null) {
			for (Country country : countries) {
				if (country.code.equalsIgnoreCase(code)) {
					return country;
				}
			}
		}

		return null;
	}

	/**
	 * Returns null when no list is set. Otherwise it returns a new list, skipping countries that
	 * have no display name.
	 */
	public List<Country> filterByOrderType(OrderType orderType, boolean cityCode) {
		if (countries != null) {
			List<Country> filtered = new ArrayList<>();
			for (Country country : countries) {
				if (country.getDisplayName() != null) {
					// positions of the order types in OrderType
					switch (orderType.ordinal()) {
						// Ordinal 0 keeps all countries; 1 uses the international fax flag when
						// cityCode is true and the local one otherwise; 2 uses letters, 3 SMS; any
						// other ordinal adds nothing.
						case 0:
							filtered.add(country);
							break;
						case 1:
							if (cityCode) {
								if (country.faxInternational) {
									filtered.add(country);
								}
							} else {
								if (country.faxLocal) {
									filtered.add(country);
								}
							}
							break;
						case 2:
							if (country.letterSupported) {
								filtered.add(country);
							}
							break;
						case 3:
							if (country.smsSupported) {
								filtered.add(country);
							}
							break;
					}
				}
			}
			return filtered;
		}

		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(countries);
		// A null date is written as 0, and the reader turns any value not above 0 back into null.
		dest.writeLong(updatedAt != null ? updatedAt.getTime() : 0);
	}

	private CountryList(Parcel in) {
		countries = new ArrayList<>();
		in.readTypedList(countries, Country.CREATOR);
		long recent = in.readLong();
		if (recent > 0) {
			this.updatedAt = new Date(recent);
		}
	}

	public static final Creator<CountryList> CREATOR = new Creator<CountryList>() {
		@Override
		public CountryList createFromParcel(Parcel in) {
			return new CountryList(in);
		}

		@Override
		public CountryList[] newArray(int size) {
			return new CountryList[size];
		}
	};
}
