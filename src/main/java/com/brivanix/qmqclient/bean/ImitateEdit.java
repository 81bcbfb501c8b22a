/*
 * Holds an edited imitate post and passes it between screens as a Parcel. The post has a title,
 * description, label, four sync flags and a list of image items. The child items are not parcelled
 * as objects. writeToParcel turns each one into a "path,description" string with toLocalItem, and
 * the Parcel constructor cuts each string back into an ImitateEditItem. Only the image path and
 * description survive that round trip, so each item's url, shareUrl and focus come back unset.
 */
package com.brivanix.qmqclient.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImitateEdit implements Parcelable {
	private String id;
	private String title;
	private String describe;
	private String label;
	private String isSyncQzone;
	private String isSyncWechatMoments;
	private String isSyncWechat;
	private String isSyncSinaWeibo;
	private List<ImitateEditItem> childList;

	/**
	 * The four sync flags are not taken here and stay null until their setters run.
	 */
	public ImitateEdit(String id, String title, String describe, String label, List<ImitateEditItem> childList) {
		this.id = id;
		this.title = title;
		this.describe = describe;
		this.label = label;
		this.childList = childList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIsSyncQzone() {
		return isSyncQzone;
	}

	public void setIsSyncQzone(String isSyncQzone) {
		this.isSyncQzone = isSyncQzone;
	}

	public String getIsSyncWechatMoments() {
		return isSyncWechatMoments;
	}

	public void setIsSyncWechatMoments(String isSyncWechatMoments) {
		this.isSyncWechatMoments = isSyncWechatMoments;
	}

	public String getIsSyncWechat() {
		return isSyncWechat;
	}

	public void setIsSyncWechat(String isSyncWechat) {
		this.isSyncWechat = isSyncWechat;
	}

	public String getIsSyncSinaWeibo() {
		return isSyncSinaWeibo;
	}

	public void setIsSyncSinaWeibo(String isSyncSinaWeibo) {
		this.isSyncSinaWeibo = isSyncSinaWeibo;
	}

	public List<ImitateEditItem> getChildList() {
		return childList;
	}

	public void setChildList(List<ImitateEditItem> childList) {
		this.childList = childList;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ImitateEdit [id=" + id + ", title=" + title + ", describe=" + describe + ", label=" + label
				+ ", isSyncQzone=" + isSyncQzone + ", isSyncWechatMoments=" + isSyncWechatMoments + ", isSyncWechat="
				+ isSyncWechat + ", isSyncSinaWeibo=" + isSyncSinaWeibo + ", childList=");
		// Iterates childList directly, so childList must be non-null here. Items are appended one
		// after another with no separator.
		for (ImitateEditItem imitateEditItem : childList) {
			sb.append(imitateEditItem.toString());
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ImitateEdit(Parcel) reads these eight strings back in this same order. They must come
		// before the string list, because the reader expects them first.
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.describe);
		dest.writeString(this.label);
		dest.writeString(this.isSyncQzone);
		dest.writeString(this.isSyncWechatMoments);
		dest.writeString(this.isSyncWechat);
		dest.writeString(this.isSyncSinaWeibo);
		// For example, items (a.jpg, "sky") and (b.jpg, null) become the list ["a.jpg,sky",
		// "b.jpg,"], in the same order as childList.
		List<String> list = new ArrayList<String>();
		for (ImitateEditItem imitateEditItem : childList) {
			list.add(imitateEditItem.toLocalItem());
		}
		dest.writeStringList(list);
	}

	public ImitateEdit(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.describe = in.readString();
		this.label = in.readString();
		this.isSyncQzone = in.readString();
		this.isSyncWechatMoments = in.readString();
		this.isSyncWechat = in.readString();
		this.isSyncSinaWeibo = in.readString();
		// readStringList fills the list it is given in place, so an empty list is created first to
		// receive the strings.
		List<String> list = new ArrayList<String>();
		in.readStringList(list);
		childList = new ArrayList<ImitateEditItem>();
		// Each string is split again at its first comma. "a.jpg," gives an empty description, so a
		// null description comes back as "". A description "x,y" comes back whole.
		for (String string : list) {
			int comma = string.indexOf(',');
			childList.add(new ImitateEditItem(string.substring(0, comma), string.substring(comma + 1)));
		}
	}

	/**
	 * Android finds this static field by name to rebuild an ImitateEdit from a parcel.
	 */
	public static final Creator<ImitateEdit> CREATOR = new Creator<ImitateEdit>() {
		@Override
		public ImitateEdit createFromParcel(Parcel source) {
			return new ImitateEdit(source);
		}

		@Override
		public ImitateEdit[] newArray(int size) {
			return new ImitateEdit[size];
		}
	};
}
