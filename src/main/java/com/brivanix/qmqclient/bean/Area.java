/*
 * Wraps a district name; toString returns only the name, so adapters that call toString show it as
 * it is.
 */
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

	/** ShowSiteActivity 的 ArrayAdapter 显示 toString() */
	@Override
	public String toString() {
		return areaName;
	}
}
