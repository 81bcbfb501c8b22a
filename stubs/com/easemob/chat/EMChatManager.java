// Stands in for the Easemob chat SDK (com.easemob.chat.EMChatManager), which cannot be had: a small
// in-process replacement of the chat server and client. Each user's conversations are kept in
// memory; a sent message goes into the sender's conversation and into each receiver's; the
// logged-in user's listeners hear of new messages on the main thread, and a user who logs in later
// finds the messages sent to them meanwhile (and hears of them as one offline batch).
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMNotifierEvent.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static EMChatManager instance;

	/** user → (peer user or group id → conversation) */
	private static final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
	/** user → messages that reached the user while not logged in */
	private static final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();

	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile String currentUser;

	public synchronized static EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/**
	 * 登录聊天：username 为应用的用户id，之后的消息都属于该用户
	 */
	public void login(String username, String password, EMCallBack callback) {
		// The password is never checked and login always succeeds: the connection listeners and
		// the callback run on the calling thread before login returns. The SDK instead logs in
		// against the server in the background.
		List<EMMessage> missed;
		synchronized (this) {
			currentUser = username;
			missed = offline.remove(username);
		}
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		if (missed != null) {
			post(new EMNotifierEvent(Event.EventOfflineMessage, missed));
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		if (!eventListeners.contains(listener)) {
			eventListeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/**
	 * 发送消息：存入发送者与对方(或群)的会话，并送到接收者(群成员，屏蔽了该群的除外)
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		// The send finishes on the calling thread with no network: the status and the callback are
		// set before sendMessage returns. The SDK sends in the background.
		String from = message.getFrom();
		if (from == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(-1, "not logged in");
			}
			return;
		}
		List<String> receivers = new ArrayList<String>();
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			receivers.add(message.getTo());
		} else {
			EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
			if (group != null) {
				for (String member : group.getMembers()) {
					if (!member.equals(from) && !EMGroupManager.getInstance().isBlocked(member, message.getTo())) {
						receivers.add(member);
					}
				}
			}
		}
		message.status = EMMessage.Status.SUCCESS;
		synchronized (this) {
			conversationOf(from, message).addMessage(message);
		}
		for (String receiver : receivers) {
			deliver(receiver, receiver.equals(from) ? message : message.copy());
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * 收到一条消息(如服务器推送)：存入当前登录用户的会话并通知监听者
	 */
	public void receiveMessage(EMMessage message) {
		deliver(currentUser, message);
	}

	private void deliver(String user, EMMessage message) {
		if (user == null) {
			return;
		}
		synchronized (this) {
			boolean own = user.equals(message.getFrom());
			// a message to oneself is in the conversation already, and is still announced
			if (!conversationOf(user, message).addMessage(message) && !own) {
				return;
			}
			if (!own) {
				message.unread = true;
			}
			if (!user.equals(currentUser)) {
				if (!own) {
					List<EMMessage> missed = offline.get(user);
					if (missed == null) {
						missed = new ArrayList<EMMessage>();
						offline.put(user, missed);
					}
					missed.add(message);
				}
				return;
			}
		}
		post(new EMNotifierEvent(Event.EventNewMessage, message));
	}

	private void post(final EMNotifierEvent event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (EMEventListener listener : eventListeners) {
					listener.onEvent(event);
				}
			}
		});
	}

	private EMConversation conversationOf(String user, EMMessage message) {
		String peer = message.getChatType() != EMMessage.ChatType.Chat || user.equals(message.getFrom())
				? message.getTo() : message.getFrom();
		Map<String, EMConversation> store = stores.get(user);
		if (store == null) {
			store = new LinkedHashMap<String, EMConversation>();
			stores.put(user, store);
		}
		EMConversation conversation = store.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer,
					EMConversation.EMConversationType.valueOf(message.getChatType().name()));
			store.put(peer, conversation);
		}
		return conversation;
	}

	/** The logged-in user's conversation with a user or group, or null. */
	public synchronized EMConversation getConversation(String username) {
		Map<String, EMConversation> store = stores.get(currentUser);
		return store == null ? null : store.get(username);
	}

	/** The logged-in user's conversations. */
	public synchronized List<EMConversation> getAllConversations() {
		Map<String, EMConversation> store = stores.get(currentUser);
		return store == null ? new ArrayList<EMConversation>() : new ArrayList<EMConversation>(store.values());
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation conversation = getConversation(username);
		if (conversation == null) {
			return false;
		}
		conversation.clear();
		return true;
	}

	public synchronized boolean deleteConversation(String username) {
		Map<String, EMConversation> store = stores.get(currentUser);
		return store != null && store.remove(username) != null;
	}
}
