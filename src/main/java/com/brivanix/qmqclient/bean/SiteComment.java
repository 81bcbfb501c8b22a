/*
 * Holds one venue comment. Only time is writable, so a caller converts createDate into display
 * text and stores it back through setTime. toString prints every field, including the nested
 * member and image list.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

/**
 * 场馆的评论。time 是由 createDate 换算出的显示时间（如“刚刚”），由客户端设置。
 */
public class SiteComment {
	private String memberName;
	private String memberImages;
	private String content;
	private String createDate;// yyyy-MM-dd HH:mm:ss
	/**
	 * Null when no images were set.
	 */
	private List<CommentImage> replyImages;
	private Member member;
	/**
	 * Null until setTime is called.
	 */
	private String time;

	public String getMemberName() {
		return memberName;
	}

	public String getMemberImages() {
		return memberImages;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public List<CommentImage> getReplyImages() {
		return replyImages;
	}

	public Member getMember() {
		return member;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "SiteComment [memberName=" + memberName
				+ ", memberImages=" + memberImages
				+ ", content=" + content
				+ ", createDate=" + createDate
				+ ", replyImages=" + replyImages
				+ ", member=" + member
				+ ", time=" + time + "]";
	}
}
