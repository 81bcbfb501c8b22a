/*
 * Logs in silently with the phone and password saved by UserInfoService, sending MainApp.LAT_LNG
 * along. A "000000" error code stores the returned member as MainApp.userInfo, sets isLogin, calls
 * setAlisTags and saves the user back locally. Missing credentials or any other error code open
 * LoginActivity. A network failure only shows a toast.
 */
package com.brivanix.qmqclient.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：本地有账号密码时自动登录，否则打开登录界面
 */
public class LoginService {
	private Context context;

	public LoginService(Context context) {
		this.context = context;
	}

	public void autoLogin() {
		UserInfo user = new UserInfoService(context).getObject();
		// Without a saved user, phone or password, no request is sent and the login screen opens
		// at once.
		if (user == null || TextUtils.isEmpty(user.getPhone()) || TextUtils.isEmpty(user.getPassword())) {
			toLogin();
			return;
		}
		// Held in a final local so the callback can put the password back on the user parsed from
		// the response. The saved copy then still has a password for the next autoLogin check.
		final String password = user.getPassword();
		RequestParams params = new RequestParams();
		params.put("phone", user.getPhone());
		params.put("password", password);
		// MainApp.LAT_LNG must already be set, because its fields are read directly here.
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("latitude", MainApp.LAT_LNG.latitude);
		// Only the phone number is logged, not the password.
		JSONLogUtil.print("LoginService-->自动登录params", "phone=" + user.getPhone());
		AsyncHttpClientUtil.post(MainApp.mainApp, API.LOGIN, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					if (errorCode != null && errorCode.equals("000000")) {
						JSONObject memberObj = jsonObj.getJSONObject("member");
						MainApp.userInfo = new Gson().fromJson(memberObj.toString(), UserInfo.class);
						// The password is restored before the user is saved at the end of this
						// block, so the saved JSON includes it.
						MainApp.userInfo.setPassword(password);
						MainApp.isLogin = true;
						JSONLogUtil.log("******   自动登录成功   ********\n" + MainApp.userInfo.toString() + "\n**************");
						MainApp.mainApp.setAlisTags();
						new UserInfoService(context).saveObject(MainApp.userInfo);
					} else {
						toLogin();
					}
				} catch (JSONException e) {
					// A response that cannot be parsed is only printed: the app is neither marked
					// logged in nor sent to the login screen.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void toLogin() {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
