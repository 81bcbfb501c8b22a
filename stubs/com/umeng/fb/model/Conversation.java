/*
 * Stand-in for Umeng feedback's Conversation (a small working replacement, no server): the
 * replies of one feedback conversation, kept as JSON in SharedPreferences. sync() marks the
 * user's unsent replies as sent and reports on the main thread; no developer replies arrive here.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private static final String PREFS = "umeng_fb";
	private static final String KEY_PREFIX = "conversation_";

	private String id;
	private List<Reply> replies = new ArrayList<Reply>();
	private transient Context context;

	/** 读取(或新建)某个会话 */
	public static Conversation load(Context context, String id) {
		String json = prefs(context).getString(KEY_PREFIX + id, null);
		Conversation conversation = json == null ? new Conversation() : new Gson().fromJson(json, Conversation.class);
		conversation.id = id;
		conversation.context = context.getApplicationContext();
		return conversation;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getId() {
		return id;
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		Reply reply = new Reply();
		reply.content = content;
		reply.type = Reply.TYPE_USER_REPLY;
		reply.created_at = System.currentTimeMillis();
		reply.status = Reply.STATUS_NOT_SENT;
		replies.add(reply);
		save();
	}

	public void sync(final SyncListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				List<Reply> sent = new ArrayList<Reply>();
				for (Reply reply : replies) {
					if (Reply.STATUS_NOT_SENT.equals(reply.status)) {
						reply.status = Reply.STATUS_SENT;
						sent.add(reply);
					}
				}
				save();
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}

	private void save() {
		prefs(context).edit().putString(KEY_PREFIX + id, new Gson().toJson(this)).commit();
	}
}
