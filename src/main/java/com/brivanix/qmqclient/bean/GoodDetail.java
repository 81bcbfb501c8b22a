/*
 * Read-only detail of one session: venue, time, price and location as strings, money and counts as
 * numbers, plus the joined members. The class comment treats a moeny value of 0 or below as free,
 * so both 0.0 and negative values count as free.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

/**
 * 场次详情。moeny 为总价（不大于0为免费），number 为场次人数。
 */
public class GoodDetail {
	private String id;
	private String stadiumId;
	private String stadiumName;
	private String stadiumImage;
	private String categoryId;
	private String tiemDetails;
	private String details;
	private int status;// 1 可开发票
	private double moeny;
	private int number;
	private String originalPrice;
	private String address;
	/**
	 * Longitude and latitude are strings and must be parsed before use as numbers.
	 */
	private String longitude;
	private String latitude;
	private String beginTime;
	private String endTime;
	private String flag;
	private int missNum;
	private int allNum;
	/**
	 * Nothing here initialises it, so it stays null when absent.
	 */
	private List<Member> memberList;

	public String getId() {
		return id;
	}

	public String getStadiumId() {
		return stadiumId;
	}

	public String getStadiumName() {
		return stadiumName;
	}

	public String getStadiumImage() {
		return stadiumImage;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getTiemDetails() {
		return tiemDetails;
	}

	public String getDetails() {
		return details;
	}

	public int getStatus() {
		return status;
	}

	public double getMoeny() {
		return moeny;
	}

	public int getNumber() {
		return number;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFlag() {
		return flag;
	}

	public int getMissNum() {
		return missNum;
	}

	public int getAllNum() {
		return allNum;
	}

	public List<Member> getMemberList() {
		return memberList;
	}
}
