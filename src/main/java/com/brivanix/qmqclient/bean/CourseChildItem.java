/*
 * Read-only picture or video entry; CourseDetailAdapter shows type "1" as video and "2" as GIF.
 */
package com.brivanix.qmqclient.bean;

/**
 * 教学详情里的一张图或一段视频。type "1" 为视频。
 */
public class CourseChildItem {
	private String imgages;
	private String url;
	private String type;

	public String getImgages() {
		return imgages;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}
}
