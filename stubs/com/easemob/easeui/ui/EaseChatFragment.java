// Stands in for EaseUI (com.easemob.easeui.ui.EaseChatFragment), the Easemob chat UI library, which
// cannot be had: part of a small in-process replacement. A chat screen with one user or group
// (arguments "userId" and "chatType"): a title bar (back, clear history for single chats, details
// for groups), the message list, and an input box with a send button.
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment implements EMEventListener {

	public interface EaseChatFragmentListener {
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		/**
		 * This stub has no extend menu and no custom chat rows, so onExtendMenuItemClick and
		 * onSetCustomChatRowProvider are never called. The EaseUI fragment does call them.
		 */
		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	protected int chatType;
	protected String toChatUsername;
	protected EaseChatFragmentListener chatFragmentListener;
	protected EaseChatMessageList messageList;
	private EditText inputText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_fragment_chat, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
		chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		setUpView();
	}

	protected void setUpView() {
		View view = getView();
		TextView titleView = (TextView) view.findViewById(R.id.ease_chat_title);
		View clearView = view.findViewById(R.id.ease_chat_clear);
		View detailsView = view.findViewById(R.id.ease_chat_details);
		if (chatType == EaseConstant.CHATTYPE_SINGLE) {
			EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
			EaseUser user = provider == null ? null : provider.getUser(toChatUsername);
			titleView.setText(user != null && user.getNick() != null ? user.getNick() : toChatUsername);
			clearView.setVisibility(View.VISIBLE);
		} else {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			titleView.setText(group != null ? group.getGroupName() : toChatUsername);
		}
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			detailsView.setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.ease_chat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEmptyHistory();
			}
		});
		detailsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatFragmentListener != null) {
					chatFragmentListener.onEnterToChatDetails();
				}
			}
		});

		messageList = (EaseChatMessageList) view.findViewById(R.id.ease_chat_message_list);
		messageList.init(toChatUsername, new EaseChatMessageList.MessageListItemClickListener() {
			@Override
			public void onBubbleClick(EMMessage message) {
				if (chatFragmentListener != null) {
					chatFragmentListener.onMessageBubbleClick(message);
				}
			}

			@Override
			public void onBubbleLongClick(EMMessage message) {
				if (chatFragmentListener != null) {
					chatFragmentListener.onMessageBubbleLongClick(message);
				}
			}

			@Override
			public void onUserAvatarClick(String username) {
				if (chatFragmentListener != null) {
					chatFragmentListener.onAvatarClick(username);
				}
			}
		});

		inputText = (EditText) view.findViewById(R.id.ease_chat_input);
		view.findViewById(R.id.ease_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputText.getText().toString();
				if (text.length() > 0) {
					inputText.setText("");
					sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
				}
			}
		});
	}

	public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
		this.chatFragmentListener = chatFragmentListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(this);
		markAllAsRead();
		messageList.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	protected void sendMessage(EMMessage message) {
		if (chatFragmentListener != null) {
			chatFragmentListener.onSetMessageAttributes(message);
		}
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		EMChatManager.getInstance().sendMessage(message, null);
		messageList.refreshSelectLast();
	}

	public void resendMessage(EMMessage message) {
		message.status = EMMessage.Status.CREATE;
		EMChatManager.getInstance().sendMessage(message, null);
		messageList.refresh();
	}

	/**
	 * 清空聊天记录(单聊标题栏的清空按钮)
	 */
	public void onEmptyHistory() {
		EMChatManager.getInstance().clearConversation(toChatUsername);
		messageList.refresh();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			if (toChatUsername.equals(message.getUserName())) {
				markAllAsRead();
				messageList.refreshSelectLast();
			}
			break;
		case EventOfflineMessage:
			markAllAsRead();
			messageList.refreshSelectLast();
			break;
		default:
			break;
		}
	}

	private void markAllAsRead() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
		}
	}
}
