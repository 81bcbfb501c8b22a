/*
 * A started service that uploads the chosen image files one at a time and collects the address the
 * server returns for each. It then posts the text content, with those addresses joined by commas,
 * to an endpoint chosen by the "title" extra. onStartCommand reads the extras, posts a progress
 * notification and starts the chain. Each upload's onFinish calls next(), which either uploads the
 * next index or calls submit(). The callbacks share state through fields, so uploads run strictly
 * in sequence. The service stops itself on the first failed upload or once the submit request
 * finishes.
 */
package com.brivanix.qmqclient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带图片的发帖、评论、回复（SendCommentActivity）和订单评价（CommentOrderActivity）：
 * 先逐张上传图片（1038），再按 title 提交内容，images 为上传后的图片地址，用逗号分隔
 */
public class ImageUploadService extends Service {
	// 通知的唯一标示ID
	private final int NOTIFICATION_FLAG = 2;
	private NotificationManager manager;
	/**
	 * A single Notification whose RemoteViews is changed in place and posted again under
	 * NOTIFICATION_FLAG at every stage, so the user sees one entry that updates.
	 */
	private Notification myNotify;
	/**
	 * Formats a fraction as a percentage with one decimal, so 0.256 becomes "25.6%".
	 */
	private DecimalFormat df = new DecimalFormat("##.0%");
	/**
	 * Kept so that submit() can read the form extras after the last upload, long after
	 * onStartCommand has returned.
	 */
	private Intent intent;
	private String title;
	private ArrayList<String> mSelectPath;
	/**
	 * Only successful uploads add an entry, so an image skipped because its file is missing adds
	 * nothing here.
	 */
	private ArrayList<String> urls = new ArrayList<String>();	// 上传后的图片地址
	/**
	 * Index into mSelectPath for the upload in progress; only next() advances it.
	 */
	private int taskIndex = 0;		// 当前上传图片的索引号
	private int imgNum;				// 图片总数量
	/**
	 * Once set, this flag is never cleared, so that request's onFinish shows the failure and stops
	 * the service without submitting.
	 */
	private boolean failed;			// 有图片上传失败
	private float lastPercent = 0;	// 当前进度
	/**
	 * The notification is redrawn only when progress rises by more than 0.1 since the last redraw,
	 * which caps updates at about ten per image.
	 */
	private final float MIN_PERCENT_DIFF = 0.1f;	// 每两次上传进度相差的最小值

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.intent = intent;
		title = intent.getStringExtra("title");
		mSelectPath = intent.getStringArrayListExtra("mSelectPath");
		JSONLogUtil.print("ImageUploadService-->mSelectPath", mSelectPath);

		// With no images there is nothing to upload, so the service shows an error toast, stops at
		// once and asks not to be restarted.
		if (mSelectPath == null || mSelectPath.size() == 0) {
			Toast.makeText(MainApp.mainApp, "图片上传出错", Toast.LENGTH_SHORT).show();
			stopSelf();
			return START_NOT_STICKY;
		}
		// Fixed here; next() compares taskIndex against it to decide between uploading again and
		// submitting.
		imgNum = mSelectPath.size();

		// The notification must exist before the first upload, because every upload callback
		// writes to manager and myNotify.
		initNotification();
		uploadImage();
		return START_NOT_STICKY;
	}

	/**
	 * 初是化通知
	 */
	private void initNotification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		myNotify = new Notification();
		myNotify.icon = R.drawable.ic_launcher;
		myNotify.tickerText = "图片上传";
		myNotify.when = System.currentTimeMillis();
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		myNotify.flags = Notification.FLAG_AUTO_CANCEL;

		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.notification_uploadimage);
		rv.setTextViewText(R.id.notification_uploadimage_title, title);
		rv.setTextViewText(R.id.notification_uploadimage_progress, "当前进度:0%");
		rv.setTextViewText(R.id.notification_uploadimage_index, "图片上传:1/" + imgNum);
		myNotify.contentView = rv;

		// Tapping fires a one-shot, immutable PendingIntent for a plain ACTION_MAIN intent.
		Intent intent1 = new Intent(Intent.ACTION_MAIN);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
				intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		myNotify.contentIntent = contentIntent;
		manager.notify(NOTIFICATION_FLAG, myNotify);
	}

	/**
	 * 上传图片
	 */
	private void uploadImage() {
		// Callers guarantee taskIndex < imgNum: onStartCommand starts at 0 with at least one path,
		// and next() checks the bound first.
		File file = new File(mSelectPath.get(taskIndex));
		RequestParams params = new RequestParams();
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			// 图片不存在就跳过
			e.printStackTrace();
			// A missing file is skipped rather than treated as a failure. If it was the last
			// image, submit() still runs with whatever urls were collected.
			next();
			return;
		}
		AsyncHttpClientUtil.post(MainApp.mainApp, API.UPLOAD_IMAGE,
				params, new TextHttpResponseHandler() {
					// 开始发送请求
					@Override
					public void onStart() {
						// Resets progress for each new image, so its first progress report is
						// measured from zero.
						lastPercent = 0f;
						// Shows a 1-based position: with taskIndex 2 of 5 images the text reads
						// "3/5".
						myNotify.contentView.setTextViewText(R.id.notification_uploadimage_index,
								"图片上传:" + (taskIndex + 1) + "/" + imgNum);
						manager.notify(NOTIFICATION_FLAG, myNotify);
					}

					// 发送成功
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("ImageUploadService.uploadImage.content", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// getString throws JSONException when a key is absent. The catch below
							// treats that case as a failed upload too.
							String errorCode = jsonObject.getString("errorCode");
							String errorMsg = jsonObject.getString("errorMsg");
							if (API.CORRECT_ERRORCODE.equals(errorCode)) {
								urls.add(jsonObject.getString("images"));
							} else {
								failed = true;
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							failed = true;
							e.printStackTrace();
						}
					}

					// 发送失败
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						failed = true;
					}

					// 请求完成
					@Override
					public void onFinish() {
						// onFinish runs after onSuccess or onFailure, so failed already reflects
						// this request. A failed upload ends the whole job and nothing is
						// submitted.
						if (failed) {
							Toast.makeText(MainApp.mainApp, "图片上传失败",
									Toast.LENGTH_SHORT).show();
							myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, "图片上传失败");
							manager.notify(NOTIFICATION_FLAG, myNotify);
							stopSelf();
						} else {
							next();
						}
					}

					// 每隔一段时间回调返回已写入的数据量
					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						// The fraction of bytes sent, such as 512000/2048000 = 0.25. A totalSize
						// of 0 yields infinity or NaN, and the check below rejects both.
						float percent = bytesWritten * 1.0f / totalSize;
						// Example: with lastPercent 0, a report of 0.08 is skipped and 0.15 is
						// shown, which sets lastPercent to 0.15. The next redraw then needs more
						// than 0.25.
						if ((percent - lastPercent) > MIN_PERCENT_DIFF && percent <= 1.0) {
							myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress,
									"当前进度:" + df.format(percent));
							manager.notify(NOTIFICATION_FLAG, myNotify);
							lastPercent = percent;
						}
					}
				});
	}

	/**
	 * 上传下一张，传完了提交内容
	 */
	private void next() {
		// Also reached from the missing-file path in uploadImage, so a skipped image still moves
		// the chain forward.
		taskIndex++;
		if (taskIndex < imgNum) {
			uploadImage();
		} else {
			submit();
		}
	}

	/**
	 * 提交内容
	 */
	private void submit() {
		String api = "";
		RequestParams params = new RequestParams();
		// The title extra both labels the notification and picks the endpoint and its extra
		// fields. Posts and replies send circle or category ids, while an order review sends id
		// and scores.
		if (title.equals("发布")) {
			params.put("categoryId", intent.getStringExtra("categoryId"));
			api = API.SEND_DISCUSSION;
		} else if (title.equals("发表评论")) {
			params.put("circleId", intent.getStringExtra("circleId"));
			api = API.REPLY;
		} else if (title.equals("回复")) {
			params.put("circleId", intent.getStringExtra("circleId"));
			params.put("circleReplyId", intent.getStringExtra("circleReplyId"));
			params.put("reMemberId", intent.getStringExtra("reMemberId"));
			api = API.REPLY;
		} else if (title.equals("订单评价")) {
			params.put("id", intent.getStringExtra("id"));
			// When the extras are absent, score and serviceScore default to 5 and status defaults
			// to 0.
			params.put("score", intent.getIntExtra("score", 5));
			params.put("serviceScore", intent.getIntExtra("serviceScore", 5));
			params.put("status", intent.getIntExtra("status", 0));
			api = API.SEND_COMMENT;
		}
		params.put("content", intent.getStringExtra("content"));
		// Urls ["a.jpg", "b.jpg"] are sent as "a.jpg,b.jpg"; an empty list is sent as "".
		params.put("images", TextUtils.join(",", urls));
		JSONLogUtil.print("ImageUploadService.submit.params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp, api,
				params, new TextHttpResponseHandler() {
					// 开始发送请求
					@Override
					public void onStart() {
						myNotify.contentView.setTextViewText(R.id.notification_uploadimage_index,
								"内容提交");
						manager.notify(NOTIFICATION_FLAG, myNotify);
					}

					// 发送成功
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("ImageUploadService.submit.content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// The success message and notification text are the title followed by
							// "成功". A server error shows errorMsg and leaves the notification on
							// "内容提交".
							if (API.CORRECT_ERRORCODE.equals(errorCode)) {
								Toast.makeText(MainApp.mainApp, title + "成功", Toast.LENGTH_SHORT).show();
								myNotify.contentView.setTextViewText(R.id.notification_uploadimage_index, "");
								myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, title + "成功");
								manager.notify(NOTIFICATION_FLAG, myNotify);
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 发送失败
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(MainApp.mainApp, title + "失败", Toast.LENGTH_SHORT).show();
						myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, title + "失败");
						manager.notify(NOTIFICATION_FLAG, myNotify);
					}

					// 请求完成
					@Override
					public void onFinish() {
						// The service stops once the submit request ends, whether it succeeded or
						// failed.
						stopSelf();
					}
				});
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service only works as a started service; binding returns no binder.
		return null;
	}

}
