/*
 * Uploads the images of one imitate entry in the background, one request at a time, then submits
 * the entry's text fields together with the image URLs the server returned. onStartCommand reads
 * the ImitateEdit from the intent, posts a progress notification and starts uploadImage. Each
 * upload's onFinish either stops the service on failure or advances taskIndex and uploads the next
 * image, calling submit after the last one. ie, taskIndex, failed, lastPercent and the
 * notification are shared by these callbacks. A successful submit broadcasts the new Imitate and
 * runs whichever share methods the entry's flags select.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Imitate;
import com.brivanix.qmqclient.bean.ImitateEdit;
import com.brivanix.qmqclient.bean.ImitateEditItem;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started service only: state lives in fields for the whole upload chain and is read by the
 * anonymous response handlers.
 */
public class ImitateUploadService extends Service{
    // 通知的唯一标示ID
    private final int NOTIFICATION_FLAG = 1;
    private NotificationManager manager;
    private Notification myNotify;
    /**
     * Formats a fraction as a percent with one decimal, e.g. 0.256 becomes "25.6%" and 0.05
     * becomes "5.0%".
     */
    private DecimalFormat df = new DecimalFormat("##.0%");
    private ImitateEdit ie;
    private int taskIndex = 0;		// 任务集合中当前任务的索引号
    private int imgNum;				// 图片总数量
    private boolean failed;			// 有图片上传失败
    private float lastPercent = 0;	// 当前进度
    private final float MIN_PERCENT_DIFF = 0.1f;	// 每两次上传进度相差的最小值

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // ie is dereferenced at once, so the starting intent must carry the "ie" extra.
        ie = intent.getParcelableExtra("ie");
        JSONLogUtil.print("ImitateUploadService-->ImitateEdit", ie.toString());

        // With no child items there is nothing to upload, so the user sees an error toast and the
        // service stops before any notification or request.
        if (ie.getChildList() == null || ie.getChildList().size() == 0) {
            Toast.makeText(MainApp.mainApp, "模仿上传出错", Toast.LENGTH_SHORT).show();
            this.stopSelf();
            return START_NOT_STICKY;
        }
        // imgNum bounds taskIndex in onFinish and is the denominator in the "n/imgNum"
        // notification text.
        this.imgNum = ie.getChildList().size();

        // initNotification must run first because every upload callback writes to myNotify and
        // calls manager.
        initNotification();
        uploadImage();
        return START_NOT_STICKY;
    }

    /**
     *	初是化通知
     */
    private void initNotification() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        myNotify = new Notification();
        myNotify.icon = R.drawable.ic_launcher;
        myNotify.tickerText = "图片上传";
        myNotify.when = System.currentTimeMillis();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;

        // The custom layout holds three text views, title, progress and index, which later steps
        // overwrite in place before re-posting.
        RemoteViews rv = new RemoteViews(getPackageName(),
                R.layout.notification_uploadimage);
        rv.setTextViewText(R.id.notification_uploadimage_title, "上传模仿");
        rv.setTextViewText(R.id.notification_uploadimage_progress, "当前进度:0%");
        // Shows the first image as in progress before any request starts, e.g. "1/3" for three
        // images.
        rv.setTextViewText(R.id.notification_uploadimage_index, "图片上传:1/"+imgNum);
        myNotify.contentView = rv;

        // Tapping the notification fires a one-shot activity intent built only from ACTION_MAIN.
        Intent intent1 = new Intent(Intent.ACTION_MAIN);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
                intent1, PendingIntent.FLAG_ONE_SHOT);
        myNotify.contentIntent = contentIntent;
        manager.notify(NOTIFICATION_FLAG, myNotify);
    }

    /**
     *	上传图片
     */
    private void uploadImage() {
        // The path comes from the item at taskIndex, so each recursive call handles the next
        // image.
        JSONLogUtil.print("ImitateUploadService.uploadImage.path", ie.getChildList().get(taskIndex).getImgPath());
        final File file = new File(ie.getChildList().get(taskIndex).getImgPath());
        // A missing or zero-length file skips the request and goes to the else branch, which
        // reports failure and stops the service without submitting.
        if (file.exists() && file.length() > 0) {
            // 上传方法
            RequestParams params = new RequestParams();
            params.put("resource", "IMITATE_PATH");
            JSONLogUtil.print("ImitateUploadService.uploadImage.params", params);
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The handler callbacks run in order onStart, onProgress repeatedly, onSuccess or
            // onFailure, then onFinish, so the chain advances only after this request completes.
            AsyncHttpClientUtil.post(MainApp.mainApp, API.UPLOAD_IMAGE,
                    params, new TextHttpResponseHandler() {
                        // 开始发送请求
                        @Override
                        public void onStart() {
                            // Resetting lastPercent lets the new image's progress thresholds start
                            // from zero rather than from the previous image's final value.
                            lastPercent = 0f;
                            // Shows the image number 1-based: taskIndex 1 of 3 displays "2/3".
                            myNotify.contentView.setTextViewText(R.id.notification_uploadimage_index,
                                    "图片上传:" + (taskIndex + 1) + "/" + imgNum);
                            manager.notify(NOTIFICATION_FLAG, myNotify);
                        }

                        // 发送成功
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                String content) {
                            JSONLogUtil.print("ImitateUploadService.uploadImage.content", content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                String errorCode = jsonObject
                                        .getString("errorCode");
                                String errorMsg = jsonObject
                                        .getString("errorMsg");
                                // Only the matching error code counts as success; the returned
                                // image URL and share URL are stored on the current item, where
                                // submit and the share methods read them later.
                                if (errorCode != null
                                        && "000000".equals(errorCode)) {
                                    ie.getChildList().get(taskIndex).setUrl(jsonObject.getString("images"));
                                    ie.getChildList().get(taskIndex).setShareUrl(jsonObject.getString("url"));
                                } else {
                                    // Setting failed makes onFinish stop the service instead of
                                    // moving to the next image.
                                    failed = true;
                                    MainApp.showError(errorMsg);
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON or lacks one of the read keys is
                                // treated as a failed upload.
                                failed = true;
                                e.printStackTrace();
                            }
                        }

                        // 发送失败
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                String responseString, Throwable throwable) {
                            // failed is also set here so that onFinish, which runs after this
                            // callback, ends the chain.
                            failed = true;
                            Toast.makeText(MainApp.mainApp, "图片上传失败",
                                    Toast.LENGTH_SHORT).show();
                            myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, "图片上传失败");
                            manager.notify(NOTIFICATION_FLAG, myNotify);
                            stopSelf();
                        }

                        // 请求完成
                        @Override
                        public void onFinish() {
                            // Example with imgNum 2: after the first success taskIndex becomes 1
                            // and the second image uploads; after the second it becomes 2 and
                            // submit runs.
                            if (failed) {
                                stopSelf();
                                return;
                            }
                            taskIndex++;
                            if (taskIndex < imgNum) {
                                uploadImage();
                            } else {
                                submit();
                            }
                        }

                        // 每隔一段时间回调返回已写入的数据量
                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            // Example: 300 of 1000 bytes gives 0.3; with lastPercent 0.15 the gap
                            // 0.15 exceeds 0.1, so "30.0%" is shown and lastPercent becomes 0.3. A
                            // gap of exactly 0.1 causes no update.
                            float percent = bytesWritten * 1.0f / totalSize;
                            JSONLogUtil.print("percent", percent);
                            // Throttling keeps notify calls to a few per image; values above 1.0
                            // are never displayed.
                            if ((percent - lastPercent) > MIN_PERCENT_DIFF && percent <= 1.0) {
                                myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress,
                                		"当前进度:" + df.format(percent));
                                manager.notify(NOTIFICATION_FLAG, myNotify);
                                lastPercent = percent;
                            }
                        }

                    });
        } else {
            // Same failure display as onFailure, used when the local file cannot be sent.
            Toast.makeText(MainApp.mainApp, "图片上传失败",
                    Toast.LENGTH_SHORT).show();
            myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, "图片上传失败");
            manager.notify(NOTIFICATION_FLAG, myNotify);
            stopSelf();
        }
    }

    /**
     * 提交内容
     */
    private void submit() {
        // childrenList joins each item's toUploadItem text with no separator added here; urlList
        // joins URLs with a trailing comma, e.g. "a,b,".
        String childrenList = "";
        String urlList = "";
        for (ImitateEditItem item : ie.getChildList()) {
            childrenList += item.toUploadItem();
            urlList += item.getUrl()+",";
        }
        // The first item's share URL is captured for the broadcast Imitate's image.
        final String images = ie.getChildList().get(0).getShareUrl();

        RequestParams params = new RequestParams();
        params.put("teachingId", ie.getId());
        params.put("title", ie.getTitle());
        params.put("tags", ie.getLabel());
        // A null description is sent as an empty content field.
        if (ie.getDescribe() == null) {
            params.put("content", "");
        } else {
            params.put("content", ie.getDescribe());
        }

        params.put("childrenList", childrenList);
        params.put("urlList", urlList);
        JSONLogUtil.print("上传模仿params", params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.SEND_IMITATE,
                params, new TextHttpResponseHandler() {
                	// 开始发送请求
                    @Override
                    public void onStart() {
                        // Replaces the "n/imgNum" line so the notification shows the submit stage.
                        myNotify.contentView.setTextViewText(R.id.notification_uploadimage_index,
                                "内容提交");
                        manager.notify(NOTIFICATION_FLAG, myNotify);
                    }

                    // 发送成功
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String content) {
                        JSONLogUtil.print("上传模仿content", content);
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            String errorCode = jsonObj.getString("errorCode");
                            String errorMsg = jsonObj.getString("errorMsg");
                            // Only the success code leads to the success notification, the
                            // broadcast and sharing; any other code shows errorMsg from the reply.
                            if (errorCode.equals("000000")) {
                                Toast.makeText(MainApp.mainApp, "上传模仿成功", Toast.LENGTH_SHORT).show();
                                myNotify.contentView.setTextViewText(R.id.notification_uploadimage_index, "");
                                myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, "上传模仿成功");
                                manager.notify(NOTIFICATION_FLAG, myNotify);
                                // A reply without imitateId throws here after the success toast
                                // has already been shown; the catch below ends this callback.
                                String imitateId = jsonObj.getString("imitateId");
                                // 发送广播
                                if (!TextUtils.isEmpty(imitateId)) {
                                    Imitate imitate = new Imitate();
                                    imitate.setId(imitateId);
                                    imitate.setImgages(images);
                                    imitate.setType("0");
                                    imitate.setTitle(ie.getTitle());
                                	// Receivers registered for this action get the new Imitate,
                                	// holding the id, first share URL and title.
                                	Intent im = new Intent("android.intent.action.SENDIMITATE_FINISH");
                                	im.putExtra("imitate", imitate);
                                	sendBroadcast(im);

                                    // 是否分享到空间
                                    if (!TextUtils.isEmpty(ie.getIsSyncQzone()) && ie.getIsSyncQzone().equals("1")) {
                                        shareToQzone(imitateId);
                                    }
                                    // 是否分享到朋友圈
                                    if (!TextUtils.isEmpty(ie.getIsSyncWechatMoments()) && ie.getIsSyncWechatMoments().equals("1")) {
                                        shareToWechatMoments();
                                    }
                                    // 是否分享到微信好友
                                    if (!TextUtils.isEmpty(ie.getIsSyncWechat()) && ie.getIsSyncWechat().equals("1")) {
                                        shareToWechat();
                                    }
                                    // 是否分享到微博
                                    if (!TextUtils.isEmpty(ie.getIsSyncSinaWeibo()) && ie.getIsSyncSinaWeibo().equals("1")) {
                                        shareToSinaWeibo(imitateId);
                                    }
                                }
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
                        Toast.makeText(MainApp.mainApp, "上传模仿失败", Toast.LENGTH_SHORT).show();
                        myNotify.contentView.setTextViewText(R.id.notification_uploadimage_progress, "上传模仿失败");
                        manager.notify(NOTIFICATION_FLAG, myNotify);
                    }

                    // 请求完成
                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the service always stops once
                        // submission ends.
                        stopSelf();
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through startService.
        return null;
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone(String imitateId) {
        JSONLogUtil.print("ImitateUploadService", "shareToQzone");
    	// The QZone share uses the first image's network share URL and a page link built from
    	// imitateId, unlike the other shares, which use the local file path.
    	QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle("来自球迷区的分享");
    	sp.setTitleUrl("http://www.fanzone.example/imitate.html?id="+imitateId); // 标题的超链接
    	sp.setText(ie.getDescribe()+"http://www.fanzone.example/imitate.html?id="+imitateId);
    	sp.setImageUrl(ie.getChildList().get(0).getShareUrl());// 网络图片的url
    	sp.setSite(getString(R.string.app_name)); // 发起分享的应用名称
    	sp.setSiteUrl("http://www.fanzone.example/imitate.html?id="+imitateId); // 发起分享的网站地址
    	JSONLogUtil.print("ImitateUploadService.shareToQzone", sp);
		// 执行图文分享
    	Platform qzone = ShareSDK.getPlatform (QZone.NAME);
    	qzone.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWechatMoments() {
        JSONLogUtil.print("ImitateUploadService", "shareToWechatMoments");
    	WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// Shares the first image's local file as an image-only post.
		sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle("来自球迷区的分享");
        sp.setImagePath(ie.getChildList().get(0).getImgPath());
    	JSONLogUtil.print("ImitateUploadService.shareToWechatMoments", sp);
		// 执行图文分享
    	Platform wechatMoments = ShareSDK.getPlatform (WechatMoments.NAME);
    	wechatMoments.share(sp);
    }

    /**
     * 分享到微信好友
     */
    private void shareToWechat() {
        JSONLogUtil.print("ImitateUploadService", "shareToWechat");
    	Wechat.ShareParams sp = new Wechat.ShareParams();
		// Same image-only share as the moments method, sent to the friends platform instead.
		sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle("来自球迷区的分享");
        sp.setImagePath(ie.getChildList().get(0).getImgPath());
    	JSONLogUtil.print("ImitateUploadService.shareToWechat", sp);
		// 执行图文分享
    	Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
    	wechat.share(sp);
    }

    /**
     * 分享到新浪微博
     */
    private void shareToSinaWeibo(String imitateId) {
        JSONLogUtil.print("ImitateUploadService", "shareToSinaWeibo");
    	SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // The text is the description followed by a link built from imitateId, and the first local
        // image is attached.
        sp.setText(ie.getDescribe()+"http://www.fanzone.example/imitate.html?id="+imitateId+".html");
        sp.setImagePath(ie.getChildList().get(0).getImgPath());
    	JSONLogUtil.print("ImitateUploadService.shareToSinaWeibo", sp);
		// 执行图文分享
    	Platform sinaWeibo = ShareSDK.getPlatform (SinaWeibo.NAME);
    	sinaWeibo.share(sp);
    }

}
