/*
 * Static helpers that send one-to-one text messages from the logged-in user; ChatFragment uses
 * them for apply replies. sendTextMessage adds the orderId and type attributes that
 * ChatFragment.onMessageBubbleClick routes on. Both paths go through sendMessage, which stamps the
 * sender's profile attributes and forces single-chat type.
 */
package com.brivanix.qmqclient.chatUtil;

import com.brivanix.qmqclient.application.MainApp;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;

public class MessageUtil {
	/*
	 * 发送消息
	 */
	EaseChatFragment.EaseChatFragmentListener chatFragmentListener;
	/**
	 * type must not be null, or the equals check below throws. For apply and invite, messageId is
	 * the current time in milliseconds written as a decimal string, and ChatFragment forwards it
	 * to ParticipateActivity or to the read-mark request.
	 */
	public static void sendTextMessage(String content,String toChatUsername,String orderId,String type) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		message.setAttribute("orderId", orderId);
		message.setAttribute("type", type);
		if (type.equals(Constant.MESSAGE_TYPE_APPLY) || type.equals(Constant.MESSAGE_TYPE_INVITE)) {
			message.setAttribute("messageId", System.currentTimeMillis()+"");
		}
		
		// A fixed marker attribute; nothing in these files reads it.
		message.setAttribute("isExtra", "isExtra");
		sendMessage(message);
	}
	
	public static void sendTextMessageWithOutAttribute(String content,String toChatUsername) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		sendMessage(message);
	}
	
	/**
	 * Needs MainApp.userInfo to be non-null. Unlike ChatFragment.sendMessage, there is no check
	 * here.
	 */
	protected static void sendMessage(EMMessage message) {
		message.setAttribute("niceName", MainApp.userInfo.getNiceName());
		message.setAttribute("avator", MainApp.userInfo.getPhotoThumbnail());
		message.setAttribute("phone", MainApp.userInfo.getId());
		
		// Always a single chat, so these helpers can't send to a group or chatroom.
		message.setChatType(EMMessage.ChatType.Chat);
		 
		EMChatManager.getInstance().sendMessage(message, null);
	}
	
	
}
