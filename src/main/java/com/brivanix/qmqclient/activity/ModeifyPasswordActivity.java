/*
 * Lets the signed-in user change their password: three fields are read, checked locally in
 * check(), and only then posted with the current and new password to the change-password endpoint.
 * On a response whose errorCode is 000000, the new password is written into the shared
 * MainApp.userInfo, persisted through UserInfoService, and the screen closes. Any other code shows
 * the server's errorMsg. A processing prompt covers the request from start to finish.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeifyPasswordActivity extends BaseActivity {
	/**
	 * Current password, new password and its repeat, bound in initGui and read only when the
	 * confirm button is tapped.
	 */
	private EditText	et_curpassword, et_newpassword, et_newpassword_ensure;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_modeifypassword;
	}

	@Override
	protected void initGui() {
		et_curpassword = (EditText) findViewById(R.id.modeifypassword_et_curpassword);
		et_newpassword = (EditText) findViewById(R.id.modeifypassword_et_newpassword);
		et_newpassword_ensure = (EditText) findViewById(R.id.modeifypassword_et_newpassword_ensure);
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Back closes the screen; the confirm button runs the local checks, which decide whether any
	 * request is sent at all.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.modeifypassword_tv_back:
			finish();
			break;
		case R.id.modeifypassword_btn_sure:
			check();
			break;
		}
	}

	private void check() {
		String curPassword = et_curpassword.getText().toString();
		String newPassword = et_newpassword.getText().toString();
		String newPassword_ensure = et_newpassword_ensure.getText().toString();
		// Checks run in order and stop at the first failure: any empty field, then a new password
		// under 6 characters, then a mismatch. For example, current "abc" with new "12345" and
		// repeat "12345" passes the empty check but fails the length check, so no request is sent.
		// The current password is only checked for emptiness.
		if (curPassword.length() == 0 || newPassword.length() == 0 || newPassword_ensure.length() == 0) {
			Toast.makeText(MainApp.mainApp, "密码不可为空", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() < 6 || newPassword_ensure.length() < 6) {
			Toast.makeText(MainApp.mainApp, "密码长度至少为6位", Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(newPassword_ensure)) {
			Toast.makeText(MainApp.mainApp, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			modeifyPassword(curPassword, newPassword);
		}
	}

	/**
	 * newpass is final so the response handler can store it locally after the server accepts the
	 * change.
	 */
	private void modeifyPassword(String password, final String newpass) {
		RequestParams params = new RequestParams();
		params.put("password", password);
		params.put("newpass", newpass);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.MODEIFY_PASSWORD, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "处理中...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					// Local state changes only on success; the password is set before saving so
					// the persisted user info matches what the server now holds.
					if (errorCode.equals("000000")) {
						Toast.makeText(MainApp.mainApp, "修改成功", Toast.LENGTH_SHORT).show();
						MainApp.userInfo.setPassword(newpass);
						new UserInfoService(activity).saveObject(MainApp.userInfo);
						finish();
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

			}

			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}
		});
	}

}
