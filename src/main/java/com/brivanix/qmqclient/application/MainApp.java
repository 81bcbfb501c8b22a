/*
 * Holds process-wide state and runs startup. onCreate saves the instance, loads the notification
 * and do-not-disturb settings from shared preferences, sets up the image loader and its three
 * display option sets, then initialises the chat Helper. Other code reads and writes the public
 * statics directly, and they last for the life of the process; the push flag and the push alias
 * and tags go through instance methods.
 */
package com.brivanix.qmqclient.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.City;
import com.brivanix.qmqclient.bean.Type;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.chatUtil.Helper;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 全局Application，保存程序的全局数据
 */
public class MainApp extends Application {
	/**
	 * Set first in onCreate; showError needs it, so it works only after onCreate has run.
	 */
	public static MainApp mainApp;
	// 屏幕宽度
	public static int SCREEN_WIDTH;
	// 当前城市
	public static String CUR_CITY;
	// 当前经纬度（定位前为默认值）
	public static LatLng LAT_LNG = new LatLng(0, 0);
	// 城市列表
	public static List<City> CITY_LIST = new ArrayList<City>();
	// 教学分类
	public static List<Type> TYPE_LIST = new ArrayList<Type>();
	// 当前登录用户
	public static UserInfo userInfo;
	public static boolean isLogin = false;
	// 是否有新版本
	public static boolean newVersion = false;
	// 通知设置
	public static boolean IS_RECEIVE_NOTI;
	public static boolean IS_RECEIVE_SOUND;
	public static boolean IS_RECEIVE_SHAKE;
	// 勿扰设置（时间为一天中的分钟数）
	public static boolean IS_NODISTURB_OPEN;
	public static int NODISTURB_STARTTIME;
	public static int NODISTURB_ENDTIME;

	public static DisplayImageOptions SiteImageOption;
	public static DisplayImageOptions UserHeadOption;
	public static DisplayImageOptions CommodityImageOption;

	@Override
	public void onCreate() {
		super.onCreate();
		mainApp = this;
		initSetting();
		initImageLoader();
		Helper.getInstance().init(this);
	}

	/**
	 * 读取通知和勿扰设置（NotificationSettingActivity、NoDisturbActivity保存的）
	 */
	private void initSetting() {
		SharedPreferences sp = getSharedPreferences("notification_setting", MODE_PRIVATE);
		// Each switch is on unless it was saved otherwise.
		IS_RECEIVE_NOTI = sp.getBoolean("is_receive_noti", true);
		IS_RECEIVE_SOUND = sp.getBoolean("is_receive_sound", true);
		IS_RECEIVE_SHAKE = sp.getBoolean("is_receive_shake", true);
		sp = getSharedPreferences("nodisturb", MODE_PRIVATE);
		IS_NODISTURB_OPEN = sp.getBoolean("isopen", false);
		// Defaults: 22 * 60 = 1320 minutes, i.e. 22:00, to 8 * 60 = 480, i.e. 08:00, a window that
		// crosses midnight.
		NODISTURB_STARTTIME = sp.getInt("starttime", 22 * 60);
		NODISTURB_ENDTIME = sp.getInt("endtime", 8 * 60);
	}

	private void initImageLoader() {
		// Must run before any displayImage call in the adapters.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 stores two bytes per pixel instead of four, which halves memory but drops alpha.
		SiteImageOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_pic)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		UserHeadOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.userimg_default)
				.showImageForEmptyUri(R.drawable.userimg_default)
				.showImageOnFail(R.drawable.userimg_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 本地选择的图片
		CommodityImageOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_pic)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error)
				.cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void showError(String errorMsg) {
		Toast.makeText(mainApp, errorMsg, Toast.LENGTH_SHORT).show();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 推送标记：1表示有新的推送消息未查看
	 */
	public int getPushTAG() {
		// Gives 0, meaning nothing unseen, when no tag was saved.
		return getSharedPreferences("push", MODE_PRIVATE).getInt("tag", 0);
	}

	public void setPushTAG(int tag) {
		// commit writes synchronously, so this blocks until the file is saved.
		getSharedPreferences("push", MODE_PRIVATE).edit().putInt("tag", tag).commit();
	}

	/**
	 * 登录后设置推送别名（用户id）和标签（城市、爱好），并登录聊天
	 */
	public void setAlisTags() {
		// The tags are the current city and the hobby, each only if non-empty; equal values become
		// one tag.
		Set<String> tags = new HashSet<String>();
		if (!TextUtils.isEmpty(CUR_CITY))
			tags.add(CUR_CITY);
		if (!TextUtils.isEmpty(userInfo.getHobby()))
			tags.add(userInfo.getHobby());
		// userInfo must be set before this call. Its id is both the push alias and the chat login
		// name, and the login result is not observed here.
		JPushInterface.setAliasAndTags(this, userInfo.getId(), tags);
		EMChatManager.getInstance().login(userInfo.getId(), userInfo.getPassword(), null);
	}
}
