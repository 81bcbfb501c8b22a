package com.brivanix.qmqclient.bean;

/**
 * 模仿的评论。reMemberName 不为空时是对别人评论的回复。
 */
public class ImitateComment {
	private String id;
	private String memberId;
	private String memberName;
	private String photo;
	private String createDate;
	private String content;
	private String reMemberName;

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

	public String getReMemberName() {
		return reMemberName;
	}
}
