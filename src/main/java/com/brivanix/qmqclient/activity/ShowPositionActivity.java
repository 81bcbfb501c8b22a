/*
 * Shows a destination on a Baidu map, takes one fix of the device location, and draws a walking
 * route from that fix to the destination. The destination arrives as "latitude" and "longitude"
 * string extras, which initGui parses before it sets up the map and marker. initGui then calls
 * getLocation. The location listener acts on its first callback only: it stores the fix in
 * MainApp.LAT_LNG and calls showRoute. showRoute requests a walking route, and its result callback
 * draws the first route line. The map view's resume, pause and destroy calls are forwarded from
 * the activity lifecycle, and the route search is released in onDestroy.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;

/**
 * 地图展示位置
 *
 */
public class ShowPositionActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LatLng targetLatLng; // 目的地经纬度

	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;
	private RoutePlanSearch mSearch; // 路线规划

	@Override
	protected int getContentLayout() {
		return R.layout.activity_showposition;
	}

	@Override
	protected void initGui() {
		// Both extras are read as strings and parsed with Double.parseDouble, which throws if an
		// extra is missing or not numeric. LatLng takes latitude first, which is why the arguments
		// appear in the reverse order of the reads.
		String longitude = getIntent().getStringExtra("longitude");
		String latitude = getIntent().getStringExtra("latitude");

		JSONLogUtil.print("ShowPositionActivity", "longitude=" + longitude);
		JSONLogUtil.print("ShowPositionActivity", "latitude=" + latitude);

		targetLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

		// 初始化地图
		mMapView = (MapView) findViewById(R.id.showposition_bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置地图缩放限制，7~20
		mBaiduMap.setMaxAndMinZoomLevel(7, 20);
		// 禁止俯视手势
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		// 显示指南针
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		// 移动地图中心点到目的地
		mBaiduMap.setMapStatus(getMapStatusUpdate(targetLatLng, 15));

		// 自定义图标显示中心点
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_curcity);
		// The marker marks the destination, not the device position.
		OverlayOptions option = new MarkerOptions().position(targetLatLng).icon(bitmap);
		mBaiduMap.addOverlay(option);

		// 获取定位
		getLocation();
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * mSearch is only created once showRoute has run, so it can still be null if no location ever
	 * arrived.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.showposition_tv_back:
			finish();
			break;
		// Each relocation builds a new LocationClient and listener through getLocation, which
		// restarts the whole locate-then-route sequence.
		case R.id.showposition_tv_relocation: // 重新定位
			getLocation();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取地图位置构建者
	 */
	private MapStatusUpdate getMapStatusUpdate(LatLng latlng, float zoom) {
		// Builds a map status centred on latlng with rotation 0 and wraps it in an update that
		// setMapStatus can apply.
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).rotate(0).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		return mMapStatusUpdate;
	}

	/**
	 * 显示路线
	 */
	private void showRoute() {
		// 创建路线规划检索实例
		mSearch = RoutePlanSearch.newInstance();
		// 创建起点、终点
		PlanNode startNode = PlanNode.withLocation(MainApp.LAT_LNG);
		// The start node reads MainApp.LAT_LNG, which the location listener sets just before it
		// calls showRoute.
		PlanNode endNode = PlanNode.withLocation(targetLatLng);

		JSONLogUtil.print("ShowPositionActivity--->showRoute", "MainApp.LAT_LNG=" + MainApp.LAT_LNG.toString());
		JSONLogUtil.print("ShowPositionActivity--->showRoute", "targetLatLng=" + targetLatLng.toString());

		// 设置监听
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				ProcessingPrompt.dismiss();
				// A null result or any error code shows a toast. On success, the overlay becomes
				// the marker click handler, the first route line is drawn, and the camera zooms to
				// fit the route.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(MainApp.mainApp, "路线规划错误", Toast.LENGTH_SHORT).show();
				} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}

			// Only walking searches are issued, so the transit and driving callbacks are never
			// used for results here.
			@Override
			public void onGetTransitRouteResult(TransitRouteResult arg0) {

			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {

			}
		});
		// 传入起点与终点，并请求
		mSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
		// The progress prompt is shown after the request is sent and is dismissed at the top of
		// the walking-result callback.
		ProcessingPrompt.show(activity, "获取路线中...");
	}

	/**
	 * 获取当前位置
	 */
	private void getLocation() {
		// 初始化LocationClient类并注册定位监听函数
		mLocationClient = new LocationClient(MainApp.mainApp);
		mLocationClient.setLocOption(initLocationOptions());
		// The flag makes the listener act on the first callback only; after that callback it
		// unregisters itself. If that first location is null or has no city, no route is drawn and
		// nothing retries until the relocation button is tapped.
		mLocationListener = new BDLocationListener() {
			boolean flag = true;

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (flag) {
					if (location != null) {
						String city = location.getCity();
						if (city != null) {
							MainApp.LAT_LNG = new LatLng(location.getLatitude(), location.getLongitude());
							showRoute();
						}
					}

					if (flag) {
						flag = false;
					}
					mLocationClient.unRegisterLocationListener(mLocationListener);
				}
			}
		};
		// The listener is registered before start() so that the first fix is not missed.
		mLocationClient.registerLocationListener(mLocationListener);
		// 发起定位
		mLocationClient.start();
	}

	/**
	 * 初始化定位参数配置
	 */
	private LocationClientOption initLocationOptions() {
		// High-accuracy mode with bd09ll coordinates, so the fix shares the map's coordinate
		// system. A scan span of 0 requests a single fix. Address results are requested, and the
		// listener's city check depends on them.
		LocationClientOption locationClientOption = new LocationClientOption();
		// 高精度定位
		locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 百度经纬度坐标系 bd09ll
		locationClientOption.setCoorType("bd09ll");
		// 只定位一次
		locationClientOption.setScanSpan(0);
		// 需要返回定位的地址信息
		locationClientOption.setIsNeedAddress(true);
		// 不打开GPS
		locationClientOption.setOpenGps(false);
		locationClientOption.setLocationNotify(true);
		// 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”，可以用作地址信息的补充，默认值为false，不需要；
		locationClientOption.setIsNeedLocationDescribe(true);
		// 可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		locationClientOption.setIsNeedLocationPoiList(true);
		// 设置stop时是否保留定位服务进程
		locationClientOption.setIgnoreKillProcess(false);
		// 设置是否忽略SDK异常信息
		locationClientOption.SetIgnoreCacheException(false);
		// 设置是否需要过滤出手机在模拟位置状态下获取的定位结果。没有配置或者enableSimulateGps为false，则过滤模拟的定位结果。
		locationClientOption.setEnableSimulateGps(false);
		return locationClientOption;
	}
}
