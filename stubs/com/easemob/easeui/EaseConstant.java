// Stands in for EaseUI (com.easemob.easeui.EaseConstant), the Easemob chat UI library, which cannot
// be had: part of a small in-process replacement. The arguments the chat screen reads.
package com.easemob.easeui;

public class EaseConstant {
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
}
