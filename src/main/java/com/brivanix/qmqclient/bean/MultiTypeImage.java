/*
 * Describes one previewable item that can be passed between Android components as a Parcelable.
 * The three strings are set once, either by the public constructor or by the Parcel constructor,
 * which reads them in the order writeToParcel writes them. CREATOR is what the platform uses to
 * rebuild items and arrays.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览用的一项：图片或视频（type "1"）。imgages 为显示的图，url 为视频地址。
 */
public class MultiTypeImage implements Parcelable {
	private String imgages;
	private String url;
	private String type;

	public MultiTypeImage(String imgages, String url, String type) {
		this.imgages = imgages;
		this.url = url;
		this.type = type;
	}

	public String getImgages() {
		return imgages;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "MultiTypeImage [imgages=" + imgages + ", url=" + url + ", type=" + type + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in MultiTypeImage(Parcel).
		dest.writeString(imgages);
		dest.writeString(url);
		dest.writeString(type);
	}

	/**
	 * Reads imgages, url and type in that order. All three are strings, so swapping two reads
	 * would silently swap their values with no error.
	 */
	public MultiTypeImage(Parcel in) {
		this.imgages = in.readString();
		this.url = in.readString();
		this.type = in.readString();
	}

	public static final Creator<MultiTypeImage> CREATOR = new Creator<MultiTypeImage>() {
		@Override
		public MultiTypeImage createFromParcel(Parcel source) {
			return new MultiTypeImage(source);
		}

		@Override
		public MultiTypeImage[] newArray(int size) {
			return new MultiTypeImage[size];
		}
	};
}
