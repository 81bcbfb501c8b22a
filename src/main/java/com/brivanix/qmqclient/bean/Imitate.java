/*
 * Carries one imitate entry and lets Android move it between components as a Parcel. It has the
 * same kind of string fields as a course record, without the category and the nested lists.
 * writeToParcel writes the seventeen fields one by one, and the Parcel constructor reads them back
 * in the identical order. The framework calls the CREATOR field to rebuild an instance or an array
 * of them. The no-argument constructor leaves every field null so the setters can fill it.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Imitate implements Parcelable {
	private String id;
	private String memberId;
	private String title;
	private String content;
	private String type;
	private String url;
	private String imgages;
	private String zanNum;
	private String reviewNum;
	private String shareNum;
	private String createDate;
	private String niceName;
	private String photoThumbnail;
	private String isRecord;
	private String isAttention;
	private String zanFlag;
	private String tags;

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

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors, which matches a payload made
		// only of strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores no field names, only positions, so this order must match the reads in
		// Imitate(Parcel) exactly. For example, swapping title and content here without swapping
		// the reads would give a rebuilt object whose title is the old content. A new field must
		// go at the same position in both places, or every later read is shifted.
		dest.writeString(id);
		dest.writeString(memberId);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(type);
		dest.writeString(url);
		dest.writeString(imgages);
		dest.writeString(zanNum);
		dest.writeString(reviewNum);
		dest.writeString(shareNum);
		dest.writeString(createDate);
		dest.writeString(niceName);
		dest.writeString(photoThumbnail);
		dest.writeString(isRecord);
		dest.writeString(isAttention);
		dest.writeString(zanFlag);
		dest.writeString(tags);
	}

	/**
	 * Kept explicitly because declaring the Parcel constructor removes the implicit default
	 * constructor.
	 */
	public Imitate() {

	}

	public Imitate(Parcel in) {
		// writeString accepts null and readString returns null for it, so a field that was null
		// before parcelling is null again afterwards.
		this.id = in.readString();
		this.memberId = in.readString();
		this.title = in.readString();
		this.content = in.readString();
		this.type = in.readString();
		this.url = in.readString();
		this.imgages = in.readString();
		this.zanNum = in.readString();
		this.reviewNum = in.readString();
		this.shareNum = in.readString();
		this.createDate = in.readString();
		this.niceName = in.readString();
		this.photoThumbnail = in.readString();
		this.isRecord = in.readString();
		this.isAttention = in.readString();
		this.zanFlag = in.readString();
		this.tags = in.readString();
	}

	/**
	 * Android looks up this public static field by name when unparcelling. Renaming it or making
	 * it non-static stops Imitate from being read out of an Intent or Bundle.
	 */
	public static final Creator<Imitate> CREATOR = new Creator<Imitate>() {
		@Override
		public Imitate createFromParcel(Parcel source) {
			return new Imitate(source);
		}

		@Override
		public Imitate[] newArray(int size) {
			// Returns an array of the requested length with every slot null, for the framework to
			// fill.
			return new Imitate[size];
		}
	};

}
