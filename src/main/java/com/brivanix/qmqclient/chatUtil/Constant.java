/*
 * Shared string keys for the chat code. The class extends EaseUI's constants, so values such as
 * CHATTYPE_GROUP are reached through this same class.
 */
package com.brivanix.qmqclient.chatUtil;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant {

	/**
	 * Names of fixed list items, kept alongside the broadcast action names below.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

	/**
	 * These are the "type" attribute values. MessageUtil.sendTextMessage writes them and
	 * ChatFragment.onMessageBubbleClick compares them exactly, so both sides must use these
	 * constants.
	 */
	public static final String MESSAGE_TYPE_WENDA = "wenda"; // 问答
	public static final String MESSAGE_TYPE_ZIYOUYUE = "ziyouyue";// 自游约
	public static final String MESSAGE_TYPE_INVITE = "invite";// 自游约邀请
	public static final String MESSAGE_TYPE_APPLY = "apply";// 同意申请
	public static final String MESSAGE_TYPE_WEB = "web";// 网页

	// extend message attribute
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * 帐号在别的设备登录
	 */
	public static final String ACCOUNT_CONFLICT = "conflict";
	/**
	 * 帐号被移除
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";

}
