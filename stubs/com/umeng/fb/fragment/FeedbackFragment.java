/*
 * Stand-in for Umeng feedback's FeedbackFragment (a small working replacement): the replies of
 * one locally kept conversation in a list, and an input with a send button.
 */
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackFragment extends Fragment {
	private static final String ARG_CONVERSATION_ID = "conversation_id";

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private Conversation conversation;
	private ReplyAdapter adapter;
	private ListView lv_replies;
	private EditText et_content;

	private final SyncListener syncListener = new SyncListener() {

		@Override
		public void onReceiveDevReply(List<Reply> replies) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onSendUserReply(List<Reply> replies) {
			adapter.notifyDataSetChanged();
		}
	};

	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CONVERSATION_ID, conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.umeng_fb_fragment, container, false);
		lv_replies = (ListView) view.findViewById(R.id.umeng_fb_reply_list);
		et_content = (EditText) view.findViewById(R.id.umeng_fb_send_content);
		Button btn_send = (Button) view.findViewById(R.id.umeng_fb_send_btn);

		conversation = Conversation.load(getActivity(), getArguments().getString(ARG_CONVERSATION_ID));
		adapter = new ReplyAdapter();
		lv_replies.setAdapter(adapter);

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString().trim();
				if (content.length() == 0) {
					return;
				}
				et_content.setText("");
				conversation.addUserReply(content);
				adapter.notifyDataSetChanged();
				lv_replies.setSelection(adapter.getCount() - 1);
				conversation.sync(syncListener);
			}
		});
		conversation.sync(syncListener);
		return view;
	}

	/** 重新读取会话并刷新列表 */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		conversation = Conversation.load(getActivity(), conversation.getId());
		adapter.notifyDataSetChanged();
		conversation.sync(syncListener);
	}

	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getReplyList().size();
		}

		@Override
		public Reply getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.umeng_fb_reply_item_text, parent, false);
			}
			Reply reply = getItem(position);
			TextView tv_content = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
			TextView tv_date = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
			tv_content.setText(reply.content);
			tv_date.setText(dateFormat.format(new Date(reply.created_at)));
			// 用户的反馈靠右,开发者的回复靠左
			int gravity = Reply.TYPE_USER_REPLY.equals(reply.type) ? Gravity.RIGHT : Gravity.LEFT;
			tv_content.setGravity(gravity);
			tv_date.setGravity(gravity);
			return convertView;
		}
	}
}
