package de.pridalin.faxdelib.db;

import android.os.Parcel;
import android.os.Parcelable;

import de.pridalin.faxdelib.model.Country;
import de.pridalin.faxdelib.model.OrderType;

import app.backup2.PhoneNumberUtils;

import java.util.Date;

public class Recipient implements Parcelable
{
	public OrderType type;
	public long recipientId;
	public Country country;
	public String name;
	public String formattedName;
	public String street;
	public String city;
	public Date birthDate;

	public Recipient()
	{
		this.type = OrderType.UNKNOWN;
	}

	/**
	 * Derives formattedName from name on first use and caches it. Later changes to name do not
	 * update the cached value. A null name leaves it null.
	 */
	public String getFormattedName()
	{
		if (this.formattedName == null && this.name != null) {
			this.formattedName = PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.stripNonDigits(this.name), null);
		}

		return this.formattedName;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		return this.name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.recipientId);
		// The country is nested with the same flags and read back with Country's class loader.
		dest.writeParcelable(this.country, flags);
		dest.writeString(this.name);
		dest.writeString(this.formattedName);
		// A null street or city is written as "", so it comes back as an empty string, not null.
		dest.writeString(this.street != null ? this.street : "");
		dest.writeString(this.city != null ? this.city : "");
		dest.writeLong(this.birthDate != null ? this.birthDate.getTime() : 0);
		// The type is written last as its int value, and the Parcel constructor reads it last.
		dest.writeInt(this.type.getValue());
	}

	public static final Parcelable.Creator<Recipient> CREATOR = new Parcelable.Creator<Recipient>()
	{
		@Override
		public Recipient createFromParcel(Parcel parcel)
		{
			return new Recipient(parcel);
		}

		@Override
		public Recipient[] newArray(int size)
		{
			return new Recipient[size];
		}
	};

	public Recipient(Parcel source)
	{
		super();

		// Default value, replaced by the value read at the end of the parcel.
		this.type = OrderType.UNKNOWN;

		this.recipientId = source.readLong();
		this.country = source.readParcelable(Country.class.getClassLoader());
		this.name = source.readString();
		this.formattedName = source.readString();
		this.street = source.readString();
		this.city = source.readString();
		long birthTime = source.readLong();
		this.birthDate = birthTime != 0 ? new Date(birthTime) : null;
		this.type = OrderType.getOrderType(source.readInt());
	}
}
