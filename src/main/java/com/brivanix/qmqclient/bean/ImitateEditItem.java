/*
 * Represents one image in an edited imitate post. It holds a local path and a description, plus a
 * remote url, a share url and a focus flag. It produces two string forms: toLocalItem gives
 * "path,description" for ImitateEdit's parcel, and toUploadItem gives "url,description;" for
 * upload. Its own parcel form carries only the path and the description.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivanix.qmqclient.util.JSONLogUtil;

public class ImitateEditItem implements Parcelable {
	private String imgPath;
	private String url;
	private String shareUrl;
	private String imgDescribe;
	private boolean focus;

	public ImitateEditItem(String imgPath, String imgDescribe) {
		this.imgPath = imgPath;
		this.imgDescribe = imgDescribe;
	}

	public ImitateEditItem(String str) {
		// split drops trailing empty strings. So "a.jpg," has length 1 and gives an empty
		// description, while "a.jpg,x,y" keeps only "x" as the description.
		String[] strings = str.split(",");
		imgPath = strings[0];
		if (strings.length == 1) {
			imgDescribe = "";
		} else {
			imgDescribe = strings[1];
		}
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getImgDescribe() {
		return imgDescribe;
	}

	public void setImgDescribe(String imgDescribe) {
		this.imgDescribe = imgDescribe;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	@Override
	public String toString() {
		return "ImitateEditItem [imgPath=" + imgPath + ", url=" + url + ", shareUrl=" + shareUrl + ", imgDescribe="
				+ imgDescribe + ", focus=" + focus + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// url, shareUrl and focus are not written, so a rebuilt item has null, null and false for
		// them.
		dest.writeString(imgPath);
		dest.writeString(imgDescribe);
	}

	public ImitateEditItem(Parcel in) {
		this.imgPath = in.readString();
		this.imgDescribe = in.readString();
	}

	public static final Creator<ImitateEditItem> CREATOR = new Creator<ImitateEditItem>() {
		@Override
		public ImitateEditItem createFromParcel(Parcel source) {
			return new ImitateEditItem(source);
		}

		@Override
		public ImitateEditItem[] newArray(int size) {
			return new ImitateEditItem[size];
		}
	};

	public String toUploadItem() {
		JSONLogUtil.print("ImitateEditItem", "url=" + url + ",imgDescribe=" + imgDescribe);
		// For example, url "u" with description "d" gives "u,d;". A null description gives "u,;",
		// and a null url gives "" whatever the description holds.
		if (url == null) {
			return "";
		} else {
			if (imgDescribe == null) {
				return url.concat(",;");
			} else {
				return url.concat(",")
						.concat(imgDescribe)
						.concat(";");
			}
		}
	}

	public String toLocalItem() {
		// A null description becomes "path,", so the reader in ImitateEdit still finds the comma
		// it splits on.
		if (imgDescribe == null) {
			return imgPath.concat(",")
					.concat("");
		} else {
			return imgPath.concat(",")
					.concat(imgDescribe);
		}
	}
}
