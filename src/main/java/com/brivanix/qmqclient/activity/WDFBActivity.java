/*
 * Shows one member's posts, questions or free-meetup activities in a single pull-to-refresh list
 * with three tabs. The type field picks the tab, and every click, refresh and load path branches
 * on it to choose among getTZList, getWenDaData and getZiYouYueList. Each of these posts a page
 * request and merges the parsed JSON into that tab's list. The page field is shared by all tabs
 * and is only overwritten after a successful load, so pull-up always asks for one page past the
 * last one that arrived. Switching tabs swaps the adapter before requesting page 1, which clears
 * and refills that tab's list.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.CommonDiscussionListAdapter;
import com.brivanix.qmqclient.adapter.WenDaAdapter;
import com.brivanix.qmqclient.adapter.ZiYouYueListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Discussion;
import com.brivanix.qmqclient.bean.WenDa;
import com.brivanix.qmqclient.bean.ZiYouYue;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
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

public class WDFBActivity extends BaseActivity {
	private TextView tzTV,wdTV,hdTV,titleTV;
	private PullToRefreshListView pLV;
	private ListView listview;
	/**
	 * Replaced on every tab switch; the request callbacks call notifyDataSetChanged on whichever
	 * adapter this field holds when the response arrives.
	 */
	private BaseAdapter adapter;
	private List<Discussion> listTZ=new ArrayList<Discussion>();//帖子集合
	private List<WenDa> listWD=new ArrayList<WenDa>();//问答集合
	private ArrayList<ZiYouYue> listHD=new ArrayList<ZiYouYue>();// 自由约集合
	/**
	 * page holds the last page that loaded successfully, not the last one requested; a failed or
	 * rejected load leaves it unchanged.
	 */
	private int page=1,type=1;//加载页码和加载类型(1:帖子， 2:问答， 3：自由约)
	/**
	 * Null or empty means the current user's own content; every request then sends
	 * MainApp.userInfo's id instead.
	 */
	private String memberId="";
	private boolean isMine;//是否为当前用户自己的发布
	@Override
	protected int getContentLayout() {
		return R.layout.activity_wdfb;
	}

	@Override
	protected void initGui() {
		pLV=(PullToRefreshListView) findViewById(R.id.WDFB_lv);
		listview =pLV.getRefreshableView();
		//去除header的分隔线
		listview.setHeaderDividersEnabled(false);
		//设置listview的分隔线
		listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		listview.setDividerHeight((int)getResources().getDimension(R.dimen.listview_dividerheight));
		tzTV=(TextView) findViewById(R.id.WDFB_tz_TV);
		wdTV=(TextView) findViewById(R.id.WDFB_wd_TV);
		hdTV=(TextView) findViewById(R.id.WDFB_hd_TV);
		titleTV=(TextView) findViewById(R.id.WDFB_top_title_TV);

		memberId=getIntent().getStringExtra("memberId");
		if (memberId!=null&&!"".equals(memberId)) {
			titleTV.setText("个人动态");
		}else {
			titleTV.setText("我的发布");
		}
		// isMine is true when no memberId extra was given, or when it equals the logged-in user's
		// id; for example an empty extra gives the title 我的发布 and isMine true. Only the post
		// adapter receives this flag.
		isMine = memberId == null || "".equals(memberId) || (MainApp.userInfo != null && memberId.equals(MainApp.userInfo.getId()));
	}

	@Override
	protected void initAction() {
		// Starts on the post tab: marks its header selected, requests page 1 and binds the post
		// adapter to listTZ, the same list the request fills.
		switchTV(type);
		getTZList(page);
		adapter=new CommonDiscussionListAdapter(WDFBActivity.this, listTZ, isMine);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		pLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Each case subtracts one from the clicked position before indexing, treating row
				// 0 as the list header, and passes the item's id under the extra key its detail
				// screen reads ("ID", "id" or "activityId").
				switch (type) {
					case 1:
						Intent intent_tongzhi=new Intent(activity,DiscussionDetailActivity.class);
						intent_tongzhi.putExtra("ID", listTZ.get(position-1).getId());
						startActivity(intent_tongzhi);
						break;
					case 2:
						Intent intent_wenda=new Intent(activity,WenDaDetailActivity.class);
						intent_wenda.putExtra("id", listWD.get(position-1).getId());
						startActivity(intent_wenda);
						break;
					case 3:
						Intent intent_huodong=new Intent(activity,ZiYouYueDetailActivity.class);
						intent_huodong.putExtra("activityId", listHD.get(position-1).getId());
						startActivity(intent_huodong);
						break;
					default:
						break;
				}
			}
		});
		pLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads page 1, which clears the current tab's list once the
				// response succeeds.
				switch (type) {
					case 1:
						getTZList(1);
						break;
					case 2:
						getWenDaData(1);
						break;
					case 3:
						getZiYouYueList(1);
						break;

					default:
						break;
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the page after the last loaded one: with page at 2, this
				// requests 3, and page becomes 3 only if that load succeeds.
				switch (type) {
					case 1:
						getTZList(page+1);
						break;
					case 2:
						getWenDaData(page+1);
						break;
					case 3:
						getZiYouYueList(page+1);
						break;

					default:
						break;
				}
			}
		});
	}
	public void click(View v){
		switch (v.getId()) {
			case R.id.WDFB_top_goback_IV:
				finish();
				break;
			case R.id.WDFB_tz_TV:
				// Each tab click sets type first, because the click and refresh listeners read it.
				// It then rebinds the matching adapter to that tab's list, and only after that
				// requests page 1.
				type=1;
				switchTV(type);
				adapter=new CommonDiscussionListAdapter(activity,listTZ, isMine);
				listview.setAdapter(adapter);
				getTZList(1);
				break;
			case R.id.WDFB_wd_TV:
				type=2;
				switchTV(type);
				adapter=new WenDaAdapter(activity, listWD);
				listview.setAdapter(adapter);
				getWenDaData(1);
				break;
			case R.id.WDFB_hd_TV:
				type=3;
				switchTV(type);
				adapter=new ZiYouYueListAdapter(activity, listHD);
				listview.setAdapter(adapter);
				getZiYouYueList(1);
				break;
			default:
				break;
		}
	}
	/**
	 * Exactly one of the three headers ends up selected for tab values 1 to 3; any other value
	 * leaves the selection as it was.
	 */
	private void switchTV(int tab){
		switch (tab) {
			case 1:
				tzTV.setSelected(true);
				wdTV.setSelected(false);
				hdTV.setSelected(false);
				break;
			case 2:
				tzTV.setSelected(false);
				wdTV.setSelected(true);
				hdTV.setSelected(false);
				break;
			case 3:
				tzTV.setSelected(false);
				wdTV.setSelected(false);
				hdTV.setSelected(true);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取帖子集合
	 * @param index
	 */
	public void getTZList(final int index){
		RequestParams params=new RequestParams();
		params.put("page", index);
		// With no memberId, the current user's id is used, so MainApp.userInfo must be set before
		// this runs.
		if (memberId!=null&&!"".equals(memberId)) {
			params.put("memberId", memberId);
		}else {
			params.put("memberId", MainApp.userInfo.getId());
		}
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_MY_DISCUSSION, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Only first-page loads show the 加载中 prompt; onFinish dismisses it.
				if(index==1){
					ProcessingPrompt.show(activity, "加载中...");
				}
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				JSONLogUtil.log("****我的发布帖子*****"+response);
				try {
					JSONObject jsonObj = new JSONObject(response);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg=jsonObj.getString("errorMsg");
					// Only an errorCode of "000000" is treated as success; any other code shows
					// errorMsg and leaves the list and page untouched.
					if(errorCode.equals("000000")){
						JSONArray jsonDiscussionList = jsonObj.getJSONArray("circleList");
						Gson gson=new Gson();
						List<Discussion> discussionlist=gson.fromJson(jsonDiscussionList.toString(), new TypeToken<List<Discussion>>() {}.getType());
						// Page 1 replaces the list contents; any later page is appended after the
						// existing items.
						if(index==1){
							listTZ.clear();
						}
						listTZ.addAll(discussionlist);
						adapter.notifyDataSetChanged();
						pLV.onRefreshComplete();
						// An empty page means there is nothing further to load, so pull-up is
						// turned off until a non-empty page turns both directions back on.
						if (discussionlist.size() == 0) {
							pLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							Toast.makeText(MainApp.mainApp, "没有更多数据", Toast.LENGTH_SHORT).show();
						} else {
							pLV.setMode(PullToRefreshBase.Mode.BOTH);
						}
						page = index;
					}else{
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
			}
			@Override
			public void onFinish() {
				// Runs after either success or failure, so the refresh indicator and prompt are
				// always cleared, including when the JSON fails to parse.
				pLV.onRefreshComplete();
				ProcessingPrompt.dismiss();
			}
		});
	}
	/**
	 * 获取问答列表
	 * @param index
	 */
	private void getWenDaData(final int index){
		RequestParams params=new RequestParams();
		// Sends the current location and status "1" along with the member id; MainApp.LAT_LNG is
		// read at call time and must not be null.
		params.put("latitude", MainApp.LAT_LNG.latitude);
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("page", index);
		params.put("status", "1");
		if (memberId!=null&&!"".equals(memberId)) {
			params.put("memberId", memberId);
		}else {
			params.put("memberId", MainApp.userInfo.getId());
		}
		AsyncHttpClientUtil.post(MainApp.mainApp,API.GET_QUESTION_LIST , params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				JSONLogUtil.print("***首页content****", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg=jsonObj.getString("errorMsg");
					if(errorCode!=null&&errorCode.equals("000000")){
						JSONArray questionListObj=jsonObj.getJSONArray("questionList");
						Gson gson=new Gson();
						List<WenDa> list_wenda=gson.fromJson(questionListObj.toString(), new TypeToken<List<WenDa>>() {}.getType());
						// Only a page-1 load restores both pull directions; later pages never
						// change the mode here.
						if(index==1){
							listWD.clear();
							pLV.setMode(PullToRefreshBase.Mode.BOTH);
						}
						listWD.addAll(list_wenda);
						adapter.notifyDataSetChanged();
						pLV.onRefreshComplete();
						page=index;
					}else{
						pLV.onRefreshComplete();
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				pLV.onRefreshComplete();
				Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				pLV.onRefreshComplete();
			}
		});
	}

	/**
	 * 获取自由约列表
	 * @param page
	 */
	private void getZiYouYueList(final int page){
		RequestParams params=new RequestParams();
		// categoryId is sent empty and sex as -1, with status 1 and the current location, next to
		// the member id.
		params.put("page", page);
		params.put("categoryId", "");
		params.put("sex", -1);
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("latitude", MainApp.LAT_LNG.latitude);
		params.put("status", 1);
		if (memberId!=null&&!"".equals(memberId)) {
			params.put("memberId", memberId);
		}else {
			params.put("memberId", MainApp.userInfo.getId());
		}
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_FREE_LIST,params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				if(page==1){
					ProcessingPrompt.show(activity, "加载中...");
				}
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg=jsonObj.getString("errorMsg");
					if(errorCode.equals("000000")){
						JSONArray jsonZiYouYueList = jsonObj.getJSONArray("activityList");
						Gson gson=new Gson();
						ArrayList<ZiYouYue> ziyouyuelist=gson.fromJson(jsonZiYouYueList.toString(), new TypeToken<ArrayList<ZiYouYue>>() {}.getType());
						if(page==1){
							listHD.clear();
							pLV.setMode(PullToRefreshBase.Mode.BOTH);
						}
						listHD.addAll(ziyouyuelist);
						adapter.notifyDataSetChanged();
						// A short page ends paging: for example 7 results, below 10, switch the
						// list to pull-down only, while a full page of 10 leaves the mode as set.
						if (ziyouyuelist.size()<10) {
							pLV.onRefreshComplete();
							pLV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}
						// The parameter named page hides the field, so the field has to be written
						// through WDFBActivity.this; a plain page=page would leave the field
						// unchanged.
						WDFBActivity.this.page=page;
					}else{
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The prompt is dismissed here, in onFailure and again in onFinish, so it closes
				// on every outcome.
				ProcessingPrompt.dismiss();
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				ProcessingPrompt.dismiss();
				Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
			}

			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
				pLV.onRefreshComplete();
			}
		});
	}
}
