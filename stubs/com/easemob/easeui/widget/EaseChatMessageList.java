// Stands in for EaseUI (com.easemob.easeui.widget.EaseChatMessageList), the Easemob chat UI
// library, which cannot be had: part of a small in-process replacement. The messages of the
// logged-in user's conversation with one user or group: sender avatar, nick and text; clicks on a
// bubble or an avatar go to the listener.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {

	public interface MessageListItemClickListener {
		void onBubbleClick(EMMessage message);

		void onBubbleLongClick(EMMessage message);

		void onUserAvatarClick(String username);
	}

	private String toChatUsername;
	private MessageListItemClickListener itemClickListener;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private final MessageAdapter adapter = new MessageAdapter();

	public EaseChatMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes only the peer and the listener; EaseUI's init also takes the chat type and a custom
	 * row provider.
	 */
	public void init(String toChatUsername, MessageListItemClickListener listener) {
		this.toChatUsername = toChatUsername;
		itemClickListener = listener;
		setAdapter(adapter);
		refresh();
	}

	public void refresh() {
		messages.clear();
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		if (conversation != null) {
			messages.addAll(conversation.getAllMessages());
		}
		adapter.notifyDataSetChanged();
	}

	public void refreshSelectLast() {
		refresh();
		if (!messages.isEmpty()) {
			setSelection(messages.size() - 1);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return isSent(messages.get(position)) ? 1 : 0;
		}

		private boolean isSent(EMMessage message) {
			return message.getFrom() != null && message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = messages.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						isSent(message) ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, parent, false);
			}
			ImageView avatarView = (ImageView) convertView.findViewById(R.id.ease_row_avatar);
			TextView nickView = (TextView) convertView.findViewById(R.id.ease_row_nick);
			TextView contentView = (TextView) convertView.findViewById(R.id.ease_row_content);

			EaseConversationList.showUser(message.getFrom(), nickView, avatarView);
			// Every row shows only this text digest, so non-text messages appear empty; EaseUI
			// draws a different row for each message type.
			contentView.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onBubbleClick(message);
				}
			});
			contentView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					itemClickListener.onBubbleLongClick(message);
					return true;
				}
			});
			avatarView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onUserAvatarClick(message.getFrom());
				}
			});
			return convertView;
		}
	}
}
