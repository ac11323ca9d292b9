/*
 * Holds one received fax's metadata and moves it through a Parcel; the Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. Two instances count as equal when
 * faxId and lineId match, whatever their other fields hold.
 */
package de.pridalin.faxdelib.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

public class IncomingFax implements Parcelable
{
	public long faxId;
	public long lineId;
	public String remoteNumber;
	public String localNumber;
	public String filePath;
	public String remoteName;
	public Date receivedDate;
	public int pageCount;
	public boolean read;
	public boolean archived;
	public Date readDate;

	public IncomingFax()
	{
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof IncomingFax)) {
			return false;
		}

		IncomingFax fax = (IncomingFax)obj;
		if (fax.faxId != faxId || fax.lineId != lineId) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, so equal faxes share a hash code.
		return java.util.Objects.hash(faxId, lineId);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.faxId);
		dest.writeLong(this.lineId);
		dest.writeString(this.remoteNumber);
		dest.writeString(this.localNumber);
		dest.writeString(this.filePath);
		dest.writeString(this.remoteName);
		// A missing date is written as 0, and the reader only creates a Date for values above 0,
		// so null survives the round trip; a date at or before the epoch also comes back as null.
		dest.writeLong(this.receivedDate != null ? this.receivedDate.getTime() : 0);
		dest.writeInt(this.pageCount);
		// Booleans travel as one byte, 1 for true, and are read back by comparing with 1.
		dest.writeByte((byte)(this.read ? 1 : 0));
		dest.writeByte((byte)(this.archived ? 1 : 0));
		dest.writeLong(this.readDate != null ? this.readDate.getTime() : 0);
	}

	public static final Parcelable.Creator<IncomingFax> CREATOR = new Parcelable.Creator<IncomingFax>()
	{
		@Override
		public IncomingFax createFromParcel(Parcel parcel)
		{
			return new IncomingFax(parcel);
		}

		@Override
		public IncomingFax[] newArray(int size)
		{
			return new IncomingFax[size];
		}
	};

	public IncomingFax(Parcel source)
	{
		super();

		this.faxId = source.readLong();
		this.lineId = source.readLong();
		this.remoteNumber = source.readString();
		this.localNumber = source.readString();
		this.filePath = source.readString();
		this.remoteName = source.readString();
		long time = source.readLong();
		if (time > 0) {
			this.receivedDate = new Date(time);
		}
		this.pageCount = source.readInt();
		this.read = source.readByte() == 1;
		this.archived = source.readByte() == 1;
		time = source.readLong();
		if (time > 0) {
			this.readDate = new Date(time);
		}
	}
}
