/*
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment can be made here,
 * so every pay() answers "unpaid" (resultStatus 6001, user cancelled). Only a test's own call to
 * setNextResult may make the next pay() answer otherwise; nothing in the app calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户取消，未支付};result={}";

	private static String nextResult;

	/**
	 * The activity is ignored; the real PayTask opens Alipay's payment page with it.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: the result string the next pay() returns. */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			String result = nextResult != null ? nextResult : UNPAID;
			nextResult = null;
			return result;
		}
	}
}
