/*
 * Holds a status message with its id and date and moves it through a Parcel. On write, CommonUtils
 * converts the SpannableString text to a String, and on read the matching CommonUtils call turns
 * it back.
 */
package de.pridalin.faxdelib.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import common.util.CommonUtils;

import java.util.Date;

public class StatusText implements Parcelable
{
	public long statusId;
	public SpannableString text;
	public Date date;

	public StatusText()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.statusId);
		dest.writeString(CommonUtils.spanToString(this.text));
		dest.writeLong(this.date != null ? this.date.getTime() : 0);
	}

	public static final Parcelable.Creator<StatusText> CREATOR = new Parcelable.Creator<StatusText>()
	{
		@Override
		public StatusText createFromParcel(Parcel parcel)
		{
			return new StatusText(parcel);
		}

		@Override
		public StatusText[] newArray(int size)
		{
			return new StatusText[size];
		}
	};

	public StatusText(Parcel source)
	{
		super();

		this.statusId = source.readLong();
		this.text = CommonUtils.spanFromString(source.readString());
		long time = source.readLong();
		// The date is written as 0 when null, and only values above 0 become a Date, so a null
		// date is restored as null.
		if (time > 0) {
			this.date = new Date(time);
		}
	}
}
