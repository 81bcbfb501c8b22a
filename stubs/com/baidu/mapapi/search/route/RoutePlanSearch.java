/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch (a routing service, no network): a walking
 * search answers on the main thread with one straight line between its two points, its length
 * by the haversine formula and its time at walking speed.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	private static final double EARTH_RADIUS = 6371000; // 米
	private static final double WALKING_SPEED = 1.2; // 米/秒

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		if (option.from == null || option.from.location == null || option.to == null || option.to.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			LatLng from = option.from.location;
			LatLng to = option.to.location;
			// Unlike Baidu's search, this is the straight-line haversine length, not a walked
			// path: 0.01° due north gives 1112 m, and 1112 / 1.2 rounds to 927 s.
			int distance = (int) Math.round(distance(from, to));
			result.getRouteLines().add(new WalkingRouteLine(from, to, distance, (int) Math.round(distance / WALKING_SPEED)));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	/** 两点间的球面距离(haversine),单位米 */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
