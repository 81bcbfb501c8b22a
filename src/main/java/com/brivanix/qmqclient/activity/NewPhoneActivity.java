/*
 * Lets the user replace the account's phone number. When the phone field loses focus, the number
 * is checked with the server and `isPhoneUNIQUE` and the warning label are updated. The get-code
 * button requests a verification message. The confirm button validates the number and code, then
 * calls `modeifyPhone`. On success, `modeifyPhone` updates `MainApp.userInfo`, saves it through
 * `UserInfoService` and closes the screen. The confirm button only sees a uniqueness result whose
 * response has already arrived, because the check runs asynchronously after focus leaves the
 * field.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：更换手机号页面
 * @ClassName: NewPhoneActivity
 * 类名称：NewPhoneActivity
 */
public class NewPhoneActivity extends BaseActivity {

	private EditText et_phone;
	private EditText et_code;
	private TextView tv_phonedisable;//该手机号不可用
	/**
	 * Starts true and becomes false only when the server reports the number as existing. It is
	 * reset to true each time the phone field regains focus.
	 */
	private boolean isPhoneUNIQUE = true;//该手机号是否未被注册使用
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_newphone;
	}

	@Override
	protected void initGui() {
		et_phone = (EditText) findViewById(R.id.newphone_et_phone);
		et_code = (EditText) findViewById(R.id.newphone_et_code);
		tv_phonedisable = (TextView) findViewById(R.id.newphone_tv_phonedisable);
	}

	@Override
	protected void initAction() {
		//当手机号编辑框失去焦点时,对该手机号验证是否存在
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//当失去焦点时
				if (!hasFocus) {
					final String phone = et_phone.getText().toString();
					if (phone != null) {
						// Only the length and the first character are tested: exactly 11
						// characters beginning with "1" pass. A 10-character entry, or one
						// starting with "2", shows the format toast instead.
						if (!phone.isEmpty() && phone.length() == 11 && phone.startsWith("1")) {
							RequestParams params = new RequestParams();
							params.put("tableName","T_QIU_MEMBER_INFO");
							params.put("field", "phone");
							params.put("value", phone);
							// Asks `UNIQUECHECK` whether `value` already exists in the `phone`
							// field of table `T_QIU_MEMBER_INFO`.
							AsyncHttpClientUtil.post(MainApp.mainApp, API.UNIQUECHECK, params, new TextHttpResponseHandler() {
								
								@Override
								public void onSuccess(int statusCode, Header[] headers, String content) {
									try {
										JSONObject jsonObj = new JSONObject(content);
										String errorCode = jsonObj.getString("errorCode");
										// The flag is read only when `errorCode` equals "000000".
										// A flag of 1 marks the number as taken; any other flag
										// leaves the state as it was.
										if (errorCode != null && errorCode.equals("000000")) {
											int flag = jsonObj.getInt("flag");
											//存在
											if (flag == 1) {
												isPhoneUNIQUE = false;
												tv_phonedisable.setVisibility(View.VISIBLE);
											}
										}
									} catch (JSONException e) {
										// A malformed body or a missing key lands here, and the
										// previous uniqueness state is kept.
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
									
								}
							});
						}else {
							Toast.makeText(MainApp.mainApp, "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					// Refocusing clears the last result, so an edited number is checked again on
					// the next focus loss.
					isPhoneUNIQUE = true;
					tv_phonedisable.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.newphone_btn_sure:
			String phonenumber = et_phone.getText().toString();
			if (phonenumber != null) {
				//手机号编写正确才允许继续验证操作
				if (!phonenumber.isEmpty() && phonenumber.length() == 11 && phonenumber.startsWith("1")) {
					if (!isPhoneUNIQUE) {
						Toast.makeText(MainApp.mainApp, "该手机号已被占用", Toast.LENGTH_SHORT).show();
						return;
					}
					String code = et_code.getText().toString();
					// The code must be at least 6 characters: "12345" is rejected, while "123456"
					// or anything longer goes on to `modeifyPhone`.
					if (code == null || code.equals("") || code.length() < 6) {
						Toast.makeText(MainApp.mainApp, "验证码格式不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					modeifyPhone(phonenumber, code);
				}else {
					Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.newphone_tv_getcode:
			final String phone = et_phone.getText().toString();
			if (phone != null && !phone.isEmpty() && phone.length() == 11 && phone.startsWith("1")) {
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				// Only `onStart` gives feedback. The response body and any failure are not
				// inspected, so the user gets no confirmation that a message was sent.
				AsyncHttpClientUtil.post(MainApp.mainApp, API.SENDMESSGE, params, new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						
					}
					
					@Override
					public void onStart() {
						Toast.makeText(MainApp.mainApp, "验证码发送中,请稍后...", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
			}else {
				Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * 描述：修改手机号
	 * @param phone
	 * @param code
	 */
	private void modeifyPhone(final String phone,String code) {
		// Posts the new phone and the code to `MODEIFY_PHONE`. A processing prompt covers the
		// request from `onStart` until `onFinish`.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("code", code);
		JSONLogUtil.log("*********  修改手机号  *******\nparams:"+params+"\n****************");
		AsyncHttpClientUtil.post(MainApp.mainApp, API.MODEIFY_PHONE, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log("*********  修改手机号  *******\ncontent:"+content+"\n****************");
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					// `errorMsg` is read before `errorCode` is tested, so a body without
					// `errorMsg` throws `JSONException` even on the success path.
					String errorMsg =jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						String flag = jsonObj.getString("flag");
						// Only flag "0" counts as success. Any other flag leaves the screen open
						// with no message.
						if (flag != null && flag.equals("0")) {
							Toast.makeText(MainApp.mainApp, "修改成功", Toast.LENGTH_SHORT).show();
							//将userinfo里的phone字段更新
							MainApp.userInfo.setPhone(phone);
							//更新保存到本地的userInfo
							UserInfoService userinfoService = new UserInfoService(activity);
							// The in-memory user is updated first, so the saved copy already
							// carries the new phone.
							userinfoService.saveObject(MainApp.userInfo);
							finish();
						}
					}else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "处理中...");
			}
			
			@Override
			public void onFinish() {
				// `onFinish` follows both success and failure, so the prompt is always dismissed.
				ProcessingPrompt.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

}
