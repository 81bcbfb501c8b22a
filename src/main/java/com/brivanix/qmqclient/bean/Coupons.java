/*
 * Immutable coupon set at construction; CouponsAdapter shows used as the state icon's selected
 * flag and scope as text.
 */
package com.brivanix.qmqclient.bean;

/**
 * 优惠券
 */
public class Coupons {
	private boolean used;// 是否已使用
	private String scope;// 适用范围

	public Coupons(boolean used, String scope) {
		this.used = used;
		this.scope = scope;
	}

	public boolean isUsed() {
		return used;
	}

	public String getScope() {
		return scope;
	}
}
