/*
 * Shows one bookable court slot and submits an order for it. The slot summary arrives as a
 * Parcelable in the intent, and its fields are posted to fetch the full detail. The detail fills
 * the labels and precomputes the per-person and whole-court price strings. Two toggles switch
 * between those prices, and the custom one also shows a court-count field bounded by the detail's
 * number. Submitting posts the order and, on success, builds an Order from the detail and the
 * summary, hands it to the confirmation screen, and closes this one.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Good;
import com.brivanix.qmqclient.bean.GoodDetail;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场预订界面
 * @ClassName: BookActivity
 */
public class BookActivity extends BaseActivity {

	private TextView tv_name;//球场名称
	private TextView tv_time;//球场时间
	private TextView tv_description;//球场介绍
	private TextView tv_supplyinvoice;//是否提供发票
	private TextView tv_price;//价格
	private TextView tv_orignalprice;//原价
	private TextView tv_address;//球场地址
	private TextView tv_ziding;//自定义
	private TextView tv_heding;//和订
	private LinearLayout wholeLL;//自定义设置
	private EditText wholeET;//场地数量
	
	/**
	 * Set from the intent in initData; when it is absent no detail is fetched and submitOrder
	 * returns at once.
	 */
	private Good good;//列表传来的球场信息简略
	/**
	 * Null until the detail request succeeds; the custom toggle, the address row and submitOrder
	 * all check it first.
	 */
	private GoodDetail goodDetail;//从服务器获取的球场详情
	
	/**
	 * Filled only when the detail arrives; the empty default shows a blank price if the joint
	 * toggle is tapped before then.
	 */
	private String price_AA = "";//平摊价格
	/**
	 * These two original-price strings stay null when the current and original prices match, since
	 * only the mismatch branch assigns them.
	 */
	private String orignalprice_AA;//原平摊价格
	private String price_whole = "";//整场价格
	private String orignalprice_whole;//原整场价格
	
	/**
	 * Keeps at most one decimal place and drops a trailing zero: 33.333 becomes "33.3" and 30.0
	 * becomes "30".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#.#");
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_book;
	}

	@Override
	protected void initGui() {
		tv_name = (TextView) findViewById(R.id.book_tv_name);
		tv_time = (TextView) findViewById(R.id.book_tv_time);
		tv_description = (TextView) findViewById(R.id.book_tv_description);
		tv_supplyinvoice = (TextView) findViewById(R.id.book_tv_supplyinvoice);
		tv_price = (TextView) findViewById(R.id.book_tv_price);
		tv_orignalprice = (TextView) findViewById(R.id.book_tv_orignalprice);
		tv_address = (TextView) findViewById(R.id.book_tv_address);
		wholeLL = (LinearLayout) findViewById(R.id.book_whole_LL);
		wholeET = (EditText) findViewById(R.id.book_whole_count_ET);
		tv_ziding = (TextView) findViewById(R.id.book_tv_ziding);
		tv_heding = (TextView) findViewById(R.id.book_tv_heding);
	}

	@Override
	protected void initAction() {
		// Joint mode is the default, matching the per-person price that the detail response writes
		// into the price label.
		tv_heding.setSelected(true);//默认和订
	}

	@Override
	protected void initData() {
		good = (Good) getIntent().getParcelableExtra("good");
		if(good!=null){
			JSONLogUtil.log("good="+good);
			getGoodDetail();
		}
	}

	public void click(View view){
		switch(view.getId()){
		case R.id.book_tv_back:
			finish();
			break;
		case R.id.book_lay_address://球场地址
			// Opens the map only when both coordinates came back; otherwise the tap is ignored.
			if(goodDetail!=null&&goodDetail.getLongitude()!=null&&goodDetail.getLatitude()!=null){//有位置
				Intent intent = new Intent(this, ShowPositionActivity.class);
				intent.putExtra("longitude", goodDetail.getLongitude());
				intent.putExtra("latitude", goodDetail.getLatitude());
				startActivity(intent);
			}
			break;
		case R.id.book_tv_ziding://自定义
			JSONLogUtil.log("********  book_tv_ziding.click() **********");
			// Without the detail there is no court count or whole price to show, so the toggle
			// does nothing yet.
			if(goodDetail==null)//场次信息未到
				break;
			tv_heding.setSelected(false);
			tv_ziding.setSelected(true);
			// Fills the count with the total court number each time the field goes from hidden to
			// shown; while it stays shown, the user's edits are kept.
			if(wholeLL.getVisibility()==View.GONE){
				wholeLL.setVisibility(View.VISIBLE);
				wholeET.setText(new StringBuilder().append(goodDetail.getNumber()).toString());
			}
			tv_price.setText(price_whole);
			tv_orignalprice.setText(orignalprice_whole);
			break;
		case R.id.book_tv_heding://和订
			JSONLogUtil.log("********  book_tv_heding.click() **********");
			tv_heding.setSelected(true);
			tv_ziding.setSelected(false);
			if(wholeLL.getVisibility()==View.VISIBLE){
				wholeLL.setVisibility(View.GONE);
			}
			tv_price.setText(price_AA);
			tv_orignalprice.setText(orignalprice_AA);
			break;
		case R.id.book_add_TV:
			String count = wholeET.getText().toString();
			// An empty field is left alone; otherwise the count rises by one until it equals the
			// detail's number, so with 6 courts a value of 6 stays 6.
			if(!"".equals(count)){
				int wholeCount = Integer.parseInt(count);
				if(goodDetail==null||wholeCount!=goodDetail.getNumber())
					wholeET.setText(new StringBuilder().append(++wholeCount).toString());
			}
			break;
		case R.id.book_sub_TV:
			count = wholeET.getText().toString();
			if(!"".equals(count)){
				int wholeCount = Integer.parseInt(count);
				// The count never goes below 1.
				if(wholeCount>1)
					wholeET.setText(new StringBuilder().append(--wholeCount).toString());
			}
			break;
		case R.id.book_btn_sure:
			submitOrder();
			break;
		}
	}
	
	//获取球场详情
	private void getGoodDetail(){
		RequestParams params=new RequestParams();
		params.put("id", good.getId());//id
		params.put("flag", good.getStatus());//AA制与否（0：否，1：是）
		params.put("orderTime", good.getOrderTime());//日期
		params.put("beginTime", good.getBeginTime());//开始时间
		params.put("endTime", good.getEndTime());//结束时间
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GOOD_DETAIL, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "场次信息获取中...");
			}
			// A network failure is silent here; only the prompt is cleared, in onFinish.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log("content="+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if(errorCode!=null&&errorCode.equals("000000")){
						JSONObject jsonGood = jsonObj.getJSONObject("goods");
						Gson gson = new Gson();
						goodDetail = gson.fromJson(jsonGood.toString(), GoodDetail.class);
						JSONLogUtil.log("goodDetail="+String.valueOf(goodDetail));
						if(goodDetail!=null){
							tv_name.setText(goodDetail.getStadiumName());
							tv_time.setText(goodDetail.getTiemDetails());
							tv_description.setText(goodDetail.getDetails());
							//status为1时显示提供发票
							if(goodDetail.getStatus()==1){
								tv_supplyinvoice.setVisibility(View.VISIBLE);
							}
							//球场价格
							double price = goodDetail.getMoeny()/goodDetail.getNumber();
							price_AA = new StringBuilder().append(priceFormat.format(price)).append("元/人").toString();
							price_whole = new StringBuilder().append(String.valueOf(goodDetail.getMoeny())).append("元/场").toString();
							tv_price.setText(price_AA);
							//原价与现价相同时不显示原价
							double orignalprice = Double.parseDouble(goodDetail.getOriginalPrice());
							JSONLogUtil.print("price", price);
							JSONLogUtil.print("orignalprice", orignalprice);
							// When the original equals the current total, the struck-through label
							// is hidden; otherwise it shows the original split the same way, so
							// 400 over 10 gives "原价:40".
							if(goodDetail.getMoeny()==orignalprice){
								tv_orignalprice.setVisibility(View.GONE);
							}else {
								tv_orignalprice.setVisibility(View.VISIBLE);
								tv_orignalprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								orignalprice_AA = "原价:".concat(priceFormat.format(orignalprice/goodDetail.getNumber()));
								orignalprice_whole = "原价:".concat(priceFormat.format(orignalprice));
							}
							// Joint mode is active at this point, so the per-person original price
							// is shown first.
							tv_orignalprice.setText(orignalprice_AA);
							//球场地址
							tv_address.setText(goodDetail.getAddress());
						}
					}else{
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}
		});
	}
	
	//提交订单
	private void submitOrder(){
		if(good==null||goodDetail==null)
			return;
		RequestParams params=new RequestParams();
		params.put("id", goodDetail.getId());//商家id
		params.put("flag", "0");//AA制与否（0：否，1：是）
		params.put("orderTime", good.getOrderTime());//日期
		params.put("beginTime", goodDetail.getBeginTime());//开始时间
		params.put("endTime", goodDetail.getEndTime());//结束时间
		params.put("status", "0");//卡券支付与否（0：否，1：是）
		
		// A visible count field marks custom mode: it sends payType "0" and num as the total minus
		// the chosen count, so 10 courts with 4 entered sends "6". Joint mode sends payType "1"
		// and no num.
		if(wholeLL.getVisibility()==View.VISIBLE){//自建 要传num 和 payType为(0)
			if("".equals(wholeET.getText().toString())){
				Toast.makeText(MainApp.mainApp, "请输入场地数量", Toast.LENGTH_SHORT).show();
				return;
			}
			int num = Integer.parseInt(wholeET.getText().toString());
			params.put("payType", "0");
			params.put("num", new StringBuilder().append(goodDetail.getNumber()-num).toString());//(number-num)
		}else {
			params.put("payType", "1");
		}
		JSONLogUtil.print("订单提交params", params);
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GOODORDER_SUBMIT, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "订单生成中...");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(MainApp.mainApp, "订单生成失败", Toast.LENGTH_SHORT)
				.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("订单提交content", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					if(jsonObj.getString("errorCode").equals("000000")){
						ProcessingPrompt.dismiss();
						String orderNO = jsonObj.getString("orderNo");
						Intent intent = new Intent(activity, ConfirmOrderActivity.class);
						Order order = new Order();
						// The pay amount is the display string of the active mode, such as
						// "300元/场", not a bare number.
						if(wholeLL.getVisibility()==View.VISIBLE)
							order.setPayMoney(price_whole);
						else 
							order.setPayMoney(price_AA);
						
						order.setStadiumName(goodDetail.getStadiumName().toString());
						order.setDetails(goodDetail.getDetails().toString());
						order.setStadiuAddress(goodDetail.getAddress().toString());
						order.setOrderTime(good.getOrderTime().toString());
						order.setBeginTime(good.getBeginTime());
						order.setFlag("0");
						order.setGoodid(good.getId());
						// The returned order number becomes the Order's id, and the good id is
						// stored on it separately.
						order.setId(orderNO);
						intent.putExtra("order", order);
						startActivity(intent);
						
						// Finishing removes the booking screen, so going back from the
						// confirmation screen does not return to it.
						finish();
					}else {
						String errorMsg = jsonObj.getString("errorMsg");
						// A failure code with an empty message shows no toast.
						if(errorMsg!=null&&!errorMsg.equals("")){
							Toast.makeText(MainApp.mainApp, errorMsg, Toast.LENGTH_SHORT)
							.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				// Runs after success or failure, so the prompt is always cleared.
				ProcessingPrompt.dismiss();
			}
		});	
	}

}
