/*
 * Holds one course record as a mutable bean. Every scalar value, including counts, dates and
 * flags, is kept as a String. Three lists nest child items, related teach entries and imitate
 * entries. Callers fill it through the setters and read it back through the getters. Nothing is
 * validated, converted or defaulted, so any field that is never set stays null. Unlike Imitate it
 * does not implement Parcelable, so it has no parcel form of its own.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

public class CourseDetail {
	private String id;
	private String memberId;
	private String categoryId;
	private String title;
	private String content;
	private String type;
	private String url;
	private String imgages;
	/**
	 * Counts such as this one are stored as text, so a caller needing arithmetic must parse them
	 * itself. A field that was never set is null, not "0".
	 */
	private String zanNum;
	private String reviewNum;
	private String shareNum;
	private String createDate;
	private String niceName;
	private String photoThumbnail;
	private String isRecord;
	private String isAttention;
	private String zanFlag;
	/**
	 * The three list fields hold whatever list object the setter received, and the getters return
	 * that same reference. Adding to or clearing a returned list therefore changes this bean
	 * directly.
	 */
	private List<CourseChildItem> childrenList;
	private List<Teach> relatedList;// 相关教学
	private String description; // 描述
	private String tags;// 标签
	private List<Imitate> imitateList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgages() {
		return imgages;
	}

	public void setImgages(String imgages) {
		this.imgages = imgages;
	}

	public String getZanNum() {
		return zanNum;
	}

	public void setZanNum(String zanNum) {
		this.zanNum = zanNum;
	}

	public String getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(String reviewNum) {
		this.reviewNum = reviewNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getNiceName() {
		return niceName;
	}

	public void setNiceName(String niceName) {
		this.niceName = niceName;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public void setPhotoThumbnail(String photoThumbnail) {
		this.photoThumbnail = photoThumbnail;
	}

	public String getIsRecord() {
		return isRecord;
	}

	public void setIsRecord(String isRecord) {
		this.isRecord = isRecord;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getZanFlag() {
		return zanFlag;
	}

	public void setZanFlag(String zanFlag) {
		this.zanFlag = zanFlag;
	}

	public List<CourseChildItem> getChildrenList() {
		return childrenList;
	}

	public void setChildrenList(List<CourseChildItem> childrenList) {
		this.childrenList = childrenList;
	}

	public List<Teach> getRelatedList() {
		return relatedList;
	}

	public void setRelatedList(List<Teach> relatedList) {
		this.relatedList = relatedList;
	}

	public List<Imitate> getImitateList() {
		return imitateList;
	}

	public void setImitateList(List<Imitate> imitateList) {
		this.imitateList = imitateList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * The text stops at childrenList, so zanFlag, relatedList, imitateList, description and tags
	 * never appear when a CourseDetail is logged. A list that was never set prints as "null".
	 */
	@Override
	public String toString() {
		return "CourseDetail [id=" + id + ", memberId=" + memberId + ", categoryId=" + categoryId + ", title=" + title
				+ ", content=" + content + ", type=" + type + ", url=" + url + ", imgages=" + imgages + ", zanNum="
				+ zanNum + ", reviewNum=" + reviewNum + ", shareNum=" + shareNum + ", createDate=" + createDate
				+ ", niceName=" + niceName + ", photoThumbnail=" + photoThumbnail + ", isRecord=" + isRecord
				+ ", isAttention=" + isAttention + ", childrenList=" + childrenList + "]";
	}

}
