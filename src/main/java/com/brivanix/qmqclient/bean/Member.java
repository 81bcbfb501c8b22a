/*
 * Carries a user summary that can be passed between Android components as a Parcelable.
 * writeToParcel writes the thirteen fields in a fixed order, the Member(Parcel) constructor reads
 * them back in that same order, and CREATOR lets the platform rebuild single objects and arrays.
 * The no-argument constructor and the two setters allow building a minimal instance with only id
 * and name set. Every other field then keeps its Java default, which is null for strings and 0 for
 * ints.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户概要（列表、邀请、参与者）。也可只设 id 和 memberName 用来打开个人资料。
 */
public class Member implements Parcelable {
	private String id;
	private String memberName;
	private String memberImages;// 头像
	private String positionName;
	private String number;// 参与场数
	private int sex;// 0 男 1 女
	private String range;
	private String status;
	private String phone;
	private int attentionNum;
	private int initiateNum;
	private int fail;
	private int zanNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberImages() {
		return memberImages;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getNumber() {
		return number;
	}

	public int getSex() {
		return sex;
	}

	public String getRange() {
		return range;
	}

	public String getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public int getInitiateNum() {
		return initiateNum;
	}

	public int getFail() {
		return fail;
	}

	public int getZanNum() {
		return zanNum;
	}

	@Override
	public String toString() {
		return "Member [id=" + id
				+ ", memberName=" + memberName
				+ ", memberImages=" + memberImages
				+ ", positionName=" + positionName
				+ ", number=" + number
				+ ", sex=" + sex
				+ ", range=" + range
				+ ", status=" + status
				+ ", phone=" + phone
				+ ", attentionNum=" + attentionNum
				+ ", initiateNum=" + initiateNum
				+ ", fail=" + fail
				+ ", zanNum=" + zanNum + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents mask is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in Member(Parcel).
		dest.writeString(id);
		dest.writeString(memberName);
		dest.writeString(memberImages);
		dest.writeString(positionName);
		dest.writeString(number);
		// sex and the four counters use writeInt while the other fields use writeString, so
		// changing a field's type means changing both this write and the matching read.
		dest.writeInt(sex);
		dest.writeString(range);
		dest.writeString(status);
		dest.writeString(phone);
		dest.writeInt(attentionNum);
		dest.writeInt(initiateNum);
		dest.writeInt(fail);
		dest.writeInt(zanNum);
	}

	public Member() {

	}

	/**
	 * Each read consumes the next value in the parcel. Inserting or reordering a field on only one
	 * side shifts every later value, so an int could be read where a string was written.
	 */
	public Member(Parcel in) {
		this.id = in.readString();
		this.memberName = in.readString();
		this.memberImages = in.readString();
		this.positionName = in.readString();
		this.number = in.readString();
		this.sex = in.readInt();
		this.range = in.readString();
		this.status = in.readString();
		this.phone = in.readString();
		this.attentionNum = in.readInt();
		this.initiateNum = in.readInt();
		this.fail = in.readInt();
		this.zanNum = in.readInt();
	}

	/**
	 * The Parcelable contract requires this static field, which the platform looks up to create
	 * Member objects and arrays when unparcelling.
	 */
	public static final Creator<Member> CREATOR = new Creator<Member>() {
		@Override
		public Member createFromParcel(Parcel source) {
			return new Member(source);
		}

		@Override
		public Member[] newArray(int size) {
			return new Member[size];
		}
	};
}
