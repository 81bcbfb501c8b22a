/*
 * Stand-in for Baidu's overlayutil WalkingRouteOverlay (demo code shipped beside the map SDK, a
 * renderer part): keeps the route's start and end markers on the map and centres the map on the
 * route; nothing is drawn.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(WalkingRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public void addToMap() {
		if (routeLine == null) {
			return;
		}
		baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting()));
		baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal()));
	}

	/**
	 * Sets only the centre, the plain average of start and end, and leaves zoom as it was; the
	 * real zoomToSpan fits the whole route in view.
	 */
	public void zoomToSpan() {
		if (routeLine == null) {
			return;
		}
		LatLng start = routeLine.getStarting();
		LatLng end = routeLine.getTerminal();
		LatLng center = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).build()));
	}

	@Override
	public boolean onMarkerClick(MarkerOptions marker) {
		return false;
	}
}
