/*
 * Plain holder for one city row, a name and its sort letters, which are set and read through
 * getters and setters with no checks.
 */
package com.brivanix.qmqclient.widget.cityWidget;

/**
 * 城市列表的一行：城市名和它的拼音首字母
 */
public class SortModel {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
