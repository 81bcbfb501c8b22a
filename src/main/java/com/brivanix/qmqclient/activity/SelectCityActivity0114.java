/*
 * Lets the user pick a city from a pinyin-sorted list, or tap the city found by a one-time
 * location fix, and passes the choice back through the static MainApp.CUR_CITY before returning
 * result code 2. initData copies the city names from MainApp.CITY_LIST, turns them into SortModel
 * rows tagged with a first letter, sorts them and binds a SortAdapter. Touching a letter on the
 * SideBar scrolls the list to the first row with that letter. The reload button posts to the
 * city-list API; on success it refills MainApp.CITY_LIST in place and rebuilds the rows and
 * adapter. initData also starts a Baidu LocationClient, and its listener fills the current-city
 * label once and then unregisters itself.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.AdapterView;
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
import com.brivanix.qmqclient.widget.cityWidget.CharacterParser;
import com.brivanix.qmqclient.widget.cityWidget.PinyinComparator;
import com.brivanix.qmqclient.widget.cityWidget.SideBar;
import com.brivanix.qmqclient.widget.cityWidget.SortAdapter;
import com.brivanix.qmqclient.widget.cityWidget.SortModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 城市列表<br>
 */
public class SelectCityActivity0114 extends BaseActivity{
	private CharacterParser characterParser;
	private TextView dialog;
	private SideBar sideBar;
	private ListView lv;
	private SortAdapter adapter;
	private PinyinComparator pinyinComparator;

	/**
	 * Plain city names in source order; filledData reads them to build the rows, and getCityList
	 * refills this same list object instead of replacing it.
	 */
	private List<String> list_city = new ArrayList<String>();
	/**
	 * Sorted rows shown by the adapter, so a ListView position is an index into this list.
	 */
	private List<SortModel> SourceDateList;
	private TextView tv_curcity;
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListner;
	/**
	 * Becomes true only after a location result has set tv_curcity, so text shown before any fix
	 * is never taken as the chosen city.
	 */
	private boolean getLocationSuccess = false;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_selectcity0114;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.selectcity_lv);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		RelativeLayout emptyview = (RelativeLayout) findViewById(R.id.empty_view);
		lv.setEmptyView(emptyview);
		lv.setFocusable(false);
		tv_curcity = (TextView) findViewById(R.id.selectcity_tv_curcity);
	}

	@Override
	protected void initAction() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置  
                int position = adapter.getPositionForSection(s.charAt(0));  
                // -1 means no row carries the touched letter, and the list then stays where it is.
                if (position != -1) {  
                	lv.setSelection(position);  
                }  
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name goes to the caller through the static MainApp.CUR_CITY, not through the
				// result intent.
				MainApp.CUR_CITY = SourceDateList.get(position).getName();
				JSONLogUtil.print("SelectCityActivity--->onItemClick", MainApp.CUR_CITY);
				setResult(2, getIntent());
				finish();
			}
		});
	}
	
	@Override
	protected void initData() {
		// With no cached list the rows are simply empty, and the ListView shows the empty view set
		// in initGui.
		if (MainApp.CITY_LIST!=null) {
			for (City c : MainApp.CITY_LIST) {
				list_city.add(c.getCityName());
			}
		}
		SourceDateList = filledData(list_city);
		// Sorting happens before the adapter is built, which matters because getPositionForSection
		// looks for a letter's first row in this order.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		lv.setAdapter(adapter);
		initLocation();
	}

	/**
	 * Builds one SortModel per name, keeping the order of the input, and tags each row with the
	 * upper-cased first letter of its pinyin from CharacterParser.getSelling.
	 */
	private List<SortModel> filledData(List<String> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i));
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date.get(i))
					.substring(0, 1).toUpperCase();
			// A first character outside A to Z, such as a digit, gets the "#" bucket. A pinyin
			// starting with "b" becomes "B".
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	public void click(View v){
		switch (v.getId()) {
		case R.id.selectcity_tv_back:
			finish();
			break;
		case R.id.selectcity_tv_curcity:
			// The label is taken as the city only after a fix; a tap before that does nothing.
			if (getLocationSuccess) {
				MainApp.CUR_CITY = tv_curcity.getText().toString();
				JSONLogUtil.print("SelectCityActivity--->CurCityClick", MainApp.CUR_CITY);
				setResult(2, getIntent());
				finish();
			}
			break;
		case R.id.selectcity_btn_getagain:
			// Reload runs only on request; the list first shown comes from the cache in
			// MainApp.CITY_LIST.
			getCityList();
			break;
		}
	}
	
	private void getCityList() {
		// Posts with no parameters. The progress prompt opened in onStart is closed in onFinish,
		// and onFailure also closes it.
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_CITY_LIST,
				null, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "获取中...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("获取城市列表content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// "000000" is the only errorCode that leads to the list being
							// replaced; any other code shows errorMsg, and a malformed body only
							// prints its JSONException.
							if(errorCode.equals("000000")){
								JSONArray jsonCityList = jsonObj.getJSONArray("cityList");
								Gson gson = new Gson();
								List<City> list = gson.fromJson(jsonCityList.toString(), new TypeToken<List<City>>(){}.getType());
								if (null!=list) {
									// The shared MainApp.CITY_LIST is cleared and refilled in
									// place, so other holders of that list see the new cities.
									MainApp.CITY_LIST.clear();
									MainApp.CITY_LIST.addAll(list);
									// removeAll on itself empties list_city before it is refilled
									// from the new cities.
									list_city.removeAll(list_city);
									for (City c : MainApp.CITY_LIST) {
										list_city.add(c.getCityName());
									}
									SourceDateList = filledData(list_city);
									Collections.sort(SourceDateList, pinyinComparator);
									// 列表已替换为新对象，重新绑定适配器
									adapter = new SortAdapter(SelectCityActivity0114.this, SourceDateList);
									lv.setAdapter(adapter);
								}
							}else{
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseBody, Throwable error) {
						ProcessingPrompt.dismiss();
					}
					
					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}
				});
	}
	
	/**
	 * 初始化LocationClient
	 */
	private void initLocation(){
		// Location is asked for on each entry into this screen, and the request starts once the
		// list is already bound.
		mLocationClient = new LocationClient(MainApp.mainApp);
		mLocationClient.setLocOption(initLocationOptions());
		mLocationListner = new BDLocationListener() {
			// Guards against later callbacks, so only the first result writes the label and sets
			// getLocationSuccess.
			boolean flag = true;
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (flag) {
					JSONLogUtil.print("SelectCityActivity-->定位结果", location.getCity());
					tv_curcity.setText(location.getCity());
					getLocationSuccess = true;
					if (flag) {
						flag = false;
					}
					// The listener removes itself once it has the first result; with scan span 0
					// in the options, one fix is all this screen needs.
					mLocationClient.unRegisterLocationListener(mLocationListner);
				}
			}
		};
		
		// The listener is registered before start() so that the first result is not delivered with
		// no receiver.
		mLocationClient.registerLocationListener(mLocationListner);
		mLocationClient.start();
	}
	
	/**
	 * 设置定位参数
	 */
	private LocationClientOption initLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setScanSpan(0);// 设置发起定位请求的间隔，0即仅定位一次
		option.setIsNeedAddress(true);// 设置需要地址信息
		option.setOpenGps(false);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位SDK的service进程
		option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
		option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
		return option;
	}
}
