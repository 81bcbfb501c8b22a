// Stands in for the Easemob chat SDK (com.easemob.chat.EMMessage), which cannot be had: part of a
// small in-process replacement. A message with its body and its string attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	/**
	 * Only TXT and CMD exist here. The SDK's Type also has IMAGE, VIDEO, LOCATION, VOICE and FILE.
	 */
	public enum Type {
		TXT, CMD
	}

	/**
	 * Unlike the SDK's Status, there is no INPROGRESS here.
	 */
	public enum Status {
		SUCCESS, FAIL, CREATE
	}

	public Status status = Status.CREATE;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String msgId;
	private String from;
	private String to;
	private MessageBody body;
	private long msgTime;
	private Map<String, String> attributes = new HashMap<String, String>();
	boolean unread;
	private boolean acked;
	private boolean delivered;

	private EMMessage(Type type) {
		this.type = type;
	}

	/**
	 * 文本消息，发送者为当前登录的用户
	 */
	public static EMMessage createTxtSendMessage(String content, String toUser) {
		EMMessage message = new EMMessage(Type.TXT);
		message.msgId = UUID.randomUUID().toString();
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.to = toUser;
		message.body = new TextMessageBody(content);
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	/** The receiver's own copy of a sent message. */
	EMMessage copy() {
		EMMessage message = new EMMessage(type);
		message.status = status;
		message.chatType = chatType;
		message.msgId = msgId;
		message.from = from;
		message.to = to;
		message.body = body;
		message.msgTime = msgTime;
		message.attributes = new HashMap<String, String>(attributes);
		return message;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		if (!attributes.containsKey(key)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return attributes.get(key);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public Type getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	/**
	 * 会话的对方：单聊为对方用户，群聊为群id
	 */
	public String getUserName() {
		if (chatType != ChatType.Chat || from == null
				|| from.equals(EMChatManager.getInstance().getCurrentUser())) {
			return to;
		}
		return from;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setAcked(boolean acked) {
		this.acked = acked;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}
}
