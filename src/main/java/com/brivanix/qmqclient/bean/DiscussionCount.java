/*
 * Pairs a ball type name with its post count, which is kept as a string.
 */
package com.brivanix.qmqclient.bean;

/**
 * 每个球类的帖子数
 */
public class DiscussionCount {
	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}
}
