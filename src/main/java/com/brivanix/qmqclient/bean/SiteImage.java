/*
 * Wraps one venue photo path as a Parcelable so images can be handed between components.
 * writeToParcel writes the single string, the Parcel constructor reads it back, and CREATOR
 * rebuilds instances and arrays.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场馆的一张图
 */
public class SiteImage implements Parcelable {
	private String photo;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	@Override
	public String toString() {
		return "SiteImage [photo=" + photo + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in SiteImage(Parcel).
		dest.writeString(photo);
	}

	/**
	 * Lets code create an empty instance and then fill it with setPhoto.
	 */
	public SiteImage() {

	}

	public SiteImage(Parcel in) {
		this.photo = in.readString();
	}

	public static final Creator<SiteImage> CREATOR = new Creator<SiteImage>() {
		@Override
		public SiteImage createFromParcel(Parcel source) {
			return new SiteImage(source);
		}

		@Override
		public SiteImage[] newArray(int size) {
			return new SiteImage[size];
		}
	};
}
