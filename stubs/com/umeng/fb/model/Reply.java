/*
 * Stand-in for Umeng feedback's Reply: one message of a feedback conversation (content, who
 * wrote it, when, and whether it has been synced).
 */
package com.umeng.fb.model;

public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";
	static final String STATUS_NOT_SENT = "not_sent";
	static final String STATUS_SENT = "sent";

	public String content;
	public String type;
	public long created_at;
	String status;
}
