/*
 * Holds a fax recipient's number, name, country and last use, and moves them through a Parcel in a
 * fixed field order that the Parcel constructor mirrors; Order parcels its recipient list through
 * this CREATOR. getFormattedNumber fills in the formatted number lazily from the raw number.
 */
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
	public String number;
	public String formattedNumber;
	public String numberLabel;
	public String name;
	public Date lastUse;

	public Recipient()
	{
		this.type = OrderType.UNKNOWN;
	}

	/**
	 * Derives formattedNumber from number on first use and caches it. Later changes to number do
	 * not update the cached value. A null number leaves it null.
	 */
	public String getFormattedNumber()
	{
		if (this.formattedNumber == null && this.number != null) {
			this.formattedNumber = PhoneNumberUtils.normalizeNumber(PhoneNumberUtils.stripNonDigits(this.number), null);
		}

		return this.formattedNumber;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		// Returns the raw number, which may be null.
		return this.number;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.recipientId);
		// country is written as a nested Parcelable and read back with Country's class loader.
		dest.writeParcelable(this.country, flags);
		dest.writeString(this.number);
		dest.writeString(this.formattedNumber);
		// A null numberLabel or name is written as "", so it comes back as an empty string, not null.
		dest.writeString(this.numberLabel != null ? this.numberLabel : "");
		dest.writeString(this.name != null ? this.name : "");
		dest.writeLong(this.lastUse != null ? this.lastUse.getTime() : 0);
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

		this.type = OrderType.UNKNOWN;

		this.recipientId = source.readLong();
		this.country = source.readParcelable(Country.class.getClassLoader());
		this.number = source.readString();
		this.formattedNumber = source.readString();
		this.numberLabel = source.readString();
		this.name = source.readString();
		long birthTime = source.readLong();
		// Unlike the other Parcelable types here, any non-zero value becomes a Date, so a lastUse
		// before the epoch survives; 0, the value written for null, becomes null.
		this.lastUse = birthTime != 0 ? new Date(birthTime) : null;
		// type is written last, after lastUse, so it is read last; this value replaces the UNKNOWN
		// assigned above.
		this.type = OrderType.getOrderType(source.readInt());
	}
}
