/*
 * Holds one invitation entry as read-only values: every field is private and has only a getter, so
 * callers can read the status, counts, date and phone but cannot change them.
 */
package com.brivanix.qmqclient.bean;

/**
 * 邀请列表的一条。status 0 接受 1 拒绝。
 */
public class Invitation {
	private String memberImages;
	private String memberName;
	private int status;
	private int allNum;
	private int missNum;
	private String createDate;
	private String phone;

	public String getMemberImages() {
		return memberImages;
	}

	public String getMemberName() {
		return memberName;
	}

	public int getStatus() {
		return status;
	}

	public int getAllNum() {
		return allNum;
	}

	public int getMissNum() {
		return missNum;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getPhone() {
		return phone;
	}
}
