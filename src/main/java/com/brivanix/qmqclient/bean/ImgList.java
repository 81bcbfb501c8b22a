/*
 * One picture with full and thumbnail URLs that can travel in an Intent. writeToParcel and the
 * Parcel constructor move photo and then photoThumbnail in that order, and CREATOR rebuilds single
 * items and arrays.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子、回复或相册的一张图
 */
public class ImgList implements Parcelable {
	private String photo;
	private String photoThumbnail;

	public String getPhoto() {
		return photo;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	@Override
	public String toString() {
		return "ImgList [photo=" + photo
				+ ", photoThumbnail=" + photoThumbnail + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in ImgList(Parcel).
		dest.writeString(photo);
		dest.writeString(photoThumbnail);
	}

	public ImgList() {

	}

	/**
	 * Must read in the order they were written; swapping these two lines would swap the two URLs.
	 */
	public ImgList(Parcel in) {
		this.photo = in.readString();
		this.photoThumbnail = in.readString();
	}

	public static final Creator<ImgList> CREATOR = new Creator<ImgList>() {
		@Override
		public ImgList createFromParcel(Parcel source) {
			return new ImgList(source);
		}

		@Override
		public ImgList[] newArray(int size) {
			return new ImgList[size];
		}
	};
}
