/*
 * Represents one order and implements Serializable with a fixed serialVersionUID so it can go
 * through Java serialization. Fields that come with the data are read-only, while the client-set
 * fields plus id and stadiumName have setters. All status codes are strings, so comparisons must
 * use equals with "0", "1" or "2" rather than ==, which compares references.
 */
package com.brivanix.qmqclient.bean;

import java.io.Serializable;

/**
 * 订单。flag "0" 预订 "1" 参与；status "0" 未完成 "1" 待评价 "2" 已评价；state "0" 未付款 "1" 已付款。
 * payMoney、details、stadiuAddress、orderTime、beginTime、flag、goodid、alarm 由客户端设置。
 */
public class Order implements Serializable {
	/**
	 * Keeping this fixed lets serialized instances stay readable after compatible field changes;
	 * changing it makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String orderNo;
	private String stadiumName;
	private String stadiumImage;
	private String tiemDetails;
	private String status;
	private String state;
	/**
	 * A long holds millisecond values such as 1,500,000,000,000, whereas an int would overflow
	 * past about 2.1 billion.
	 */
	private long timeStamp;// 提醒时间（毫秒）
	private String money;
	private String categoryId;
	private String payMoney;
	private String details;
	private String stadiuAddress;
	private String orderTime;
	private String beginTime;
	private String flag;
	private String goodid;
	/**
	 * Stays false until setAlarm(true) is called.
	 */
	private boolean alarm;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStadiumName() {
		return stadiumName;
	}

	public void setStadiumName(String stadiumName) {
		this.stadiumName = stadiumName;
	}

	public String getStadiumImage() {
		return stadiumImage;
	}

	public String getTiemDetails() {
		return tiemDetails;
	}

	public String getStatus() {
		return status;
	}

	public String getState() {
		return state;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getMoney() {
		return money;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getStadiuAddress() {
		return stadiuAddress;
	}

	public void setStadiuAddress(String stadiuAddress) {
		this.stadiuAddress = stadiuAddress;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getGoodid() {
		return goodid;
	}

	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}

	public boolean isAlarm() {
		return alarm;
	}

	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
	}
}
