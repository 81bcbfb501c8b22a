/*
 * Shows the user's orders as a paged pull-to-refresh list, marks orders that have a locally saved
 * alarm, and lets a long press delete an order. Each time the screen resumes, it reloads the alarm
 * ids from the "alarm" preferences and requests page 1; pulling up requests the page after the
 * last one loaded. getMyOrder flags each returned order whose id is in alarmSets. A page-1 reply
 * replaces the list and any other page is appended. A page of fewer than 10 orders disables
 * pulling, and page records the number just loaded. initAlarmSet must run before getMyOrder,
 * because the success handler reads alarmSets.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.OrderAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 * 
 */
public class MyOrderActivity extends BaseActivity {
	/**
	 * The handlers below treat position 1 as the first order and subtract one before indexing
	 * list_order.
	 */
	private PullToRefreshListView lv;

	private OrderAdapter adapter;
	private List<Order> list_order = new ArrayList<Order>();

	/**
	 * Null until initAlarmSet runs in onResume; the success handler of getMyOrder calls size() on
	 * it.
	 */
	private Set<String> alarmSets;

	/**
	 * Set only after a page is parsed successfully, so a failed pull-up is retried later with the
	 * same page number.
	 */
	private int page = 1;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_myorder;
	}

	@Override
	protected void initGui() {
		lv = (PullToRefreshListView) findViewById(R.id.myorder_lv);
		// Only pull-up (load more) is enabled; the pull-down handler below does nothing.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setEmptyView(findViewById(R.id.empty_view));
		adapter = new OrderAdapter(this, list_order);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyOrderActivity.this, ParticipateActivity.class);
				// For example, tapping the first order arrives as position 1 and reads
				// list_order.get(0).
				intent.putExtra("goodid", list_order.get(position - 1).getId());
				intent.putExtra("categoryId", list_order.get(position - 1).getCategoryId());
				intent.putExtra("from", 2);
				startActivity(intent);
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after pages 1 to 3 are loaded, a pull requests page 4.
				getMyOrder(page + 1);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDialogEnsureDelete(position - 1);
				// Returning true marks the long press as consumed.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The alarm set is loaded first so the reply handler can match order ids against it.
		initAlarmSet();
		getMyOrder(1);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.myorder_tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getMyOrder(final int index) {
		String url = API.GET_MYORDER;
		RequestParams params = new RequestParams();
		params.put("page", index);
		JSONLogUtil.log("\n*******   获取订单数据   *******" + "\n" + "params:" + params + "\n"
				+ "*********************");
		AsyncHttpClientUtil.post(MainApp.mainApp, url, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// Only first-page loads show the blocking prompt; later pages load without
						// it.
						if (index == 1) {
							ProcessingPrompt.show(activity, "获取订单数据中");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.log(content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray jsonOrderList = jsonObj
										.getJSONArray("orderList");
								Gson gson = new Gson();
								List<Order> list = gson.fromJson(jsonOrderList
										.toString(),
										new TypeToken<List<Order>>() {
										}.getType());

								// 如果订单列表与本地设置了提醒的id相同，那么就本地设置提醒标志
								if (alarmSets.size() > 0) {
									for (Order order : list) {
										if (alarmSets.contains(order.getId())) {
											order.setAlarm(true);
										}
									}
								}

								// A first-page result replaces the list and turns pull-up on again;
								// later pages are appended.
								if (index == 1) {
									// Empties the list in place, keeping the instance the adapter
									// holds.
									list_order.removeAll(list_order);
									lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								}
								list_order.addAll(list);
								adapter.notifyDataSetChanged();
								// A short page is taken as the last one. For example, 7 orders
								// leaves pulling disabled until the next page-1 load resets the
								// mode above.
								if (list.size() < 10) {
									lv.onRefreshComplete();
									lv.setMode(PullToRefreshBase.Mode.DISABLED);
								}
								// Runs only after a successful parse; error codes and JSON
								// failures leave page unchanged.
								page = index;
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// onFinish still runs after this, so the pull indicator is reset on
						// failure as well.
						MainApp.showError("网络请求失败");
					}

					@Override
					public void onFinish() {
						// Resets the pull indicator whatever the outcome, including when the
						// short-page check already did so.
						lv.onRefreshComplete();
						ProcessingPrompt.dismiss();
					}
				});
	}

	/**
	 * index is already an index into list_order, with the list offset subtracted by the caller.
	 */
	private void showDialogEnsureDelete(final int index) {
		new AlertDialog(activity).builder().setTitle("删除订单")
				.setMsg("确认删除当前订单？")
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteOrder(index);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						return;
					}
				}).show();
	}

	private void deleteOrder(final int index) {
		// Orders whose status is "0" are refused locally with no request. Comparing as "0".equals
		// tolerates a null status, which goes on to the delete request.
		if ("0".equals(list_order.get(index).getStatus())) {
			Toast.makeText(MainApp.mainApp, "订单未完成，不可删除。", Toast.LENGTH_SHORT)
					.show();
		} else {
			String url = API.DELETE_ORDER;
			RequestParams params = new RequestParams();
			// The order id is read at confirmation time from the index captured on the long press.
			params.put("orderId", list_order.get(index).getId());
			JSONLogUtil.print("删除订单params:", params);
			AsyncHttpClientUtil.post(MainApp.mainApp, url, params,
					new TextHttpResponseHandler() {

						@Override
						public void onStart() {
							ProcessingPrompt.show(activity, "正在删除...");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String content) {
							JSONLogUtil.print("删除订单content:", content);
							try {
								JSONObject jsonObj = new JSONObject(content);
								String errorCode = jsonObj
										.getString("errorCode");
								String errorMsg = jsonObj.getString("errorMsg");
								if (errorCode.equals("000000")) {
									Toast.makeText(MainApp.mainApp, "删除成功",
											Toast.LENGTH_SHORT).show();
									// On success the row is dropped locally by the same index
									// rather than reloading the page.
									list_order.remove(index);
									adapter.notifyDataSetChanged();
								} else {
									MainApp.showError(errorMsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Network failures are silent here; the prompt is still dismissed in
						// onFinish.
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
	}

	/**
	 * 取出本地的Alarm集合
	 */
	private void initAlarmSet() {
		SharedPreferences sp = this.getSharedPreferences("alarm",
				MODE_PRIVATE);
		// When the key is absent, an empty set is returned, so alarmSets is non-null after this
		// call.
		this.alarmSets = sp.getStringSet("alarmsets", new HashSet<String>());
		JSONLogUtil.print("MyOrderActivity-->initAlarmSet", "alarmSets.size="
				+ alarmSets.size());
		for (String goodid : alarmSets) {
			JSONLogUtil.print("MyOrderActivity-->initAlarmSet", goodid);
		}
	}

}
