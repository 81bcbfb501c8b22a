/*
 * Stand-in for Umeng feedback's FeedbackAgent (a small working replacement, no server): the
 * default conversation and the user's contact info, kept in SharedPreferences.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.UUID;

public class FeedbackAgent {
	private static final String PREFS = "umeng_fb";
	private static final String KEY_DEFAULT_CONVERSATION = "default_conversation_id";
	private static final String KEY_USER_INFO = "user_info";

	private final Context context;
	private final SharedPreferences prefs;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext();
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public Conversation getDefaultConversation() {
		String id = prefs.getString(KEY_DEFAULT_CONVERSATION, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEFAULT_CONVERSATION, id).commit();
		}
		return Conversation.load(context, id);
	}

	public UserInfo getUserInfo() {
		String json = prefs.getString(KEY_USER_INFO, null);
		return json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}

	public void setUserInfo(UserInfo info) {
		prefs.edit().putString(KEY_USER_INFO, new Gson().toJson(info)).commit();
	}

	/** 没有服务器可上传:资料已保存在本地,有资料即成功 */
	public boolean updateUserInfo() {
		return getUserInfo() != null;
	}
}
