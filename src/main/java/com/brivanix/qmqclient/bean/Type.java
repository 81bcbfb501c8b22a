/*
 * Holds a single category name, read-only through its getter.
 */
package com.brivanix.qmqclient.bean;

/**
 * 教学的分类
 */
public class Type {
	private String name;

	public String getName() {
		return name;
	}
}
