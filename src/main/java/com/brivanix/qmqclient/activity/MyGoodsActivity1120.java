/*
 * Lets the user pick one of their available sessions or one of their published free activities and
 * send it as a chat invitation to the member whose phone and name arrive in the launching intent.
 * The tab views topType1 and topType2 share one ListView. Whichever tab is selected decides which
 * adapter and list back the view, which server list is fetched, and which invitation an item click
 * sends. Loading starts on tab 1, and confirming or cancelling the invite dialog closes the
 * screen.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.GoodDetailAdapter;
import com.brivanix.qmqclient.adapter.ZiYouYueListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.EnableGood;
import com.brivanix.qmqclient.bean.ZiYouYue;
import com.brivanix.qmqclient.chatUtil.MessageUtil;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGoodsActivity1120 extends BaseActivity {

	private ListView lv;
	/**
	 * Replaced whenever the tab changes so that it wraps the selected tab's list; the load
	 * callbacks call notifyDataSetChanged on whatever adapter it holds when the response arrives.
	 */
	private BaseAdapter adapter;
	private TextView topType1,topType2;
	/**
	 * lay_emptyview stands for an empty goods list and lay_emptyview2 for an empty free-activity
	 * list; the load callbacks show at most one of them, and only while the ListView is hidden.
	 */
	private RelativeLayout lay_emptyview,lay_emptyview2;
	private List<EnableGood> list_goods = new ArrayList<EnableGood>();
	/**
	 * Overwritten from intent extras in initData, so either may become null if the extra is
	 * absent; the click handler checks the phone for null as well as empty.
	 */
	private String memberPhone="",memberName="";
	private ArrayList<ZiYouYue> list_ziyouyue = new ArrayList<>(); 

	@Override
	protected int getContentLayout() {
		return R.layout.activity_goodselect;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.goodselect_lv);
		topType1 = (TextView) findViewById(R.id.goodselect_top_type1);
		topType2 = (TextView) findViewById(R.id.goodselect_top_type2);
		lay_emptyview = (RelativeLayout) findViewById(R.id.goodselect_lv_emptyview);
		lay_emptyview2 = (RelativeLayout) findViewById(R.id.goodselect_lv_emptyview2);
		lv.setHeaderDividersEnabled(false);

		// The goods adapter is attached first to match initData, which selects tab 1 and loads
		// goods.
		adapter = new GoodDetailAdapter(activity, list_goods);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no recipient phone the click is ignored. The selected tab decides which
				// list the position indexes into; positions line up because that tab's adapter
				// wraps the same list.
				if(memberPhone!=null&&!memberPhone.equals("")){
					if(topType1.isSelected()){
						showAlertDialog(memberPhone, list_goods.get(position).getId(), memberName);
					}else{
						//发出约球邀请
						showAlertDialog(memberPhone, list_ziyouyue.get(position).getId(), memberName);
					}
				}
			}
		});
	}
	
	/**
	 * memberId receives the phone value from the click handler and is used as the message
	 * recipient. The tab is checked again at confirmation to pick the message type.
	 */
	private void showAlertDialog(final String memberId,final String orderId,String memberName) {
		new AlertDialog(activity).builder().setTitle("邀约提示")
		.setMsg("确认对" + memberName + "发出邀约？")
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(topType1.isSelected()){
					invite(memberId,orderId);
				}else{
					inviteZiyouyue(memberId, orderId);
				}
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling closes the whole screen, not just the dialog.
				activity.finish();
			}
		}).show();
	}

	@Override
	protected void initData() {
		memberPhone = getIntent().getStringExtra("memberPhone");
		memberName = getIntent().getStringExtra("memberName");
		// Must be set before any item click, because topType1.isSelected() routes both item clicks
		// and the dialog's confirm action.
		topType1.setSelected(true);
		getAvailableGoods(1);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.goodselect_tv_back:
			finish();
			break;
		case R.id.goodselect_top_type1:
			// Tapping the already selected tab does nothing. Switching tabs swaps in the other
			// adapter and reloads page 1, which clears that list before refilling it.
			if(!topType1.isSelected()){
				topType1.setSelected(true);
				topType2.setSelected(false);
				adapter = new GoodDetailAdapter(activity, list_goods);
				lv.setAdapter(adapter);
				getAvailableGoods(1);
			}
			break;
		case R.id.goodselect_top_type2:
			if(!topType2.isSelected()){
				topType2.setSelected(true);
				topType1.setSelected(false);
				adapter = new ZiYouYueListAdapter(activity, list_ziyouyue);
				lv.setAdapter(adapter);
				getZiYouYueList(1);
			}
			break;
		case R.id.goodselect_btn_book:
			// 订场
			Intent intent = new Intent(activity,DingChangActivity.class);
			startActivity(intent);
			break;
		case R.id.goodselect_btn_send:
			// 发布
			if (MainApp.isLogin) {
				Intent intent2 = new Intent(this,ZiYouYueSendActivity.class);
				intent2.putExtra("TYPE","篮球");
				startActivityForResult(intent2, 1);
			}else{
				new LoginService(this).autoLogin();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts page, status 1 and the current user's id to the free-activity endpoint;
	 * MainApp.userInfo is dereferenced directly, so it must be non-null.
	 */
	private void getZiYouYueList(final int page) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("status", 1);
		params.put("memberId", MainApp.userInfo.getId());
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.GET_FREE_LIST, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// The loading prompt appears only for the first page.
						if(page==1){
							ProcessingPrompt.show(activity, "加载中...");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");

							// The errorCode "000000" means success, and any other code shows
							// errorMsg. A missing key throws JSONException, which is only printed,
							// so the list keeps its previous contents.
							if (errorCode.equals("000000")) {
								JSONArray jsonZiYouYueList = jsonObj.getJSONArray("activityList");
								Gson gson = new Gson();
								ArrayList<ZiYouYue> ziyouyuelist = gson.fromJson(
										jsonZiYouYueList.toString(),new TypeToken<ArrayList<ZiYouYue>>(){}.getType());
								// Page 1 replaces the list, while later pages append to it. For
								// example, a page-1 response with 3 items after a previous 5
								// leaves exactly 3.
								if(page == 1){
									list_ziyouyue.clear();
								}
								list_ziyouyue.addAll(ziyouyuelist);
								adapter.notifyDataSetChanged();
								// An empty result hides the ListView and shows the free-activity
								// empty view, hiding the goods one so only the matching message is
								// visible.
								if (list_ziyouyue.size() == 0) {
									lv.setVisibility(View.GONE);
									if (lay_emptyview2.getVisibility() == View.GONE) {
										lay_emptyview2.setVisibility(View.VISIBLE);
									}
									if (lay_emptyview.getVisibility() == View.VISIBLE) {
										lay_emptyview.setVisibility(View.GONE);
									}
								} else {
									if (lv.getVisibility() == View.GONE) {
										lv.setVisibility(View.VISIBLE);
									}
									if (lay_emptyview2.getVisibility() == View.VISIBLE) {
										lay_emptyview2.setVisibility(View.GONE);
									}
									if (lay_emptyview.getVisibility() == View.VISIBLE) {
										lay_emptyview.setVisibility(View.GONE);
									}
								}
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// onFinish dismisses the prompt again after the response; calling it twice
						// is expected here.
						ProcessingPrompt.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ProcessingPrompt.dismiss();
						Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}
				});
	}
	
	/***
	 * 获取可用场次列表
	 */
	private void getAvailableGoods(final int page) {

		// The request carries no parameters; page only decides whether list_goods is cleared
		// before the response is added.
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.GET_AVAILABLE_GOOD, null,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "正在获取场次...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.log("**********    获取可用场次     **********\n"
								+ content + "\n*****************");
						try {
							JSONObject jsonObject = new JSONObject(content);
							String errorCode = jsonObject
									.getString("errorCode");
							String errorMsg = jsonObject.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray jsonGoodList = jsonObject
										.getJSONArray("goodsList");
								Gson gson = new Gson();
								List<EnableGood> list = gson.fromJson(
										jsonGoodList.toString(),
										new TypeToken<List<EnableGood>>() {
										}.getType());
								if(page == 1){
									list_goods.clear();
								}
								list_goods.addAll(list);
								adapter.notifyDataSetChanged();

								// This mirrors the free-activity branch, but with lay_emptyview as
								// the visible empty view for goods.
								if (list_goods.size() == 0) {
									lv.setVisibility(View.GONE);
									if (lay_emptyview.getVisibility() == View.GONE) {
										lay_emptyview
												.setVisibility(View.VISIBLE);
									}
									if (lay_emptyview2.getVisibility() == View.VISIBLE) {
										lay_emptyview2.setVisibility(View.GONE);
									}
								} else {
									if (lv.getVisibility() == View.GONE) {
										lv.setVisibility(View.VISIBLE);
									}
									if (lay_emptyview.getVisibility() == View.VISIBLE) {
										lay_emptyview
												.setVisibility(View.GONE);
									}
									if (lay_emptyview2.getVisibility() == View.VISIBLE) {
										lay_emptyview2.setVisibility(View.GONE);
									}
								}
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request leaves the list and views unchanged and shows no message;
					// onFinish still closes the prompt.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}
				});

	}
	
	/**
	 * Sends fixed text to memberId with orderId and the "invite" type attached, then closes the
	 * screen; inviteZiyouyue does the same with the "ziyouyue" type.
	 */
	private void invite(String memberId,String orderId){
		MessageUtil.sendTextMessage("~(@^_^@)~我在球迷区订了一个场地，点击消息就可以进来跟我一起玩哦!", memberId, orderId,"invite");
		finish();
	}
	
	private void inviteZiyouyue(String memberId,String ziyouyueId){
		MessageUtil.sendTextMessage("~(@^_^@)~我刚在球迷区发布了一个免费的活动，点击消息一起来参与吧!", memberId, ziyouyueId,"ziyouyue");
		finish();
	}
}
