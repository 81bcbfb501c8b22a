/*
 * Stand-in for the Baidu search SDK's WalkingRouteLine: one straight walking line between two
 * points, with its length (metres) and walking time (seconds).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine {
	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;
	private final int duration;

	WalkingRouteLine(LatLng starting, LatLng terminal, int distance, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.duration = duration;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
