/*
 * Holds a city name and its districts; toString is a debug form that lists every Area by its name.
 */
package com.brivanix.qmqclient.bean;

import java.util.List;

/**
 * 城市和它的区
 */
public class City {
	private String cityName;
	private List<Area> areaList;

	public String getCityName() {
		return cityName;
	}

	public List<Area> getAreaList() {
		return areaList;
	}

	@Override
	public String toString() {
		return "City [cityName=" + cityName
				+ ", areaList=" + areaList + "]";
	}
}
