/*
 * Holds one system message as read-only values; status and state are separate int codes, and
 * payMoney is an int amount while the descriptive fields stay strings.
 */
package com.brivanix.qmqclient.bean;

/**
 * 系统消息。state 0 申请参与 1 邀请 2 拒绝 3 同意 4 加入；status 0 未读。
 */
public class Message {
	private String memberImages;
	/**
	 * This read flag is independent of state, which classifies what kind of message it is.
	 */
	private int status;
	private int state;
	private String memberName;
	private String ballName;
	private int missNum;
	private int payMoney;// 0 免费
	private String tiemDetails;
	private String createDate;

	public String getMemberImages() {
		return memberImages;
	}

	public int getStatus() {
		return status;
	}

	public int getState() {
		return state;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getBallName() {
		return ballName;
	}

	public int getMissNum() {
		return missNum;
	}

	public int getPayMoney() {
		return payMoney;
	}

	public String getTiemDetails() {
		return tiemDetails;
	}

	public String getCreateDate() {
		return createDate;
	}
}
