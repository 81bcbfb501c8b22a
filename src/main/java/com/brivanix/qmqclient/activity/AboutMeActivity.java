/*
 * Lists items related to the current user in a pull-to-refresh list that pages through a server
 * endpoint. Pull-down reloads page 1, and pull-up asks for the page after the last one loaded.
 * Each response is parsed with Gson and either replaces the shared list that backs the adapter
 * (page 1) or extends it. A short page ends paging by limiting the list to pull-down, and tapping
 * an item opens the discussion detail for that item's circle id.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.AboutMeAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.AboutMe;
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

/**
 * 与我相关界面
 * @ClassName: AboutMeActivity
 */
public class AboutMeActivity extends BaseActivity {

	private PullToRefreshListView lv;
	private AboutMeAdapter adapter;
	
	/**
	 * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private ArrayList<AboutMe> list = new ArrayList<AboutMe>();
	//当前加载内容页码
	private int PAGE = 1;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_about_me;
	}

	@Override
	protected void initGui() {
		lv = (PullToRefreshListView) findViewById(R.id.aboutMe_lv);
	}

	@Override
	protected void initAction() {
		adapter = new AboutMeAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setEmptyView(findViewById(R.id.empty_view));
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		getAboutList(1);
	}

	@Override
	protected void initData() {
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getAboutList(1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// PAGE only advances after a successful response, so a failed pull-up asks for the
				// same next page again.
				getAboutList(PAGE+1);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(activity, DiscussionDetailActivity.class);
				// Subtracting one maps the click position to the list index, so the first data row
				// at position 1 reads element 0.
				intent.putExtra("ID", list.get(position-1).getCircleId());
				startActivity(intent);
			}
		});
	}

	public void click(View view){
		switch(view.getId()){
		case R.id.aboutMe_top_goback_TV://返回
			finish();
			break;
		}
	}
	
	//获取列表
	private void getAboutList(final int page){
		RequestParams params=new RequestParams();
		params.put("page", page);
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_ABOUTME_LIST, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Only a first-page load shows the blocking prompt; pull-up loads rely on the
				// list's own refresh indicator.
				if(page==1){
					ProcessingPrompt.show(activity, "请求中...");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(MainApp.mainApp, "网络请求失败", Toast.LENGTH_SHORT)
				.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log("---与我相关-->"+content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					// "000000" is the success code; any other code shows errorMsg and leaves the
					// list untouched.
					if(errorCode.equals("000000")){
						JSONArray jsonDiscussionList = jsonObj.getJSONArray("responseObjectList");
						Gson gson = new Gson();
						List<AboutMe> aboutList = gson.fromJson(
								jsonDiscussionList.toString(), new TypeToken<List<AboutMe>>() {
								}.getType());
						JSONLogUtil.log("---与我相关-->"+aboutList.size());
						// Resetting to BOTH turns pull-up back on after an earlier short page had
						// turned it off.
						if(page==1){
							list.clear();
							lv.setMode(PullToRefreshBase.Mode.BOTH);
						}
						list.addAll(aboutList);
						PAGE = page;
						adapter.notifyDataSetChanged();
						
						// Fewer than 10 items is read as the last page: a page 3 with 4 items
						// leaves only pull-down refresh active, so no page 4 is requested.
						if(aboutList.size()<10){
	                		lv.onRefreshComplete();
	        				lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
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
				// Runs after success or failure, so the refresh indicator and the prompt are
				// always cleared.
				lv.onRefreshComplete();
				ProcessingPrompt.dismiss();
			}
		});
	}
}
