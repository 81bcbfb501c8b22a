/*
 * Verifies the user's phone number with an SMS code before moving on to NewPhoneActivity. The
 * phone field is prefilled from MainApp.userInfo. The get-code view posts the phone to the
 * send-message endpoint, and the confirm button posts phone and code to the code-check endpoint.
 * Both actions first require an 11-character string beginning with "1". Only when the check
 * response has errorCode 000000 and flag 0 does the screen open NewPhoneActivity and close itself.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeifyPhoneActivity extends BaseActivity {
	private EditText	et_code, et_phone;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_modeifyphone;
	}

	@Override
	protected void initGui() {
		et_code = (EditText) findViewById(R.id.modeifyphone_et_code);
		et_phone = (EditText) findViewById(R.id.modeifyphone_et_phone);

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		// userInfo may be null here; the phone field then stays empty for the user to type.
		if (MainApp.userInfo != null) {
			et_phone.setText(MainApp.userInfo.getPhone());
		}
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.modeifyphone_tv_back:
			finish();
			break;
		case R.id.modeifyphone_tv_getcode:
			String phone = et_phone.getText().toString();
			// Same phone rule as the confirm branch: exactly 11 characters with a leading "1", so
			// "12345678901" passes while "0123456789" fails on both length and prefix.
			if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
				Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			} else {
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				// Only the start of this request is visible to the user, as a toast; the success
				// and failure callbacks do nothing with the response.
				AsyncHttpClientUtil.post(MainApp.mainApp, API.SENDMESSGE, params,
						new TextHttpResponseHandler() {

							@Override
							public void onStart() {
								Toast.makeText(MainApp.mainApp, "验证码发送中,请稍后...", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1, String arg2) {
							}

							@Override
							public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

							}
						});
			}
			break;
		case R.id.modeifyphone_btn_sure:
			String phonenumber = et_phone.getText().toString();
			if (phonenumber == null || phonenumber.length() != 11 || !phonenumber.startsWith("1")) {
				Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			String code = et_code.getText().toString();
			// A code passes with at least 6 characters; longer codes are sent exactly as typed.
			if (code == null || code.equals("") || code.length() < 6) {
				Toast.makeText(MainApp.mainApp, "验证码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				checkCode(phonenumber, code);
			}
			break;

		}
	}

	/**
	 * Posts phone and code; the processing prompt covers the request from onStart to onFinish,
	 * whatever the outcome.
	 */
	private void checkCode(final String phonenumber, String code) {
		RequestParams params = new RequestParams();
		params.put("phone", phonenumber);
		params.put("code", code);
		JSONLogUtil.log("*******  验证码校验  *******\nparmas:" + params + "\n*****************");
		AsyncHttpClientUtil.post(MainApp.mainApp, API.CODECHECK, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "处理中...");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				JSONLogUtil.log("*******  验证码校验  *******\ncontent:" + content + "\n*****************");
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					// errorCode 000000 means the server handled the request; flag then tells
					// whether the code matched, with 0 meaning a match. A missing flag throws
					// JSONException, which is only logged.
					if (errorCode != null && errorCode.equals("000000")) {
						int flag = jsonObj.getInt("flag");
						if (flag == 0) {
							// Finishing after starting the next screen means going back from
							// NewPhoneActivity does not return here.
							startActivity(new Intent(activity, NewPhoneActivity.class));
							finish();
						} else {
							Toast.makeText(MainApp.mainApp, "验证码错误", Toast.LENGTH_SHORT).show();
						}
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
