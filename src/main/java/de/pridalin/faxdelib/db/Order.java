/*
 * Describes one outgoing order with its recipients and documents and moves it through a Parcel.
 * The Parcel constructor reads the fields in the order writeToParcel writes them and hands the two
 * lists to Recipient.CREATOR and OrderDocument.CREATOR. Enum fields travel as their int values and
 * are mapped back through the enums' lookup methods.
 */
package de.pridalin.faxdelib.db;

import android.os.Parcel;
import android.os.Parcelable;

import de.pridalin.faxdelib.model.ActivityBoxType;
import de.pridalin.faxdelib.model.OrderStatus;
import de.pridalin.faxdelib.model.OrderType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Sorted by orderId through the raw Comparable. Equality also takes jobId and userId into
 * account.
 */
public class Order implements Comparable, Parcelable
{
	public long orderId;
	public OrderType type;
	public ActivityBoxType boxType;
	public Date createdDate;
	public int jobId;
	public int pageCount;
	public Date sentDate;
	public int sendError;
	public OrderStatus status;
	public String userId;
	public boolean inColor;
	public List<Recipient> recipients;
	public List<OrderDocument> documents;

	/**
	 * type, boxType and status start as UNKNOWN so that writeToParcel, which calls getValue on
	 * each, has a value to write for a newly created order.
	 */
	public Order()
	{
		this.type = OrderType.UNKNOWN;
		this.boxType = ActivityBoxType.UNKNOWN;
		this.jobId = 0;
		this.status = OrderStatus.UNKNOWN;
	}

	@Override
	public int compareTo(Object obj)
	{
		// Subtracts the ids and narrows the result to int. With orderId 7 against 4 the result is
		// 3, so this order sorts after the other. Two orders with the same orderId compare as 0
		// even when equals says they differ.
		return (int)(this.orderId - (((Order)obj).orderId));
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

		if (!(obj instanceof Order)) {
			return false;
		}

		Order order = (Order)obj;
		// The same orderId with another jobId or userId is not equal, and hashCode uses the
		// same three fields.
		if (order.orderId != this.orderId ||
				order.jobId != this.jobId ||
				!Objects.equals(order.userId, this.userId))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.orderId, this.jobId, this.userId);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.orderId);
		dest.writeInt(this.type.getValue());
		dest.writeInt(this.boxType.getValue());
		// Null dates are written as 0, and only values above 0 become Dates when read, so a null
		// date comes back as null.
		dest.writeLong(this.createdDate != null ? this.createdDate.getTime() : 0);
		dest.writeInt(this.jobId);
		dest.writeInt(this.pageCount);
		dest.writeLong(this.sentDate != null ? this.sentDate.getTime() : 0);
		dest.writeInt(this.sendError);
		dest.writeInt(this.status.getValue());
		// A null userId is written as "", so it is read back as an empty string.
		dest.writeString(this.userId != null ? this.userId : "");
		dest.writeByte((byte)(this.inColor ? 1 : 0));
		dest.writeTypedList(this.recipients);
		dest.writeTypedList(this.documents);
	}

	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>()
	{
		@Override
		public Order createFromParcel(Parcel parcel)
		{
			return new Order(parcel);
		}

		@Override
		public Order[] newArray(int size)
		{
			return new Order[size];
		}
	};

	public Order(Parcel source)
	{
		super();

		this.type = OrderType.UNKNOWN;
		this.boxType = ActivityBoxType.UNKNOWN;
		this.jobId = 0;
		this.status = OrderStatus.UNKNOWN;

		this.orderId = source.readLong();
		this.type = OrderType.getOrderType(source.readInt());
		this.boxType = ActivityBoxType.getBoxType(source.readInt());
		long time = source.readLong();
		if (time > 0) {
			this.createdDate = new Date(time);
		}
		this.jobId = source.readInt();
		this.pageCount = source.readInt();
		time = source.readLong();
		if (time > 0) {
			this.sentDate = new Date(time);
		}
		this.sendError = source.readInt();
		this.status = OrderStatus.getStatus(source.readInt());
		this.userId = source.readString();
		this.inColor = source.readByte() == 1;
		// Each list is a new ArrayList filled by readTypedList, so an order read from a Parcel
		// never has null recipients or documents.
		this.recipients = new ArrayList<>();
		source.readTypedList(this.recipients, Recipient.CREATOR);
		this.documents = new ArrayList<>();
		source.readTypedList(this.documents, OrderDocument.CREATOR);
	}
}
