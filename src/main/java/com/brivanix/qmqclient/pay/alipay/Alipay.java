/*
 * Starts a payment on a new thread, because PayTask.pay is a synchronous call, then hands the raw
 * result string to the caller's Handler.
 */
package com.brivanix.qmqclient.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程里调用 PayTask.pay，结果以 what == SDK_PAY_FLAG、obj == 结果字符串发给调用者的 Handler
 */
public class Alipay {
	private static final int SDK_PAY_FLAG = 1;

	private Activity activity;
	private Handler handler;

	public Alipay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 * @param outTradeNo 订单号
	 */
	public void pay(String subject, String body, String price, String outTradeNo) {
		final String orderInfo = getOrderInfo(subject, body, price, outTradeNo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				String result = payTask.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The handler delivers on its own looper's thread, so the caller's handleMessage
				// sees the result there rather than on this worker thread.
				handler.sendMessage(msg);
			}
		}).start();
	}

	private String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		// Every value is wrapped in double quotes and the four pairs are joined with & in this
		// fixed order, for example out_trade_no="A1"&subject="Ball"&body="Court"&total_fee="0.01".
		return "out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\"";
	}
}
