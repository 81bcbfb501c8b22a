/*
 * Holds another user's profile as read-only values, with a toString that covers every field.
 * attentionNum is an int while reAttentionNum is a string, so the two counts need different
 * handling when displayed or compared.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

/**
 * 别人的资料。gzFlag 1 表示我已关注。
 */
public class UserDetail {
	private String id;
	private String niceName;
	private int sex;// 0 男 1 女
	private String birthday;
	private String sign;
	private String hobby;
	private String positionName;
	private int attentionNum;// 粉丝数
	private String reAttentionNum;// 关注数
	/**
	 * An int here, unlike Member.number, which holds the same count as a string.
	 */
	private int total;// 参与场数
	private int activeNum;
	private int fail;// 爽约次数
	private String range;
	private String photoThumbnail;
	/**
	 * Compare with 1 to decide whether the user is followed; the default 0 reads as not followed.
	 */
	private int gzFlag;
	/**
	 * Null when the profile has no image list, so check before iterating.
	 */
	private List<ImgList> imgList;

	public String getId() {
		return id;
	}

	public String getNiceName() {
		return niceName;
	}

	public int getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSign() {
		return sign;
	}

	public String getHobby() {
		return hobby;
	}

	public String getPositionName() {
		return positionName;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public String getReAttentionNum() {
		return reAttentionNum;
	}

	public int getTotal() {
		return total;
	}

	public int getActiveNum() {
		return activeNum;
	}

	public int getFail() {
		return fail;
	}

	public String getRange() {
		return range;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public int getGzFlag() {
		return gzFlag;
	}

	public List<ImgList> getImgList() {
		return imgList;
	}

	@Override
	public String toString() {
		return "UserDetail [id=" + id
				+ ", niceName=" + niceName
				+ ", sex=" + sex
				+ ", birthday=" + birthday
				+ ", sign=" + sign
				+ ", hobby=" + hobby
				+ ", positionName=" + positionName
				+ ", attentionNum=" + attentionNum
				+ ", reAttentionNum=" + reAttentionNum
				+ ", total=" + total
				+ ", activeNum=" + activeNum
				+ ", fail=" + fail
				+ ", range=" + range
				+ ", photoThumbnail=" + photoThumbnail
				+ ", gzFlag=" + gzFlag
				+ ", imgList=" + imgList + "]";
	}
}
