/*
 * Read-only record of one session that can still take invitees; every field, including the
 * count-like missNum, is a string.
 */
package com.brivanix.qmqclient.bean;

/**
 * 我发起的、还能邀请别人加入的场次
 */
public class EnableGood {
	private String id;
	private String stadiumName;
	private String stadiumImage;
	private String tiemDetails;
	private String details;
	private String missNum;

	public String getId() {
		return id;
	}

	public String getStadiumName() {
		return stadiumName;
	}

	public String getStadiumImage() {
		return stadiumImage;
	}

	public String getTiemDetails() {
		return tiemDetails;
	}

	public String getDetails() {
		return details;
	}

	public String getMissNum() {
		return missNum;
	}

	@Override
	public String toString() {
		// Prints all six fields; a null field shows as "null".
		return "EnableGood [id=" + id
				+ ", stadiumName=" + stadiumName
				+ ", stadiumImage=" + stadiumImage
				+ ", tiemDetails=" + tiemDetails
				+ ", details=" + details
				+ ", missNum=" + missNum + "]";
	}
}
