/*
 * Holds one top-up record; the time, type and amount are all strings, read-only through getters.
 */
package com.brivanix.qmqclient.bean;

/**
 * 充值记录
 */
public class RechargeRecord {
	private String recordTime;
	private String rechargeType;
	private String money;

	public String getRecordTime() {
		return recordTime;
	}

	public String getRechargeType() {
		return rechargeType;
	}

	public String getMoney() {
		return money;
	}
}
