/*
 * Holds one circle post. Only zanNum and zanFlag have setters, so a like can be shown by changing
 * the object in place; every other field is read-only.
 */
package com.brivanix.qmqclient.bean;

import java.util.ArrayList;

/**
 * 圈子里的帖子。zanFlag 为 1 表示我已赞过。
 */
public class Discussion {
	private String id;
	private String memberId;
	private String niceName;
	private String photoThumbnail;
	private String createDate;
	private String content;
	private int zanNum;
	/**
	 * 1 means liked; the setters do not keep zanNum and zanFlag in step, so callers must change
	 * both.
	 */
	private int zanFlag;
	/**
	 * A string, unlike zanNum.
	 */
	private String reviewNum;
	private String categoryName;
	private ArrayList<ImgList> list;// 帖子的图片

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getNiceName() {
		return niceName;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getContent() {
		return content;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getZanFlag() {
		return zanFlag;
	}

	public void setZanFlag(int zanFlag) {
		this.zanFlag = zanFlag;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public ArrayList<ImgList> getList() {
		return list;
	}
}
