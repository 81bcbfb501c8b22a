/*
 * Holds one answer to a question as read-only values; instances appear nested in a question's
 * replyList, each with its author's id, name, photo, date and text.
 */
package com.brivanix.qmqclient.bean;

/**
 * 问答的回答
 */
public class WenDaPingLun {
	private String id;
	private String memberId;
	private String memberName;
	private String photo;
	private String createDate;
	private String content;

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
}
