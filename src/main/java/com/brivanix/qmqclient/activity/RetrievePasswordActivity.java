/*
 * Password reset screen: the user enters a phone number, requests a verification code, and submits
 * that code with a new password. Leaving the phone field asks the server whether an account with
 * that number exists and records a negative answer in isPhoneExist. The get-code button checks
 * that flag, and focusing the field again resets it. The next button validates the inputs and
 * hands them to retrievePassword. That method posts them, shows a progress prompt while the
 * request runs and, on success, opens LoginActivity with the phone, the new password and a
 * fromnewpassword marker before closing.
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
import com.brivanix.qmqclient.widget.timeButton.TimeButton;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//找回密码
public class RetrievePasswordActivity extends BaseActivity {
      private EditText et_inputphone, et_inputcode, et_newPassword;
      private TimeButton tb_getcode;
      /**
       * Assumed true until a lookup reports flag 0. The lookup is asynchronous, so clicks made
       * before its reply arrives still pass.
       */
      private boolean isPhoneExist = true;
      
      @Override
      protected int getContentLayout() {
            return R.layout.activity_retrievepassword_1030;
      }

      @Override
      protected void initGui() {
            tb_getcode = (TimeButton) findViewById(R.id.retrievepassword_timebtn_getcode);
            // The timer button is bound to this activity, gets its idle and trailing labels, and
            // setLenght receives 60 * 1000 = 60000.
            tb_getcode.onCreate(this);
            tb_getcode.setTextAfter("秒...").setTextBefore("获取验证码").setLenght(60 * 1000);
            et_inputphone = (EditText) findViewById(R.id.retrievepassword_et_inputaccount);
            et_inputcode = (EditText) findViewById(R.id.retrievepassword_et_inputcode);
            et_newPassword = (EditText) findViewById(R.id.retrievepassword_et_newPassword);
      }

      @Override
      protected void initAction() {
            tb_getcode.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        String phone = et_inputphone.getText().toString();
                        // The same format rule as registration: 11 characters with "1" first.
                        if (phone != null && phone.length() == 11&&phone.startsWith("1")) {
                        	// Blocks sending a code when the existence check has found no account
                        	// for this number.
                        	if(!isPhoneExist){
                        		Toast.makeText(MainApp.mainApp, "用户不存在", Toast.LENGTH_SHORT).show();
                        		return;
                        	}
                        	
                            // The countdown is started before the send request is made.
                            tb_getcode.start();
                            RequestParams params = new RequestParams();
                            params.put("phone", phone);
                        	AsyncHttpClientUtil.post(MainApp.mainApp, API.SENDMESSGE, params, new TextHttpResponseHandler() {
									@Override
									public void onStart() {
										Toast.makeText(MainApp.mainApp, "验证码发送中,请稍后...", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(int statusCode, Header[] headers, String content) {
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
									}
							});

                        } else {
                              Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        }
                  }
            });
            
            
            //判断该账号(手机号码)是否存在
            et_inputphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Runs the existence check only when focus leaves the field. On regaining
					// focus the flag is reset, so an edited number is rechecked.
					if(!hasFocus){
						String phone = et_inputphone.getText().toString();
						if (phone != null) {
							if (phone.length() == 11&&phone.startsWith("1")) {
								RequestParams params = new RequestParams();
								// Sends the same lookup the registration screen uses, a query on
								// the phone field of T_QIU_MEMBER_INFO. Here flag 0 is read as no
								// such account.
								params.put("tableName", "T_QIU_MEMBER_INFO");
								params.put("field", "phone");
								params.put("value", phone);
								// Logs the request parameters, phone number included, through
								// JSONLogUtil before posting.
								JSONLogUtil.log(
										"*******  验证用户是否存在 **********\n"+ 
										"params:"+params+"\n"+
										"****************");
								AsyncHttpClientUtil.post(MainApp.mainApp, API.UNIQUECHECK, params, new TextHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode, Header[] headers, String content) {
									
										JSONLogUtil.log(
												"*******  验证用户是否存在(flag==0为不存在) **********\n"+ 
												"content:"+content+"\n"+
														"****************");
										try {
											JSONObject jsonObj = new JSONObject(content);
											String errorCode = jsonObj.getString("errorCode");
											// Only errorCode "000000" with flag 0 clears
											// isPhoneExist and shows the no-user toast. Other
											// replies, parse errors and failed requests leave it
											// true.
											if (errorCode != null && errorCode.equals("000000")) {
												int flag = jsonObj.getInt("flag");
												if(flag == 0){
													isPhoneExist = false;
													Toast.makeText(MainApp.mainApp, "该用户不存在", Toast.LENGTH_SHORT).show();
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									@Override
									public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
									}
								});
								
							} else {
								Toast.makeText(MainApp.mainApp, "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						isPhoneExist = true;
					}
					
				}
			});
      }

      @Override
      protected void initData() {
            
      }

      //点击事件
      public void click(View view) {
            // Dispatches by view id: back closes the screen, and next validates the form and
            // starts the reset.
            switch (view.getId()) {
                  case R.id.retrievepassword_top_back_IV:
                        finish();
                        break;
                  case R.id.retrievepassword_tv_next:

                        String phonenumber = et_inputphone.getText().toString();
                        String newPassword = et_newPassword.getText().toString();
                        String code = et_inputcode.getText().toString();

                        // Checks run in this order: phone format, new password of at least 6
                        // characters, then code of at least 6 characters. The first failure shows
                        // its toast and nothing is sent.
                        if (phonenumber != null && phonenumber.length() == 11&&phonenumber.startsWith("1")) {
                              if (newPassword != null && !newPassword.equals("") && newPassword.length() >= 6) {
                                    // Unlike registration, a longer code is accepted here:
                                    // "123456" and "1234567" both pass, while "12345" gets the
                                    // format toast.
                                    if (code != null && !code.equals("") && code.length() >= 6) {
                                          retrievePassword(phonenumber, code, newPassword);
                                    } else {
                                          Toast.makeText(MainApp.mainApp, "验证码格式不正确", Toast.LENGTH_SHORT).show();
                                    }

                              } else {
                                    Toast.makeText(MainApp.mainApp, "密码位数不小于6", Toast.LENGTH_SHORT).show();
                              }

                        } else {
                              Toast.makeText(MainApp.mainApp, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        }

                        break;
                  default:
                        break;
            }
      }

      //找回密码  通过账号 find pass by account
      private void retrievePassword(final String phonenumber, String code, final String newPassword) {
            // Phone, code and new password go out in one request. phonenumber and newPassword are
            // final because the success callback passes them on to the login screen.
            RequestParams params = new RequestParams();
            params.put("phone", phonenumber);
            params.put("code", code);
            params.put("password", newPassword);
            
            // Only the phone number is written to this log line, not the code or the password.
            JSONLogUtil.log(
    				"*******  验证码校验  *******\n"+
    				"phone:"+phonenumber+"\n"+
    				"*****************"
    				);
            
    		AsyncHttpClientUtil.post(MainApp.mainApp, API.RETRIEVE_PASSWORD, params, new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							// The progress prompt opened in onStart is closed in onFinish, which
							// runs after either success or failure.
							ProcessingPrompt.show(activity, "处理中...");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String content) {
						
							JSONLogUtil.log(
									"********   找回密码   ********\n"+
									"content:"+content+"\n"+
									"************"
									);    							
				            try {
								// A JSONException, for example from a missing errorCode or
								// errorMsg key, is only printed, so the user gets no message and
								// stays on this screen.
								JSONObject jsonObj = new JSONObject(content);
								String errorCode = jsonObj.getString("errorCode");
								String errorMsg = jsonObj.getString("errorMsg");
				                // errorCode "000000" counts as success. Any other code shows
				                // errorMsg as a toast and keeps the user here to correct the input
				                // and retry.
				                if (errorCode.equals("000000")) {
				                    Toast.makeText(MainApp.mainApp, "密码设置成功", Toast.LENGTH_SHORT).show();
				                    Intent intent = new Intent(activity, LoginActivity.class);
				                    intent.putExtra("phone", phonenumber);
									intent.putExtra("password", newPassword);
									// The login screen receives the phone, the new password and a
									// true fromnewpassword flag. finish then closes this screen so
									// back does not return to it.
									intent.putExtra("fromnewpassword", true);
				                    startActivity(intent);
				                    finish();
				                } else {
				                    Toast.makeText(MainApp.mainApp, errorMsg, Toast.LENGTH_SHORT).show();
				                } 
				            } catch (JSONException e) {
								e.printStackTrace();
							}

						}
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							// Network or HTTP failures show a generic connection toast, and the
							// prompt is still closed by onFinish.
							Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							ProcessingPrompt.dismiss();
						}
					});
      }
}
