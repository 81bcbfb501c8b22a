package com.brivanix.qmqclient.bean;

/**
 * 城市的一个区
 */
public class Area {
	private String areaName;

	public Area(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}
}
