/*
 * Stand-in for the Baidu map SDK's MapStatus: the map centre and rotation, built with Builder.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	final LatLng target;
	final float rotate;

	MapStatus(LatLng target, float rotate) {
		this.target = target;
		this.rotate = rotate;
	}

	/**
	 * Only target and rotate; the real builder also sets zoom and overlook.
	 */
	public static class Builder {
		private LatLng target;
		private float rotate;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, rotate);
		}
	}
}
