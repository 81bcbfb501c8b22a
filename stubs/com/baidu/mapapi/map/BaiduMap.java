/*
 * Stand-in for the Baidu map SDK's BaiduMap (a renderer's map object): holds the map type, zoom
 * limits, UI settings, map status, overlays and marker listener that the code gives it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	/**
	 * Unlike Baidu's, this listener receives MarkerOptions, and no code here ever calls it.
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(MarkerOptions marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private int mapType = MAP_TYPE_NORMAL;
	private float maxZoomLevel;
	private float minZoomLevel;
	private MapStatus mapStatus;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoomLevel = max;
		minZoomLevel = min;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	/**
	 * Returns nothing, unlike the real addOverlay, which returns the Overlay it made.
	 */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	void clear() {
		overlays.clear();
		onMarkerClickListener = null;
	}
}
