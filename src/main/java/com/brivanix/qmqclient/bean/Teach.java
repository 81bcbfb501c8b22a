/*
 * Holds one teaching item whose counts and flags are all strings. Only zanNum and zanFlag are
 * writable, so a like can be shown in place.
 */
package com.brivanix.qmqclient.bean;

/**
 * 教学列表的一条。zanNum 为数字的字符串，zanFlag "1" 为已赞。
 */
public class Teach {
	private String id;
	private String memberId;
	private String title;
	private String content;
	private String type;// 1 视频 2 动图
	private String imgages;
	private String zanNum;
	private String reviewNum;
	private String shareNum;
	private String photoThumbnail;
	private String zanFlag;

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getImgages() {
		return imgages;
	}

	public String getZanNum() {
		return zanNum;
	}

	/**
	 * Since the count is a string, a like means Integer.parseInt, adding one, then String.valueOf,
	 * so "12" becomes "13"; parseInt throws on null or empty.
	 */
	public void setZanNum(String zanNum) {
		this.zanNum = zanNum;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public String getZanFlag() {
		return zanFlag;
	}

	public void setZanFlag(String zanFlag) {
		this.zanFlag = zanFlag;
	}
}
