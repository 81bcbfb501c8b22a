/*
 * Stand-in for the Baidu location SDK's LocationClient (a device: no positioning hardware or
 * Baidu service here). start() always reports one fix, taken from settings, to the registered
 * listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** 设置项: Java系统属性名及默认值 */
	private static final String PROP_CITY = "qmq.location.city";
	private static final String PROP_LATITUDE = "qmq.location.latitude";
	private static final String PROP_LONGITUDE = "qmq.location.longitude";
	private static final String DEFAULT_CITY = "合肥";
	private static final double DEFAULT_LATITUDE = 31.8206;
	private static final double DEFAULT_LONGITUDE = 117.2272;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	private final Runnable report = new Runnable() {

		@Override
		public void run() {
			BDLocation location = new BDLocation(System.getProperty(PROP_CITY, DEFAULT_CITY),
					Double.parseDouble(System.getProperty(PROP_LATITUDE, String.valueOf(DEFAULT_LATITUDE))),
					Double.parseDouble(System.getProperty(PROP_LONGITUDE, String.valueOf(DEFAULT_LONGITUDE))));
			// 监听器可能在回调中注销自己,所以遍历副本
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/**
	 * The option is stored but never read, so scan span, coordinate type and GPS settings have no
	 * effect here, unlike in the real client.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
