/*
 * One bookable session of a venue that can travel in an Intent or Bundle. writeToParcel writes its
 * nine string fields in a fixed order, the Parcel constructor reads them back in the same order,
 * and CREATOR lets the framework rebuild single instances and arrays. The no-argument constructor
 * leaves every field null.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场馆的一个场次。status "1" 可参与（AA），"0" 可预订；price "0.0" 为免费。
 */
public class Good implements Parcelable {
	private String id;
	private String price;
	private String originalPrice;
	private String status;
	private String orderType;// "未订" 或缺的人数
	private String beginTime;
	private String endTime;
	private String type;
	private String orderTime;

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getType() {
		return type;
	}

	public String getOrderTime() {
		return orderTime;
	}

	@Override
	public String toString() {
		return "Good [id=" + id
				+ ", price=" + price
				+ ", originalPrice=" + originalPrice
				+ ", status=" + status
				+ ", orderType=" + orderType
				+ ", beginTime=" + beginTime
				+ ", endTime=" + endTime
				+ ", type=" + type
				+ ", orderTime=" + orderTime + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in Good(Parcel).
		dest.writeString(id);
		dest.writeString(price);
		dest.writeString(originalPrice);
		dest.writeString(status);
		dest.writeString(orderType);
		dest.writeString(beginTime);
		dest.writeString(endTime);
		dest.writeString(type);
		dest.writeString(orderTime);
	}

	public Good() {

	}

	/**
	 * Reads in declaration order; a new field must be added at the same place here and in
	 * writeToParcel, or every later field shifts by one.
	 */
	public Good(Parcel in) {
		this.id = in.readString();
		this.price = in.readString();
		this.originalPrice = in.readString();
		this.status = in.readString();
		this.orderType = in.readString();
		this.beginTime = in.readString();
		this.endTime = in.readString();
		this.type = in.readString();
		this.orderTime = in.readString();
	}

	public static final Creator<Good> CREATOR = new Creator<Good>() {
		@Override
		public Good createFromParcel(Parcel source) {
			return new Good(source);
		}

		@Override
		public Good[] newArray(int size) {
			// The array entries start as null and are filled by the framework.
			return new Good[size];
		}
	};
}
