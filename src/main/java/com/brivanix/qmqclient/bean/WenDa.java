/*
 * Holds one question with its answers nested in replyList, all read-only.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

/**
 * 问答的问题
 */
public class WenDa {
	private String id;
	private String memberId;
	private String niceName;
	private String photoThumbnail;
	private String createDate;
	private String range;
	private String content;
	/**
	 * Stored separately from replyList, so its value is not derived from the list size.
	 */
	private String reviewNum;
	/**
	 * Null when no answers were set, so check before iterating.
	 */
	private List<WenDaPingLun> replyList;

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

	public String getRange() {
		return range;
	}

	public String getContent() {
		return content;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public List<WenDaPingLun> getReplyList() {
		return replyList;
	}
}
