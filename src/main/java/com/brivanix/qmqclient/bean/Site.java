/*
 * Holds one venue as read-only values, with a toString that covers every field. Fields absent from
 * a given response keep Java defaults: strings are null, ints are 0 and zongScore is 0.0. A score
 * of 0 therefore cannot be told apart from a missing score.
 */
package com.brivanix.qmqclient.bean;

/**
 * 场馆。详情（1010）才有电话、坐标、评分和设施。
 */
public class Site {
	private String id;
	private String name;
	private String address;
	private String price;
	private String originalPrice;
	private String range;
	private String photoThumbnail;
	private String categoryId;
	private String phone;
	private String telephone;
	private int phoneNum;// 拨打次数
	/**
	 * Coordinates are strings. Double.parseDouble is needed before numeric use, and it throws on
	 * null or non-numeric text.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Use "1".equals(getCollectionStatus()) so a null value reads as not collected instead of
	 * throwing.
	 */
	private String collectionStatus;// "1" 已收藏
	/**
	 * The overall score is a double, while score and serviceScore are ints.
	 */
	private double zongScore;
	private int score;// 场地环境
	private int serviceScore;// 服务态度
	/**
	 * Splitting on "," turns "0,2,5" into ["0","2","5"]; calling split on a null value throws
	 * NullPointerException.
	 */
	private String facilities;// 如 "0,2,5"
	private String number;// 评论数

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getRange() {
		return range;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getPhone() {
		return phone;
	}

	public String getTelephone() {
		return telephone;
	}

	public int getPhoneNum() {
		return phoneNum;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public double getZongScore() {
		return zongScore;
	}

	public int getScore() {
		return score;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public String getFacilities() {
		return facilities;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public String toString() {
		return "Site [id=" + id
				+ ", name=" + name
				+ ", address=" + address
				+ ", price=" + price
				+ ", originalPrice=" + originalPrice
				+ ", range=" + range
				+ ", photoThumbnail=" + photoThumbnail
				+ ", categoryId=" + categoryId
				+ ", phone=" + phone
				+ ", telephone=" + telephone
				+ ", phoneNum=" + phoneNum
				+ ", longitude=" + longitude
				+ ", latitude=" + latitude
				+ ", collectionStatus=" + collectionStatus
				+ ", zongScore=" + zongScore
				+ ", score=" + score
				+ ", serviceScore=" + serviceScore
				+ ", facilities=" + facilities
				+ ", number=" + number + "]";
	}
}
