/*
 * Stand-in for the Baidu map SDK's UiSettings (a renderer's gesture/compass switches): holds the
 * switches the code sets.
 */
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean overlookingGesturesEnabled = true;
	private boolean compassEnabled;

	UiSettings() {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
