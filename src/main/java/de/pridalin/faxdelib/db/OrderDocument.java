/*
 * Holds a document's id, file name and page count and moves them through a Parcel; the Parcel
 * constructor reads the three fields in the order writeToParcel writes them, and Order parcels its
 * document list through this CREATOR.
 */
package de.pridalin.faxdelib.db;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDocument implements Parcelable
{
	public long documentId;
	public String fileName;
	public int pageCount;

	public OrderDocument()
	{
		this.pageCount = 0;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.documentId);
		dest.writeString(this.fileName);
		dest.writeInt(this.pageCount);
	}

	public static final Parcelable.Creator<OrderDocument> CREATOR = new Parcelable.Creator<OrderDocument>()
	{
		@Override
		public OrderDocument createFromParcel(Parcel parcel)
		{
			return new OrderDocument(parcel);
		}

		@Override
		public OrderDocument[] newArray(int size)
		{
			return new OrderDocument[size];
		}
	};

	public OrderDocument(Parcel source)
	{
		super();

		this.documentId = source.readLong();
		this.fileName = source.readString();
		this.pageCount = source.readInt();
	}
}
