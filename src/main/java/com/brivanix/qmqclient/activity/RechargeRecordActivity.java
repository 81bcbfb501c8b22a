/*
 * Lists the user's recharge records from the server, page by page, with pull-to-refresh and
 * pull-up loading. The page field holds the last page loaded and createDate holds the month filter
 * sent with every request. getRecord fetches one page: page 1 replaces the list, later pages
 * append, and a page shorter than 10 records turns off pull-up loading. Choosing a month from the
 * menu resets to page 1 with the new filter.
 */
package com.brivanix.qmqclient.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.RechargeRecordAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.RechargeRecord;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.monthPickerDialog.MonPickerDialog;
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

/**
 * 用户充值记录，从服务器查询
 */
public class RechargeRecordActivity extends BaseActivity{
	private ArrayList<RechargeRecord> list = new ArrayList<RechargeRecord>();
	private RechargeRecordAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Last page loaded successfully; pull-up asks for page + 1.
	 */
	private int page=1;
	/**
	 * Month filter as "year-month"; sent as an empty string until a month is chosen.
	 */
	private String createDate="";
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_rechargerecord;
	}

	@Override
	protected void initGui() {
		listView = (PullToRefreshListView)findViewById(R.id.rechargerecord_listView);
	}

	@Override
	protected void initAction() {
		adapter = new RechargeRecordAdapter(this, list);
		listView.setAdapter(adapter);
		// First load: page 1 with the empty month filter.
		getRecord(page,createDate);
	}

	@Override
	protected void initData() {
		/**
		 * 设置下拉刷新和上拉加载功能
		 */
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh always restarts at page 1 and keeps the current month filter.
				getRecord(1, createDate);
				
			}

			/**
			 * 上拉加载
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {				
				// The field only advances after a successful load, so a failed pull-up retries the
				// same page next time.
				getRecord(page+1, createDate);
			}
			
			
		});
	}

	public void click(View view) {
		switch(view.getId()){
		case R.id.rechargerecord_top_goback_TV:
			finish();
			break;
		case R.id.rechargerecord_top_menu_IV:
			showMonPicker();
			break;
		}
	}
	
	/**
	 * 日期选择控件
	 */
	private void showMonPicker(){
		Calendar l_Calendar = Calendar.getInstance();
		new MonPickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The month is not zero-padded: month index 2 from the picker gives
                        // "year-3".
                        createDate = new StringBuilder().append(year).append("-")
                                .append(monthOfYear + 1).toString();
                        // A new filter restarts paging so records from the previous month are
                        // cleared.
                        page=1;
                        getRecord(page,createDate);
                    }
                }, l_Calendar.get(Calendar.YEAR), l_Calendar.get(Calendar.MONTH),
                l_Calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	
	/**
	 * 充值记录
	 */
	private void getRecord(final int page,String date){
		RequestParams params = new RequestParams();
		params.put("page",page);
		params.put("createDate",date);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.RECHARGE_RECORD, params,
				new TextHttpResponseHandler(){

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {	
						JSONLogUtil.log(content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if(errorCode.equals("000000")){
								JSONArray jsonRecord = jsonObj.getJSONArray("recordsList");
							    Gson gson = new Gson();
							    List<RechargeRecord> rechargelist = gson.fromJson(jsonRecord.toString(), 
							    		new TypeToken<List<RechargeRecord>>() {}.getType());
								// Page 1 replaces the list and re-enables pull-up, which an
								// earlier short page may have turned off.
								if(page ==1){
									list.clear();
									listView.setMode(Mode.BOTH);
								}
								list.addAll(rechargelist);
								RechargeRecordActivity.this.page = page;
								adapter.notifyDataSetChanged();
								// Fewer than 10 records means the last page was reached, for
								// example 7 records on page 2, so only pull-down stays enabled.
								if(rechargelist.size()<10){
									listView.onRefreshComplete();
									listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
								}
							}else{
								MainApp.showError(errorMsg);
							}
						 } catch (JSONException e) {
							e.printStackTrace();
						 }			
						
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						Toast.makeText(activity, "网络连接失败", 800).show();				
					}
					@Override
					public void onStart() {
						super.onStart();
						// The blocking prompt appears only for page 1 loads, so pull-up loads run
						// without it.
						if(page==1){
							ProcessingPrompt.show(activity,"加载中...");
						}
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
						listView.onRefreshComplete();
						
					}
				});
	}



	

}
