/*
 * Holds one open meetup together with its participant list. All codes and counts are strings, so
 * checks such as whether it is full, or what the sex limit is, must compare text.
 */
package com.brivanix.qmqclient.bean;

import java.util.ArrayList;

/**
 * 自由约。missNum "0" 为已满；sex "-1" 不限 "0" 男 "1" 女；material "1" 提供器材。
 */
public class ZiYouYue {
	private String id;
	private String name;
	private String photo;
	private String range;
	private String beginTime;
	private String endTime;
	/**
	 * Because this is text, "00" or " 0" would not equal "0"; Integer.parseInt is needed for
	 * arithmetic and throws on null.
	 */
	private String missNum;
	private String memberName;
	private String categoryName;
	private String address;
	private String sex;
	private String material;
	private String remark;
	/**
	 * Null when no participants were set.
	 */
	private ArrayList<MemberZiYouYue> memberList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getRange() {
		return range;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getMissNum() {
		return missNum;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getAddress() {
		return address;
	}

	public String getSex() {
		return sex;
	}

	public String getMaterial() {
		return material;
	}

	public String getRemark() {
		return remark;
	}

	public ArrayList<MemberZiYouYue> getMemberList() {
		return memberList;
	}
}
