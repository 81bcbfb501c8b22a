/*
 * Shows city names from the shared MainApp.CITY_LIST and, at the same time, runs a one-shot Baidu
 * location lookup that fills the current-city label. Tapping a list row, or tapping the
 * current-city label once a location has arrived, writes the name into the static MainApp.CUR_CITY
 * and finishes with result code 2. initData fills the list from the cached cities and then starts
 * location. The retry button fetches the list from the server again and replaces both the shared
 * cache and the displayed names.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.City;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {

	private TextView tv_curcity;
	private ListView lv;
	private ArrayAdapter<String> adapter;
	/**
	 * Backing list of the adapter. It is changed in place and then followed by
	 * notifyDataSetChanged, so assigning a new list to this field would leave the ListView showing
	 * the old one.
	 */
	private List<String> list_city = new ArrayList<>();
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListner;
	/**
	 * Set only by the location callback. It keeps the current-city label from being picked before
	 * a real city name has been written into it.
	 */
	private boolean getLocationSuccess = false;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_selectcity;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.selectcity_lv);
		RelativeLayout emptyview = (RelativeLayout) findViewById(R.id.empty_view);
		// The empty view stays visible while list_city has no entries, for example when CITY_LIST
		// was null at start or the server returned an empty array.
		lv.setEmptyView(emptyview);
		adapter = new ArrayAdapter<>(activity,
				android.R.layout.simple_list_item_1, list_city);
		lv.setAdapter(adapter);
		lv.setFocusable(false);

		tv_curcity = (TextView) findViewById(R.id.selectcity_tv_curcity);
	}

	@Override
	protected void initAction() {

		// 选择城市列表
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes list_city directly, which is valid because the adapter was
				// built on that same list.
				MainApp.CUR_CITY = list_city.get(position);
				JSONLogUtil.print("SelectCityActivity--->onItemClick",
						MainApp.CUR_CITY);
				// Result code 2 with the launching Intent marks a real choice. Leaving through the
				// back button finishes without setting a result, so the caller gets the default
				// RESULT_CANCELED.
				setResult(2, getIntent());
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// When CITY_LIST is null the list stays empty, but location still starts below.
		if (MainApp.CITY_LIST != null) {
			for (City c : MainApp.CITY_LIST) {
				list_city.add(c.getCityName());
			}
			adapter.notifyDataSetChanged();
		}

		initLocation();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.selectcity_tv_back:
			finish();
			break;
		case R.id.selectcity_tv_curcity:// 当前选择城市名称
			if (getLocationSuccess) {
				MainApp.CUR_CITY = tv_curcity.getText().toString();
				JSONLogUtil.print("SelectCityActivity--->CurCityClick",
						MainApp.CUR_CITY);
				setResult(2, getIntent());
				finish();
			}
			break;
		case R.id.selectcity_btn_getagain:
			getCityList();
			break;
		}
	}

	/**
	 * Posts with no parameters. Only errorCode "000000" is treated as success: the cityList array
	 * is parsed by Gson into City objects, and any other code shows the server's errorMsg. JSON
	 * errors are only printed. onFinish runs after both success and failure, so the progress
	 * prompt is always dismissed.
	 */
	private void getCityList() {
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_CITY_LIST,
				null, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "获取中...");
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("获取城市列表content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray jsonCityList = jsonObj
										.getJSONArray("cityList");
								Gson gson = new Gson();
								List<City> list = gson
										.fromJson(
												jsonCityList.toString(),
												new TypeToken<List<City>>() {
												}.getType());
								if (list != null) {
									// The shared list is cleared and refilled rather than
									// reassigned, so every holder of that list object sees the new
									// contents.
									MainApp.CITY_LIST.clear();
									MainApp.CITY_LIST.addAll(list);
									// removeAll with the list itself as argument removes every
									// element, leaving it empty before the names are rebuilt.
									list_city.removeAll(list_city);
									for (City c : MainApp.CITY_LIST) {
										list_city.add(c.getCityName());
									}
									adapter.notifyDataSetChanged();
								}
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initLocation() {
		mLocationClient = new LocationClient(MainApp.mainApp);
		mLocationClient.setLocOption(initLocationOptions());
		mLocationListner = new BDLocationListener() {
			// Makes the body run only for the first callback; the listener also unregisters itself
			// at the end of that first run.
			boolean flag = true;

			public void onReceiveLocation(BDLocation location) {
				if (flag) {
					// 打印具体的位置
					JSONLogUtil.print("SelectCityActivity-->定位结果",
							location.getCity());
					tv_curcity.setText(location.getCity());
					getLocationSuccess = true;
					if (flag) {
						flag = false;
					}
					mLocationClient
							.unRegisterLocationListener(mLocationListner);
				}
			}
		};
		mLocationClient.registerLocationListener(mLocationListner);
		mLocationClient.start();
	}

	private LocationClientOption initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");

		// A scan span of 0 asks for a single fix instead of periodic updates, which matches the
		// listener's one-shot handling.
		option.setScanSpan(0);
		// Address data is requested because the listener reads getCity from the result.
		option.setIsNeedAddress(true);
		option.setOpenGps(false);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		return option;
	}
}
