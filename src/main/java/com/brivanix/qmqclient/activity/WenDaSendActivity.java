/*
 * Posts a new question. The send button reads the text box and rejects empty input with a toast.
 * Otherwise it posts the text with the current coordinates; on success it shows a toast and
 * closes, otherwise it shows the server's message.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WenDaSendActivity extends BaseActivity {
	private EditText contentET;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_wendasend;
	}

	@Override
	protected void initGui() {
		contentET = (EditText) findViewById(R.id.wendaSend_content_ET);
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.WenDaSend_top_goback_IV:// 返回
			finish();
			break;
		case R.id.WenDaSend_top_send_TV:// 发送
			send();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送问答
	 */
	private void send() {
		String content = contentET.getText().toString();
		// Input is not trimmed, so text made only of spaces passes this check and is sent.
		if (content == null || "".equals(content)) {
			Toast.makeText(MainApp.mainApp, "请详细描述您的问题再发送", 1000).show();
		} else {

			RequestParams params = new RequestParams();
			params.put("content", content);
			// Coordinates come from MainApp.LAT_LNG at the moment of sending and are sent as two
			// separate parameters.
			params.put("longitude", MainApp.LAT_LNG.longitude);
			params.put("latitude", MainApp.LAT_LNG.latitude);
			AsyncHttpClientUtil.post(MainApp.mainApp, API.SEND_QUESTION, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, String content) {
					try {
						JSONObject jsonObj = new JSONObject(content);
						String errorCode = jsonObj.getString("errorCode");// 错误码
						String errorMsg = jsonObj.getString("errorMsg");

						// Only "000000" closes the screen. Any other code keeps the typed text so
						// the user can try again.
						if (errorCode != null && errorCode.equals("000000")) {
							Toast.makeText(MainApp.mainApp, "发送成功！", 1000).show();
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
					// A network failure only shows a toast; the screen stays open with the text
					// still in the box.
					Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
				}
			});
		}
	}
}
