/*
 * Posts the installed versionName to the version-check endpoint and reacts in the
 * TextHttpResponseHandler callbacks. A successful reply whose version differs from the local one
 * sets the shared MainApp.newVersion flag. It then opens a dialog whose update button views the
 * returned url. Error codes, network failures and the up-to-date case are reported only when auto
 * is false.
 */
package com.brivanix.qmqclient.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP版本检测：auto 为 true 时只在有新版本时提示，为 false 时（用户点击）总会告知结果
 */
public class APPVersionManager {
	private Activity activity;

	public APPVersionManager(Activity activity) {
		this.activity = activity;
	}

	public void checkVersion(final boolean auto) {
		// Read once before the request and captured by the callback, so the comparison uses the
		// same value that was sent.
		final String curVersion = getVersionName();
		RequestParams params = new RequestParams();
		params.put("version", curVersion);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.VERSION_CHECK, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("版本检测content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							// getString throws JSONException when a key is missing, which skips
							// all user feedback even when auto is false.
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (API.CORRECT_ERRORCODE.equals(errorCode)) {
								String version = jsonObj.getString("version");
								// This is a plain inequality, not an ordering, so a local "1.2"
								// against a server "1.1" still counts as new and shows the dialog.
								MainApp.newVersion = !curVersion.equals(version);
								if (MainApp.newVersion) {
									showUpdateDialog(version, jsonObj.getString("url"));
								} else if (!auto) {
									Toast.makeText(MainApp.mainApp, "已是最新版本", Toast.LENGTH_SHORT).show();
								}
							} else if (!auto) {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (!auto) {
							Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void showUpdateDialog(String version, final String url) {
		new AlertDialog(activity).builder()
				.setTitle("版本更新")
				.setMsg("发现新版本" + version + "，是否更新？")
				.setPositiveButton("更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_VIEW hands the url to whichever installed app handles that link.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private String getVersionName() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty name is still sent, and it then differs from any non-empty server version.
			return "";
		}
	}
}
