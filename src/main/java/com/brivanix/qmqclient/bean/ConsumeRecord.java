/*
 * Read-only record of one spending entry: venue name, details, creation date and amount paid, all
 * kept as strings with no parsing.
 */
package com.brivanix.qmqclient.bean;

/**
 * 消费记录
 */
public class ConsumeRecord {
	private String stadiumName;
	private String details;
	private String createDate;
	private String payMoeny;

	public String getStadiumName() {
		return stadiumName;
	}

	public String getDetails() {
		return details;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getPayMoeny() {
		return payMoeny;
	}
}
