/*
 * Registration screen that checks a phone number, sends a verification code, and then submits the
 * phone, password and code before moving on to the profile step. Leaving the phone field triggers
 * a uniqueness lookup whose result is kept in isPhoneUNIQUE. Focusing the field again resets that
 * flag to true and hides the already-used notice. Both the get-code button and the next button
 * read the flag and refuse to continue when the number is taken. A successful code check passes
 * the phone and password to UserInfoPerfectActivit_1030 and closes this screen.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.widget.timeButton.TimeButton;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//注册
public class RegisterActivity extends BaseActivity {

	private EditText et_phone;
	private EditText et_password;
	private EditText et_code;
	private TimeButton tb_getcode;
	private TextView lay_phonealreadyused;
	/**
	 * Stays true until a lookup reports the number as taken. Because the lookup is asynchronous, a
	 * click made before the reply arrives still sees true.
	 */
	private boolean isPhoneUNIQUE = true;//添加的手机号码是否唯一

	@Override
	protected int getContentLayout() {
		return R.layout.activity_register_1030;
	}

	@Override
	protected void initGui() {
		et_phone = (EditText) findViewById(R.id.register_et_inputphone);
		et_password = (EditText) findViewById(R.id.register_et_inputpassword);
		et_code = (EditText) findViewById(R.id.register_et_inputcode);
		tb_getcode = (TimeButton) findViewById(R.id.register_timebtn_getcode);
		lay_phonealreadyused = (TextView) findViewById(R.id.register_lay_alreadyused);

	}

	@Override
	protected void initAction() {
		//判断手机号码的唯一性
		  et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			  @Override
			  public void onFocusChange(View v, boolean hasFocus) {
				  // The check runs only when focus leaves the field. Gaining focus clears the
				  // previous result, so an edited number is checked afresh.
				  if(!hasFocus){
					  String phone = et_phone.getText().toString();
					  if (phone != null) {
						  // A number passes only if it has 11 characters and its first character
						  // is "1". A 10-character entry, or one starting with "2", gets the
						  // format toast and no request is sent.
						  if (phone.length() == 11 && phone.startsWith("1")) {
							  RequestParams params = new RequestParams(); 
							  // Asks the server whether the phone column of T_QIU_MEMBER_INFO
							  // already holds this value.
							  params.put("tableName", "T_QIU_MEMBER_INFO");
							  params.put("field", "phone");
							  params.put("value", phone);
							  
								AsyncHttpClientUtil.post(MainApp.mainApp,API.UNIQUECHECK,params,new TextHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode, Header[] headers,String content) {
										try {
											JSONObject jsonObj = new JSONObject(content);
											String errorCode = jsonObj.getString("errorCode");
											// Only a reply with errorCode "000000" and flag 1
											// marks the number as taken. Any other reply, a parse
											// error or a failed request leaves the flag true.
											if (errorCode != null && errorCode.equals("000000")) {
												if (jsonObj.getInt("flag") == 1) {
													isPhoneUNIQUE = false;
													lay_phonealreadyused.setVisibility(View.VISIBLE);
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									@Override
									public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
										
									}
								});
						  } else{
							  Toast.makeText(MainApp.mainApp, "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
						  }
					  }
				  } else {
					  isPhoneUNIQUE = true;
					  lay_phonealreadyused.setVisibility(View.GONE);
				  }
			  }
		  });
		
		
		// The timer button is bound to this activity before its labels and length are set.
		tb_getcode.onCreate(RegisterActivity.this);
		// The idle label is "获取验证码", "秒..." is set as the trailing text, and setLenght receives 60
		// * 1000 = 60000.
		tb_getcode.setTextAfter("秒...").setTextBefore("获取验证码").setLenght(60 * 1000);
		tb_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString();
				if (phone != null && phone.length() == 11 && phone.startsWith("1")) {
					// Refuses to send a code to a number the uniqueness check has already found
					// taken.
					if (!isPhoneUNIQUE) {
						Toast.makeText(MainApp.mainApp, "该手机号已被占用", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The countdown is started before the send request is made.
					tb_getcode.start();

					RequestParams params = new RequestParams();
					params.put("phone", phone);
					
					AsyncHttpClientUtil.post(MainApp.mainApp,API.SENDMESSGE, params,new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							Toast.makeText(MainApp.mainApp, "验证码发送中,请稍后...",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,String content) {
							
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
							
						}
					});
					
				} else {
					Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.register_top_back_IV:
			finish();
			break;
		case R.id.register_tv_next: // 注册
			final String phone = et_phone.getText().toString();
			// Validation runs in this order: phone format, uniqueness, non-empty password,
			// password of at least 6 characters, code of exactly 6 characters. The first failure
			// shows its toast and nothing is sent; for example, a 5-character password gets
			// "密码位数不小于6".
			if (phone != null && phone.length() == 11 && phone.startsWith("1")) {
				if (!isPhoneUNIQUE) {
					Toast.makeText(MainApp.mainApp, "该手机号已被占用", Toast.LENGTH_SHORT).show();
					return;
				}
				
				final String password = et_password.getText().toString();
				if (password != null && password.length() != 0) {
					if (password.length() >= 6) {
						final String code = et_code.getText().toString();
						if (code != null && code.length() == 6) {
							
							RequestParams params = new RequestParams();
							params.put("phone", phone);
							params.put("password", password);
							params.put("code", code);
							
							// Sends the phone, password and code together in one request to the
							// code check endpoint.
							AsyncHttpClientUtil.post(MainApp.mainApp,API.CODECHECK, params,new TextHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,Header[] headers, String content) {
									try {
										JSONObject jsonObj = new JSONObject(content);
										String errorCode = jsonObj.getString("errorCode");
										String errorMsg = jsonObj.getString("errorMsg");
										// errorCode "000000" with flag 0 means the code was
										// accepted. A nonzero flag shows the wrong-code toast, and
										// any other errorCode shows the server's errorMsg.
										if (errorCode != null && errorCode.equals("000000")) {
											int flag = jsonObj.getInt("flag");
											if (flag == 0) {
												// The phone and password are handed to the profile
												// step, and finish removes this screen so back does
												// not return to it.
												Intent intent = new Intent(RegisterActivity.this,UserInfoPerfectActivit_1030.class);
												intent.putExtra("phone", phone);
												intent.putExtra("password", password);
												startActivity(intent);
												finish();
											} else {
												Toast.makeText(MainApp.mainApp,"验证码错误", Toast.LENGTH_SHORT).show();
											}
										} else {
											MainApp.showError(errorMsg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode,Header[] headers, String responseString,Throwable throwable) {
									
								}
							});
							
						} else {
							Toast.makeText(MainApp.mainApp, "请输入6位数的验证码",Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MainApp.mainApp, "密码位数不小于6",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MainApp.mainApp, "请输入密码",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MainApp.mainApp, "请输入正确的手机号",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.register_RL_login:
			// Opens the login screen without finishing this one, so back returns here.
			Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
