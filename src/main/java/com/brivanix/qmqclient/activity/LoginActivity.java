/*
 * Logs the user in by phone number and password, either from the text fields on a tap or
 * automatically when started with the "fromnewpassword" extra and its "phone" and "password"
 * values. Both paths fill the phone and password fields and then call doLogin, which checks them
 * locally before posting to API.LOGIN. A response with errorCode "000000" is parsed into
 * MainApp.userInfo, saved through UserInfoService, and marks the app as logged in before
 * MainActivity_1218 opens. Every other outcome dismisses the progress prompt and shows a message.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText	et_account, et_password;
	
	/**
	 * Shared state: both must be set before doLogin runs, which reads them and also posts them.
	 */
	private String		phone,password;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_login;
	}
	
	@Override
	protected void initGui() {
		et_account = (EditText) findViewById(R.id.login_et_inputaccount);
		et_password = (EditText) findViewById(R.id.login_et_inputpassword);
	}
	
	@Override
	protected void initAction() {
	}
	
	@Override
	protected void initData() {
		 // When true, the login runs immediately with the credentials passed in the intent,
		 // without any input from the fields.
		 boolean fromnewpassword= getIntent().getBooleanExtra("fromnewpassword", false);
		 if(fromnewpassword){
			 phone=getIntent().getStringExtra("phone");
			 password=getIntent().getStringExtra("password");
			 doLogin();
		 }
	}
	
	/**
	 * Routes taps by view id. Navigating to the forgot-password or register screen also closes
	 * this one.
	 */
	public void click(View view) {
		switch (view.getId()) {
			case R.id.login_top_back_IV:
				finish();
				break;
			// 登陆
			case R.id.login_tv_login:
				// Read at tap time, so whatever is currently typed is what gets checked.
				phone = et_account.getText().toString();
				password = et_password.getText().toString();
				
				doLogin();
			
				
				// 忘记密码
				break;
			case R.id.login_tv_forgetpassword:
				startActivity(new Intent(LoginActivity.this, RetrievePasswordActivity.class));
				finish();
				break;
			// 注册
			case R.id.login_RL_register:
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				finish();
				break;
		}
	}

	private void doLogin() {
		// Checks run in order: empty phone, then 11 characters starting with "1", then empty
		// password, then fewer than 6 characters. A 10-character phone gets the invalid-number
		// toast without the password being checked.
		if (phone.length() == 0) {
			Toast.makeText(MainApp.mainApp, "请输入用户名！", Toast.LENGTH_SHORT).show();
		}else if (phone.length() == 11 && phone.startsWith("1")) {
				if (password.length() == 0) {
					Toast.makeText(MainApp.mainApp, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6) {
					Toast.makeText(MainApp.mainApp, "密码不低于六位", Toast.LENGTH_SHORT).show();
				} else {
					//登录部分
					RequestParams params = new RequestParams();
					params.put("phone", phone);
					params.put("password", password);
					JSONLogUtil.print("用户登录params",phone);
					AsyncHttpClientUtil.post(MainApp.mainApp, API.LOGIN, params,new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							// Shown when the request starts. Every success, error and failure
							// branch below dismisses it.
							ProcessingPrompt.show(activity, "登录中...");
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,String content) {
							JSONLogUtil.print("用户登录content", content);
							try {
								JSONObject jsonObj = new JSONObject(content);
								String errorCode;
								String errorMsg;
								// getString throws JSONException when a key is missing, which
								// sends control to the catch block.
								errorCode = jsonObj.getString("errorCode");
								errorMsg = jsonObj.getString("errorMsg");
								
								// "000000" is the only code treated as success.
								if (errorCode != null && errorCode.equals("000000")) {
									JSONObject memberObj=jsonObj.getJSONObject("member");
									Gson gson=new Gson();
									MainApp.userInfo=gson.fromJson(memberObj.toString(), UserInfo.class);
									// Stores the password from this screen with the user info
									// before it is saved.
									MainApp.userInfo.setPassword(password);
									JSONLogUtil.print("登录成功", MainApp.userInfo.toString());
									// Saved before the alias tags and the login flag are set.
									new UserInfoService(activity).saveObject(MainApp.userInfo);
									// 确定别名
									MainApp.mainApp.setAlisTags();
									// 是否登录成功
									MainApp.isLogin = true;
									Toast.makeText(MainApp.mainApp, "登录成功", Toast.LENGTH_SHORT).show();
									ProcessingPrompt.dismiss();
									// No finish() here, so this activity stays on the back stack
									// under the main screen.
									startActivity(new Intent(activity,MainActivity_1218.class));
								} else {
									ProcessingPrompt.dismiss();
									// Shows the server's own errorMsg for any code other than
									// success.
									MainApp.showError(errorMsg);
								}
							} catch (JSONException e) {
								// A malformed body or a missing "member" object lands here.
								e.printStackTrace();
								ProcessingPrompt.dismiss();
								Toast.makeText(MainApp.mainApp, "登录失败", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							// Handles transport and HTTP failures, which show the same generic
							// message as a parse error.
							ProcessingPrompt.dismiss();
							Toast.makeText(MainApp.mainApp, "登录失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				Toast.makeText(MainApp.mainApp, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}
	}
	
}
