// Stands in for EaseUI (com.easemob.easeui.widget.EaseConversationList), the Easemob chat UI
// library, which cannot be had: part of a small in-process replacement. A list of conversations:
// the peer's (or group's) name and avatar, the last message and the unread count.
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
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EaseConversationList extends ListView {
	private static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ease_default_avatar).showImageForEmptyUri(R.drawable.ease_default_avatar)
			.showImageOnFail(R.drawable.ease_default_avatar).cacheInMemory(true).build();

	private List<EMConversation> conversations;
	private ConversationAdapter adapter;

	public EaseConversationList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(List<EMConversation> conversationList) {
		conversations = conversationList;
		adapter = new ConversationAdapter();
		setAdapter(adapter);
	}

	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/** Shows a user's nick and avatar as the app's user profile provider gives them. */
	static void showUser(String username, TextView nickView, ImageView avatarView) {
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		EaseUser user = provider == null ? null : provider.getUser(username);
		nickView.setText(user != null && user.getNick() != null ? user.getNick() : username);
		showAvatar(user == null ? null : user.getAvatar(), avatarView);
	}

	static void showAvatar(String avatar, ImageView avatarView) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(avatar, avatarView, avatarOptions);
		} else {
			avatarView.setImageResource(R.drawable.ease_default_avatar);
		}
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_conversation, parent, false);
			}
			ImageView avatarView = (ImageView) convertView.findViewById(R.id.ease_conversation_avatar);
			TextView nameView = (TextView) convertView.findViewById(R.id.ease_conversation_name);
			TextView messageView = (TextView) convertView.findViewById(R.id.ease_conversation_message);
			TextView unreadView = (TextView) convertView.findViewById(R.id.ease_conversation_unread);

			EMConversation conversation = conversations.get(position);
			String username = conversation.getUserName();
			if (conversation.getType() == EMConversation.EMConversationType.Chat) {
				showUser(username, nameView, avatarView);
			} else {
				EMGroup group = EMGroupManager.getInstance().getGroup(username);
				nameView.setText(group != null ? group.getGroupName() : username);
				// Groups get the default user avatar here; EaseUI shows a group icon.
				showAvatar(null, avatarView);
			}
			EMMessage last = conversation.getLastMessage();
			messageView.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, getContext()));
			int unread = conversation.getUnreadMsgCount();
			unreadView.setText(String.valueOf(unread));
			unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
