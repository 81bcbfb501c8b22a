/*
 * Runs the launch sequence before the main screen opens. It stores the screen width, takes one
 * location fix, loads the city and teaching-type lists, and then either logs in automatically with
 * stored credentials or goes straight to MainActivity_1218. Each step starts from the callback of
 * the step before, so the location fix comes first, the city list second, and the login check
 * last. Results are kept in static MainApp fields that other screens read.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.City;
import com.brivanix.qmqclient.bean.Type;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;
	/**
	 * Holds the stored password across the login request so it can be written back after userInfo
	 * is replaced by the server's member object.
	 */
	private String password;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_start;
	}

	@Override
	protected void initGui() {
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		// Kept in a static field so other screens can read the width without a window.
		MainApp.SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		initLocation();
	}

	/**
	 * 调用定位SDK,并以此获取当前城市
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(MainApp.mainApp);
		mLocationClient.setLocOption(initLocationOptions());
		mLocationListener = new BDLocationListener() {
			// Only the first location callback moves the launch on; any later callbacks do
			// nothing.
			boolean flag = true;

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (flag) {
					// When there is no fix or no city, CUR_CITY and LAT_LNG are not changed, but
					// launch still carries on to the city list.
					if (location != null && location.getCity() != null) {
						MainApp.CUR_CITY = location.getCity();
						MainApp.LAT_LNG = new LatLng(location.getLatitude(), location.getLongitude());
						JSONLogUtil.print("经过定位", "MainApp.LAT_LNG=" + MainApp.LAT_LNG.toString());
					}
					if (flag)
						flag = false;
					// The listener is unregistered so the location client stops delivering results
					// to this screen.
					mLocationClient.unRegisterLocationListener(mLocationListener);
					getCityList();
				}

			}
		};
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}

	/**
	 * 百度定位参数
	 * 
	 * @return
	 */
	private LocationClientOption initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(0); // 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(false);// 不使用GPS定位
		option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
		option.setIsNeedLocationDescribe(true);// 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认false，设置是否当杀死程序时,杀死定位服务，一般不设置
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息
		option.setEnableSimulateGps(false);// 可选，默认false
		return option;
	}

	/**
	 * 判断当前是否已经登录
	 * 
	 * @return true：已经登录
	 */
	private boolean getLocalUserinfo() {
		// Side effect: loads the stored user into MainApp.userInfo. Returns true only when both
		// the phone and the password are non-empty.
		boolean isLogin = false;
		UserInfoService service = new UserInfoService(activity);
		MainApp.userInfo = service.getObject();
		if (MainApp.userInfo == null)
			JSONLogUtil.log("MainApp.userInfo为空");
		else if (MainApp.userInfo.getPhone() == null || MainApp.userInfo.getPhone().equals(""))
			JSONLogUtil.log("MainApp.userInfo.getPhone()为空");
		else if (MainApp.userInfo.getPassword() == null || MainApp.userInfo.getPassword().equals(""))
			JSONLogUtil.log("MainApp.userInfo.getPassword()为空");
		else
			isLogin = true;
		return isLogin;
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		RequestParams params = new RequestParams();
		params.put("phone", MainApp.userInfo.getPhone());
		params.put("password", MainApp.userInfo.getPassword());
		/** 缓存一份密码 */
		password = MainApp.userInfo.getPassword();
		JSONLogUtil.log("\n*******  自动登录  *******\nphone=" + MainApp.userInfo.getPhone()
				+ "\n***************");
		// Reads the coordinates taken from the location callback, or whatever MainApp.LAT_LNG held
		// before if that callback set none.
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("latitude", MainApp.LAT_LNG.latitude);
		JSONLogUtil.log("longitude=" + MainApp.LAT_LNG.longitude);
		JSONLogUtil.log("latitude=" + MainApp.LAT_LNG.latitude);

		AsyncHttpClientUtil.post(MainApp.mainApp, API.LOGIN, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");

					// A non-success code leaves userInfo as loaded from storage and isLogin
					// unchanged, and launch still continues in onFinish.
					if (errorCode != null && errorCode.equals("000000")) {
						JSONObject memberObj = jsonObj.getJSONObject("member");
						Gson gson = new Gson();
						MainApp.userInfo = gson.fromJson(memberObj.toString(), UserInfo.class);
						MainApp.isLogin = true;
						JSONLogUtil.log("******   自动登录成功   ********\n" + MainApp.userInfo.toString() + "\n**************");

						// 设置标签
						MainApp.mainApp.setAlisTags();

						// The parsed member object replaces userInfo, so the cached password is
						// put back before saving, which lets the next launch log in again.
						MainApp.userInfo.setPassword(password);
						try {
							new UserInfoService(activity).saveObject(MainApp.userInfo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onFinish() {
				Intent intent = new Intent(StartActivity.this, MainActivity_1218.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 获取城市列表
	 */
	private void getCityList() {
		// The request has no parameters; the response carries both the city list and the type
		// list.
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_CITY_LIST, null, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("获取城市列表content", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						JSONArray jsonCityList = jsonObj.getJSONArray("cityList");
						Gson gson = new Gson();
						MainApp.CITY_LIST = gson.fromJson(jsonCityList.toString(), new TypeToken<List<City>>() {
						}.getType());

						for (City city : MainApp.CITY_LIST) {
							JSONLogUtil.print("城市", city.toString());
						}
						// 教学分类
						MainApp.TYPE_LIST = gson.fromJson(jsonObj.getJSONArray("typeList").toString(), new TypeToken<List<Type>>() {
						}.getType());

					} else {
						MainApp.showError(errorMsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				// This is the last step of the chain, and it runs even if the city list could not
				// be loaded.
				if (getLocalUserinfo())// 判断当前是否已经登录
					autoLogin();
				else {
					// Clears any partly filled user that getLocalUserinfo loaded, so later code
					// sees no user.
					MainApp.userInfo = null;
					startActivity(new Intent(StartActivity.this, MainActivity_1218.class));
					finish();
				}
			}
		});
	}
}
