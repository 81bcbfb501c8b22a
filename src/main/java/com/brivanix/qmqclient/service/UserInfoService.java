/*
 * Keeps one UserInfo as a Gson JSON string under a single key in a private SharedPreferences file,
 * and reads it back the same way.
 */
package com.brivanix.qmqclient.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivanix.qmqclient.bean.UserInfo;
import com.google.gson.Gson;

/**
 * 在本地保存登录用户的信息
 */
public class UserInfoService {
	private static final String FILE_NAME = "userinfo";
	private static final String KEY = "userinfo";
	private SharedPreferences sp;

	public UserInfoService(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public void saveObject(UserInfo userInfo) {
		// commit() writes synchronously, so a getObject() right after sees the new value.
		sp.edit().putString(KEY, new Gson().toJson(userInfo)).commit();
	}

	/**
	 * @return 本地保存的用户，没有时返回null
	 */
	public UserInfo getObject() {
		String json = sp.getString(KEY, null);
		if (json == null)
			return null;
		return new Gson().fromJson(json, UserInfo.class);
	}

	public void clearFeedTable() {
		// Clears the whole preferences file, so getObject() then returns null and autoLogin falls
		// back to the login screen.
		sp.edit().clear().commit();
	}
}
