/*
 * Lists consumption records for one chosen day, fetched from the server in pages with
 * pull-to-refresh. initData sets curyear, curMonth and curDay to today and loads page 1. The menu
 * button opens a date-picker popup at the bottom, whose confirm action reloads page 1 for the
 * picked date. getConsumeRecord sends the page and a year-month-day string, then replaces or
 * appends to list_record. It turns pull-up loading on or off depending on how many records came
 * back, and page keeps the last loaded page so pull-up asks for page+1.
 */
package com.brivanix.qmqclient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.ConsumRecordAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.ConsumeRecord;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private List<ConsumeRecord> list_record = new ArrayList<ConsumeRecord>(); // 消费记录列表
	private ConsumRecordAdapter adapter;
	private int page = 1; // 当前页数，便于下拉加载更多
	/**
	 * Date sent as createDate. curMonth is 1-based, unlike Calendar and DatePicker months.
	 */
	private int curyear , curMonth , curDay;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_consumrecord;
	}

	@Override
	protected void initGui() {
		listView = (PullToRefreshListView) findViewById(R.id.consumrecord_listView);
		// Starts with pull-down only; pull-up is enabled once a page returns 10 or more records.
		listView.setMode(Mode.PULL_FROM_START);
		adapter = new ConsumRecordAdapter(this, list_record);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getConsumeRecord(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getConsumeRecord(page+1);
			}
		});
	}

	@Override
	protected void initData() {
		Calendar calendar = Calendar.getInstance();
		curyear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so a Calendar value of 2 is stored as curMonth 3.
		curMonth = calendar.get(Calendar.MONTH)+1;
		curDay = calendar.get(Calendar.DAY_OF_MONTH);
		getConsumeRecord(1);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.consumrecord_top_goback_TV:
			finish();
			break;
		case R.id.consumrecord_top_menu_IV:
			showDatepickPop();
			break;
			
		default:
			break;
		}
	}
	
	private void showDatepickPop(){
		View view = getLayoutInflater().inflate(R.layout.popupwindow_selectgooddate, null);
		final PopupWindow pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		DatePicker dp = (DatePicker) view.findViewById(R.id.popupwindow_selectgooddate_datepicker);
		// DatePicker 的月份从0开始，curMonth 从1开始
		dp.init(curyear, curMonth - 1, curDay, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Picking a date only updates the fields; nothing is fetched until the confirm
				// text is tapped.
				curyear = year;
				curMonth = monthOfYear + 1;
				curDay = dayOfMonth;
			}
		});
		TextView tv = (TextView) view.findViewById(R.id.popupwindow_selectgooddate_tv_sure);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Reloads from page 1, so the list is replaced with the new date's records.
				getConsumeRecord(1);
			}
		});
		// Together with the background drawable, this lets a touch outside close the popup and so
		// run the dismiss listener.
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is shown; the dismiss listener puts alpha back
		// to 1.0 however the popup closes.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				final WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		pop.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
	}
	
	private void getConsumeRecord(final int index){
		RequestParams params = new RequestParams();
		params.put("page", index);
		// Built without zero padding: month 3 and day 5 give a string ending in -3-5.
		String createDate = String.valueOf(curyear).concat("-").concat(String.valueOf(curMonth).concat("-").concat(String.valueOf(curDay)));
		params.put("createDate", createDate);
		JSONLogUtil.log("获取消费记录:params="+params);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_CONSUME_RECORD, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// Only the first page shows the blocking prompt.
				if (index == 1) {
					ProcessingPrompt.show(activity, "获取中...");
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log(content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// 返回信息码
					String errorCode = jsonObj.getString("errorCode");
					// 返回信息
					String errorMsg = jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						JSONArray jsonConsumeList = jsonObj.getJSONArray("consumptionList");
						// gson解析json数组
						Gson gson = new Gson();
						List<ConsumeRecord> list = gson.fromJson(jsonConsumeList.toString(),
								new TypeToken<List<ConsumeRecord>>() {
								}.getType());
						if (index == 1) {
							// Removing the list's own contents empties it, so page 1 replaces
							// whatever was shown before.
							list_record.removeAll(list_record);
						}
						list_record.addAll(list);
						adapter.notifyDataSetChanged();
						
						// Here list is only the page just received. Fewer than 10 records turns
						// pull-up off, and a full page switches back to BOTH.
						if (list.size() < 10) {
							listView.onRefreshComplete();
							listView.setMode(Mode.PULL_FROM_START);										
						}else {
							listView.onRefreshComplete();
							listView.setMode(Mode.BOTH);							
						}
						// Only a successful response moves page forward, so a failed pull-up
						// retries the same page.
						page = index;
					}else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
			
			@Override
			public void onFinish() {
				// Runs after success or failure, ending any refresh animation and closing the
				// prompt.
				listView.onRefreshComplete();
				ProcessingPrompt.dismiss();
			}
		});
	}
	
}
