/*
 * Lets the user pick a recharge amount and a payment method, then asks the server for an order
 * number and starts an Alipay payment. The amount presets and payment rows only toggle selection
 * state and fill the amount field. pay() posts to API.RECHARGE; on success the Alipay object is
 * given mHandler, which later receives the result as an SDK_PAY_FLAG message and shows a toast,
 * closing the screen on success.
 */
package com.brivanix.qmqclient.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.pay.alipay.Alipay;
import com.brivanix.qmqclient.pay.alipay.PayResult;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity{
	private TextView TV500,TV1000,TV2000,TV5000;
	private EditText moneyET;
	private ImageView payIV;
	private ImageView alipayIV,weichatpayIV,bankunitIV;
	
	/**
	 * Message code the payment result arrives under in mHandler; other codes are ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;	
	/**
	 * Runs on the main thread, so the toasts and finish() here are made on the UI thread.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case SDK_PAY_FLAG: {
				// msg.obj carries the raw result string, which PayResult parses into a status.
				PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(RechargeActivity.this.activity, "支付成功", Toast.LENGTH_SHORT).show();
                    // Only a confirmed success closes the screen; pending and failed results leave
                    // the user here to retry.
                    finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(RechargeActivity.this.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(RechargeActivity.this.activity, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
            
            
            default:
                break;
        }
		};
	};
	
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_recharge;
	}

	@Override
	protected void initGui() {
		TV500 = (TextView)findViewById(R.id.recharge_500_TV);
		TV1000 = (TextView)findViewById(R.id.recharge_1000_TV);
		TV2000 = (TextView)findViewById(R.id.recharge_2000_TV);
		TV5000 = (TextView)findViewById(R.id.recharge_5000_TV);
		moneyET = (EditText)findViewById(R.id.recharge_money_ET);
		alipayIV = (ImageView)findViewById(R.id.recharge_alipay_IV);
		weichatpayIV = (ImageView)findViewById(R.id.recharge_weichatpay_IV);
		bankunitIV = (ImageView)findViewById(R.id.recharge_bankunit_IV);
		payIV = (ImageView)findViewById(R.id.recharge_pay_IV);
	}

	@Override
	protected void initAction() {
		
	}

	@Override
	protected void initData() {
		// Alipay is the preselected payment method, matching the default state of the payment
		// rows.
		alipayIV.setSelected(true);
	}

	public void click(View view) {
		switch(view.getId()){
		case R.id.recharge_top_goback_TV:
			finish();
			break;
		// Each preset selects only its own label and writes its amount into the field, which pay()
		// later reads; the user may still edit the field by hand.
		case R.id.recharge_500_TV:
			TV500.setSelected(true);
			TV1000.setSelected(false);
			TV2000.setSelected(false);
			TV5000.setSelected(false);
			moneyET.setText("500");
			break;
		case R.id.recharge_1000_TV:
			TV500.setSelected(false);
			TV1000.setSelected(true);
			TV2000.setSelected(false);
			TV5000.setSelected(false);
			moneyET.setText("1000");
			break;
		case R.id.recharge_2000_TV:
			TV500.setSelected(false);
			TV1000.setSelected(false);
			TV2000.setSelected(true);
			TV5000.setSelected(false);
			moneyET.setText("2000");
			break;
		case R.id.recharge_5000_TV:
			TV500.setSelected(false);
			TV1000.setSelected(false);
			TV2000.setSelected(false);
			TV5000.setSelected(true);
			moneyET.setText("5000");
			break;
		// Each payment row swaps the icon on the pay button and keeps exactly one method selected.
		case R.id.recharge_alipay_RL:
			payIV.setBackgroundResource(R.drawable.alipay);
			alipayIV.setSelected(true);
			weichatpayIV.setSelected(false);
			bankunitIV.setSelected(false);
			break;
		case R.id.recharge_weichatpay_RL:
			payIV.setBackgroundResource(R.drawable.weichatpay);
			alipayIV.setSelected(false);
			weichatpayIV.setSelected(true);
			bankunitIV.setSelected(false);
			break;
		case R.id.recharge_bankunit_RL:
			payIV.setBackgroundResource(R.drawable.bankunit);
			alipayIV.setSelected(false);
			weichatpayIV.setSelected(false);
			bankunitIV.setSelected(true);
			break;
		case R.id.recharge_pay_TV:
			pay();
			break;
		}
	}
	
	private void pay(){
		String money = moneyET.getText().toString().trim();
		// Blank input or a value of zero is rejected before any request is sent.
		if(money == null || "".equals(money) || Integer.parseInt(money) == 0){
			Toast.makeText(activity, "请输入有效的充值金额", 800).show();
			return;
		}
		RequestParams params = new RequestParams();
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.RECHARGE,
				params,
				new TextHttpResponseHandler(){

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// "000000" is the server's success code; any other code shows the
							// server's errorMsg.
							if(errorCode.equals("000000")){
								String orderNo = jsonObj.getString("orderNo");
								// Passing mHandler ties the Alipay result back to handleMessage
								// above.
								Alipay alipay = new Alipay(RechargeActivity.this,mHandler);
								alipay.pay("约场帝充值", "约场帝", "0.01", orderNo);
							}else{
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							// A malformed response is only printed, so the user sees no message in
							// that case.
							e.printStackTrace();
						}				
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						Toast.makeText(activity, "网络连接失败", 800).show();				
					}
			
		});
	}
}
