/*
 * Holds the nickname and avatar thumbnail for a chat account; userID, niceName and photoThumbnail
 * can be set so a record can be built or updated in place, while id is read-only.
 */
package com.brivanix.qmqclient.bean;

/**
 * 聊天用户的昵称和头像，userID 为环信账号。
 */
public class HXUser {
	private String id;
	private String userID;
	private String niceName;
	private String photoThumbnail;

	public String getId() {
		return id;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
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
}
