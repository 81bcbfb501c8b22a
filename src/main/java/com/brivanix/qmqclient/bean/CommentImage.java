/*
 * Holds one comment picture; toSiteImage copies only the full-size photo into a new SiteImage and
 * leaves the thumbnail behind.
 */
package com.brivanix.qmqclient.bean;

/**
 * 场馆评论里的一张图
 */
public class CommentImage {
	private String photo;
	private String photoThumbnail;

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	/**
	 * 转成 SiteImage，用于看大图
	 */
	public SiteImage toSiteImage() {
		SiteImage siteImage = new SiteImage();
		siteImage.setPhoto(photo);
		return siteImage;
	}
}
