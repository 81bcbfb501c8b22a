/*
 * Holds one reply to a post. Only the like count and like flag have setters, so the like state can
 * be updated in place while everything else stays as loaded.
 */
package com.brivanix.qmqclient.bean;

import java.util.ArrayList;

/**
 * 帖子的回复。replyContent 和 reMemberName 是被回复的那条。
 */
public class Reply {
	private String id;
	private String memberId;
	private String memberName;
	private String photo;
	private String createDate;
	private String content;
	private int zanNum;
	/**
	 * Kept as an int, whereas Teach keeps its like flag as a string.
	 */
	private int zanFlag;
	private String replyContent;
	private String reMemberName;
	/**
	 * Null when no image list was set, so callers should check before iterating.
	 */
	private ArrayList<ImgList> imgList;

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getPhoto() {
		return photo;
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

	public String getReplyContent() {
		return replyContent;
	}

	public String getReMemberName() {
		return reMemberName;
	}

	public ArrayList<ImgList> getImgList() {
		return imgList;
	}
}
