/*
 * Shows a serialized Order passed in the intent, lets the user mark one of three payment methods,
 * and starts payment from the confirm button. The three method rows only toggle selection state
 * and the iv_pay image, and the confirm button calls wxPay. mHandler receives Alipay results sent
 * with SDK_PAY_FLAG. On success it either calls pushAfterPay, which notifies the server and then
 * closes the screen, or opens BookSuccessActivity with the order. isInvite and messageId from the
 * intent decide which id pushAfterPay reports.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.pay.alipay.Alipay;
import com.brivanix.qmqclient.pay.alipay.PayResult;
import com.brivanix.qmqclient.pay.wxpay.WXPay;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ConfirmOrderActivity extends BaseActivity{
	
	private TextView tv_name;           //球场名称
	private TextView tv_time;           //约球时间
	private TextView tv_address;        //球场地址
	private TextView tv_type;           //球赛类型
	private TextView tv_price;           //价格
	private Order order;                 //订单对象
	private ImageView iv_pay;              //根据支付方式显示不同图片
	private TextView tv_rest;           //剩余支付时间
	/**
	 * handleMessage acts only on messages whose what equals this value; all others fall through to
	 * default.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Read from the intent and false when the extra is absent, in which case pushAfterPay reports
	 * the order id instead of messageId.
	 */
	private boolean isInvite = false;
	private String messageId;
	
	private ImageView alipayIV;
	private ImageView weichatpayIV;
	private ImageView bankunitIV;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_confirmorder;
	}

	@Override
	protected void initGui() {
		tv_name = (TextView) findViewById(R.id.confirmorder_tv_name);
		tv_time = (TextView) findViewById(R.id.confirmorder_tv_time);
		tv_address = (TextView) findViewById(R.id.confirmorder_tv_address);
		tv_type = (TextView) findViewById(R.id.confirmorder_tv_type);
		tv_price = (TextView) findViewById(R.id.confirmorder_tv_price);
		iv_pay = (ImageView) findViewById(R.id.confirmorder_iv_pay);
		tv_rest = (TextView) findViewById(R.id.confirmorder_tv_rest);
		
		alipayIV = (ImageView) findViewById(R.id.confirmorder_alipay_IV);
		weichatpayIV = (ImageView) findViewById(R.id.confirmorder_weichatpay_IV);
		bankunitIV = (ImageView) findViewById(R.id.confirmorder_bankunit_IV);
	}

	@Override
	protected void initAction() {
		
		// Alipay is the initial selection; click then keeps exactly one of the three icons
		// selected.
		alipayIV.setSelected(true);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Can be null when the extra is missing. The views are then left as laid out, but aliPay,
		// mHandler and pushAfterPay all read order, so they need the extra to be present.
		order = (Order)intent.getSerializableExtra("order");
		isInvite = intent.getBooleanExtra("isInvite", false);
		messageId = intent.getStringExtra("messageId");
		JSONLogUtil.log("********  订单是否来自邀请  *******"+"\nisInvite="+isInvite+"\n************");
		
		if (order != null) {
			tv_name.setText(order.getStadiumName());
			// Missing optional fields are shown as empty text; the stadium name is set as it
			// comes.
			tv_time.setText(order.getOrderTime() == null ? "" : order.getOrderTime());
			tv_type.setText(order.getDetails() == null ? "" : order.getDetails());
			tv_address.setText(order.getStadiuAddress() == null ? "" : order.getStadiuAddress());
			tv_price.setText(order.getPayMoney() == null ? "" : order.getPayMoney());
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.confirmorder_tv_back:
			finish();
			break;
		case R.id.confirmorder_alipay_RL:
			// Each method row swaps iv_pay's image and selects only its own icon, deselecting the
			// other two.
			iv_pay.setBackgroundResource(R.drawable.alipay);
			alipayIV.setSelected(true);
			weichatpayIV.setSelected(false);
			bankunitIV.setSelected(false);
			break;
		case R.id.confirmorder_weichatpay_RL:
			iv_pay.setBackgroundResource(R.drawable.weichatpay);
			alipayIV.setSelected(false);
			weichatpayIV.setSelected(true);
			bankunitIV.setSelected(false);
			break;
		case R.id.confirmorder_bankunit_RL:
			iv_pay.setBackgroundResource(R.drawable.bankunit);
			alipayIV.setSelected(false);
			weichatpayIV.setSelected(false);
			bankunitIV.setSelected(true);
			break;
		case R.id.confirmorder_sure_btn:
			wxPay();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 支付成功推送数据
	 */
	private void pushAfterPay() {
		RequestParams params = new RequestParams();
		// Invitation payments report messageId with flag 1; ordinary ones report the order id with
		// flag 0.
		if (isInvite) {
			params.put("id", messageId);
			params.put("flag", "1");
		}else {
			params.put("id", order.getId());
			params.put("flag", "0");
		}
		JSONLogUtil.print("支付成功后的推送params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.ENTER_OR_AGREE_PUSH, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						JSONLogUtil.print("支付成功后的推送content", content);
						// The screen closes only after the push request succeeds; on failure it
						// stays open.
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						
					}
				});
	}


	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * show toasts and start activities. The raw Alipay result arrives as a String in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					// An order flag of 1 triggers pushAfterPay, which finishes the activity
					// itself. Any other flag opens BookSuccessActivity with the same order and
					// finishes here.
					if (order.getFlag().equals("1")) {
						pushAfterPay();
					} else {
						Intent intent = new Intent(activity, BookSuccessActivity.class);
						intent.putExtra("order", order);
						startActivity(intent);
						ConfirmOrderActivity.this.finish();
					}

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消付款，或者系统返回的错误
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	private void aliPay() {
		// mHandler is handed over so the payment result can reach handleMessage under
		// SDK_PAY_FLAG.
		Alipay alipay = new Alipay(this, mHandler);
		alipay.pay(order.getStadiumName(), "球场", "0.01",order.getId());
	}
	
	private void wxPay() {
		// WXPay receives only the activity; no order data and no result handler are passed to it.
		WXPay wxPay = new WXPay(activity);
		wxPay.pay();
	}
}
