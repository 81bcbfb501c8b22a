/*
 * Asks for a single location fix in bd09ll coordinates with address details. When a city comes
 * back, the listener stores it and its LatLng in MainApp statics. It then unregisters itself and
 * stops the client, so each initLocation call gives at most one update.
 */
package com.brivanix.qmqclient.service;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.brivanix.qmqclient.application.MainApp;

/**
 * 定位一次，更新当前城市和经纬度
 */
public class LocationService {
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;

	public void initLocation() {
		mLocationClient = new LocationClient(MainApp.mainApp);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// A scan span of 0 requests a single fix rather than periodic updates.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null && location.getCity() != null) {
					MainApp.CUR_CITY = location.getCity();
					MainApp.LAT_LNG = new LatLng(location.getLatitude(), location.getLongitude());
				}
				// The listener is removed and the client stopped even when the location is null or
				// has no city, so a failed fix is never retried here.
				mLocationClient.unRegisterLocationListener(mLocationListener);
				mLocationClient.stop();
			}
		};
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}
}
