/*
 * Holds one nearby session listing as read-only values.
 */
package com.brivanix.qmqclient.bean;

/**
 * 附近的场次。stadiumMoney 为每人价格，0 为免费。
 */
public class NearbyGood {
	private String id;
	private String stadiumImages;
	private String stadiumName;
	private String ball;
	private String tiemDetails;
	/**
	 * This field is an int, while originalPrice, missNum and allNum are strings, so comparing the
	 * price with the original price, or doing arithmetic on the counts, needs a conversion on one
	 * side.
	 */
	private int stadiumMoney;
	private String originalPrice;
	private String missNum;
	private String allNum;

	public String getId() {
		return id;
	}

	public String getStadiumImages() {
		return stadiumImages;
	}

	public String getStadiumName() {
		return stadiumName;
	}

	public String getBall() {
		return ball;
	}

	public String getTiemDetails() {
		return tiemDetails;
	}

	public int getStadiumMoney() {
		return stadiumMoney;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getMissNum() {
		return missNum;
	}

	public String getAllNum() {
		return allNum;
	}
}
