/*
 * Read-only detail of one imitation post: author, text, media, counts and flags, all kept as
 * strings, plus the child items. toString prints every field, including the child list, whose
 * entries use the default Object form because CourseChildItem has no toString.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

/**
 * 模仿详情。计数和标志都是字符串。
 */
public class ImitateDetail {
	private String id;
	private String memberId;
	private String title;
	private String content;
	private String type;
	private String url;
	private String imgages;
	/**
	 * zanNum, reviewNum and shareNum are strings, so any arithmetic on them needs parsing first.
	 */
	private String zanNum;
	private String reviewNum;
	private String shareNum;
	private String createDate;
	private String niceName;
	private String photoThumbnail;
	private String isRecord;
	private String isAttention;
	/**
	 * zanFlag, isAttention and isRecord are strings too, unlike the int zanFlag of Discussion, so
	 * they must be compared as text.
	 */
	private String zanFlag;
	/**
	 * Holds ImitateChildItem, which ImitateDetailAdapter accepts directly.
	 */
	private List<ImitateChildItem> childrenList;
	private String description;// 描述
	private String tags;// 标签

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

	public String getUrl() {
		return url;
	}

	public String getImgages() {
		return imgages;
	}

	public String getZanNum() {
		return zanNum;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getNiceName() {
		return niceName;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public String getIsRecord() {
		return isRecord;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public String getZanFlag() {
		return zanFlag;
	}

	public List<ImitateChildItem> getChildrenList() {
		return childrenList;
	}

	public String getDescription() {
		return description;
	}

	public String getTags() {
		return tags;
	}

	@Override
	public String toString() {
		return "ImitateDetail [id=" + id
				+ ", memberId=" + memberId
				+ ", title=" + title
				+ ", content=" + content
				+ ", type=" + type
				+ ", url=" + url
				+ ", imgages=" + imgages
				+ ", zanNum=" + zanNum
				+ ", reviewNum=" + reviewNum
				+ ", shareNum=" + shareNum
				+ ", createDate=" + createDate
				+ ", niceName=" + niceName
				+ ", photoThumbnail=" + photoThumbnail
				+ ", isRecord=" + isRecord
				+ ", isAttention=" + isAttention
				+ ", zanFlag=" + zanFlag
				+ ", childrenList=" + childrenList
				+ ", description=" + description
				+ ", tags=" + tags + "]";
	}
}
