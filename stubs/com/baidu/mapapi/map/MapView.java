/*
 * Stand-in for the Baidu map SDK's MapView (a renderer): a plain view that can be declared in a
 * layout and holds a BaiduMap with what the code gives it; no tiles are drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		// 没有渲染循环,无事可做
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
