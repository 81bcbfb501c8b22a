/*
 * Holds a participant's avatar and name, read-only through two getters.
 */
package com.brivanix.qmqclient.bean;

/**
 * 自由约的参与者
 */
public class MemberZiYouYue {
	private String memberImages;
	private String memberName;

	public String getMemberImages() {
		return memberImages;
	}

	public String getMemberName() {
		return memberName;
	}
}
