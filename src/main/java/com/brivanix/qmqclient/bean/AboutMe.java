/*
 * Read-only record of one about-me entry: who acted, through memberId, memberName and memberPhoto,
 * their replyContent, and details of the post whose picture is photo; status picks the action.
 */
package com.brivanix.qmqclient.bean;

/**
 * “与我相关”列表的一条：别人赞、评论或回复了我的帖子。
 */
public class AboutMe {
	private String id;
	private int status;// 0 赞 1 评论 2 回复
	private String memberId;
	private String memberName;
	private String memberPhoto;
	private String replyContent;
	private String photo;// 帖子的图片
	private String publishName;
	private String content;
	private String circleId;
	private String lastUpdator;// 回复的ID

	public String getId() {
		return id;
	}

	/**
	 * One of 0, 1 or 2 as noted on the field; nothing here checks the range.
	 */
	public int getStatus() {
		return status;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberPhoto() {
		return memberPhoto;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPublishName() {
		return publishName;
	}

	public String getContent() {
		return content;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getLastUpdator() {
		return lastUpdator;
	}
}
