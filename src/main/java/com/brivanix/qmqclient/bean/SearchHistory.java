/*
 * Round-trips a search record through a single string: the constructor splits on "#" and parses
 * the parts, and toString joins the three fields back together.
 */
package com.brivanix.qmqclient.bean;

/**
 * 一条搜索记录，以字符串 "order#key#type" 保存（旧的记录没有 type，为 "order#key"）。
 */
public class SearchHistory {
	private int order;// 在列表中的位置，0 为最新
	private String key;
	private int type;// 0 场馆 1 用户 2 话题

	/**
	 * 解析 toString 生成的字符串。格式不对时抛出异常（如 key 中含有 "#"）。
	 */
	public SearchHistory(String str) {
		// Limit -1 keeps trailing empty parts, so "3#" gives key "" instead of a one-element array
		// that would fail at arr[1].
		String[] arr = str.split("#", -1);
		order = Integer.parseInt(arr[0]);
		key = arr[1];
		// Two-part strings skip this, leaving type at 0.
		if (arr.length > 2) {
			type = Integer.parseInt(arr[2]);
		}
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return order + "#" + key + "#" + type;
	}
}
