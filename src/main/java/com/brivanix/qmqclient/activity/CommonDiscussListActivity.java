/*
 * Shows a paged, pull-to-refresh list of discussion posts and picks the server endpoint from the
 * TITLE extra. initGui maps the title to a type (1 for a category, 2 for the followed circle, 3
 * for one member's posts) and chooses the adapter flags. initData then loads page 1, and the pull
 * gestures call getDiscussionList with page 1 or page+1. Each successful response replaces the
 * shared list (page 1) or extends it, notifies the adapter and stores the loaded page in page. A
 * static reference to the most recently created instance is exposed through getInstance.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.CommonDiscussionListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Discussion;
import com.brivanix.qmqclient.service.LoginService;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDiscussListActivity extends BaseActivity {

	/**
	 * Set in onCreate, so it points at the latest created instance and stays null until one has
	 * been created.
	 */
	private static CommonDiscussListActivity commonDiscussListActivity;
	private PullToRefreshListView lv;
	private List<Discussion> list = new ArrayList<Discussion>(); // 帖子列表
	private CommonDiscussionListAdapter adapter;
	/**
	 * Last page that loaded successfully. It changes only in onSuccess, so a failed pull-up asks
	 * for the same next page again.
	 */
	private int page = 1; // 当前页数，便于下拉加载更多  
	/**
	 * 1 means category posts by title, 2 the followed circle, 3 the posts of memberId; initGui
	 * always sets one of these three.
	 */
	private int type = 0; // 用来判定访问哪个获取帖子API
	private TextView titleTV;
	private ImageView writeIV;
	private String title;
	private String memberId; // 方便查看个人相册
	
	public static CommonDiscussListActivity getInstance(){
		return commonDiscussListActivity;
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_common_discuss_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		commonDiscussListActivity = this;
	}

	@Override
	protected void initGui() {
		lv = (PullToRefreshListView) findViewById(R.id.commonDiscussList_lv);
		titleTV = (TextView) findViewById(R.id.commonDiscussList_top_title_TV);
		writeIV = (ImageView) findViewById(R.id.commonDiscussList_top_write_IV);
		
		// The title picks the mode below. For type 1 it is also sent as categoryId and passed to
		// SendCommentActivity as the post type.
		title = getIntent().getStringExtra("TITLE");
		titleTV.setText(title);
		lv.setMode(Mode.BOTH);
		lv.setEmptyView(findViewById(R.id.empty_view));
		if ("我的发布".equals(title)) {
			type = 3;
			memberId = getIntent().getStringExtra("memberId");
			// Only this branch passes true as the third adapter flag. The write button stays
			// visible here and in the final else branch.
			adapter = new CommonDiscussionListAdapter(CommonDiscussListActivity.this, list, true,  false);
		}else if ("个人相册".equals(title)) {
			type = 3 ;
			writeIV.setVisibility(View.GONE);
			memberId = getIntent().getStringExtra("memberId");
			adapter = new CommonDiscussionListAdapter(CommonDiscussListActivity.this, list, false,  false);
		}else if ("关注圈".equals(title)) {
			type = 2;
			writeIV.setVisibility(View.GONE);
			adapter = new CommonDiscussionListAdapter(CommonDiscussListActivity.this, list, false, false);
		}else {
			type = 1;
			adapter = new CommonDiscussionListAdapter(CommonDiscussListActivity.this, list, false, false);
		}
		lv.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(activity, DiscussionDetailActivity.class);
				// The tapped position is one past the matching index in list, so position - 1 maps
				// the tap back to its Discussion.
				it.putExtra("ID", list.get(position - 1).getId());
				startActivity(it);
			}
		});
		
		lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1, which clears the list once the response
				// succeeds.
				getDiscussionList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDiscussionList(page+1);
			}
		});
	}

	@Override
	protected void initData() {
		getDiscussionList(page);
	}
	
	/**
	 * 获取帖子列表
	 */
	public void getDiscussionList(final int index){
		String api = "";
		RequestParams params = new RequestParams();
		// type selects both endpoint and parameters: all three send page, type 1 adds categoryId
		// and type 3 adds memberId.
		switch (type) {
		case 1:
			params.put("page", index);
			params.put("categoryId", title);
			api = API.GET_DISCUSSION;
			break;
		case 2:
			params.put("page", index);
			api = API.GET_FOCUS_CIRCLE;
			break;
		case 3:
			params.put("page", index);
			params.put("memberId", memberId);
			api = API.GET_MY_DISCUSSION;
			break;
		default:
			break;
		}
		
			JSONLogUtil.log(
					"\n*******   获取帖子数据   *******\n" + "params:" + params + "\n*********************");
			AsyncHttpClientUtil.post(MainApp.mainApp, api, params, new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// Only first-page loads show the blocking prompt.
					if (index == 1) {
						ProcessingPrompt.show(activity, "加载中...");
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
						// Any other code shows errorMsg and leaves list and page unchanged.
						if (errorCode.equals("000000")) {
							JSONArray jsonDiscussionList = jsonObj.getJSONArray("circleList");
							// gson解析json数组
							Gson gson = new Gson();
							List<Discussion> discussionlist = gson.fromJson(jsonDiscussionList.toString(),
									new TypeToken<List<Discussion>>() {
									}.getType());
							
							// 如果是刷新则清空，否则不清空，显示更多
							if (index == 1) {
								list.clear();
							}
							list.addAll(discussionlist);
							adapter.notifyDataSetChanged();
							
							// list.size() is the total after merging, so while fewer than 10 posts
							// are held in total, the mode drops to pull-down only.
							if (list.size() < 10) {
								lv.onRefreshComplete();
								lv.setMode(Mode.PULL_DOWN_TO_REFRESH);
							}
							// Storing index only after a successful parse keeps page+1 pointing at
							// the next page not yet fetched.
							page = index;
						} else {
							MainApp.showError(errorMsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {

				}

				@Override
				public void onFinish() {
					// Runs after both success and failure, so the refresh indicator and the prompt
					// are cleared even though onFailure does nothing.
					lv.onRefreshComplete();
					ProcessingPrompt.dismiss();
				}
			});
	}

	public void click(View view) {
		Intent it;
		switch (view.getId()) {
		case R.id.commonDiscussList_top_goback_TV:
			finish();
			break;
		case R.id.commonDiscussList_top_write_IV:// 添加一个"写"按钮
			// Logged-out users are sent through LoginService.autoLogin instead of opening the
			// editor.
			if (MainApp.isLogin) {
				it = new Intent(activity, SendCommentActivity.class);
				it.putExtra("TITLE", "发布");
				// Category lists pass their title as the post type; every other list type passes
				// the fixed 足球 value.
				if (type == 1 ) {
					it.putExtra("type", title);
				}else {
					it.putExtra("type", "足球");					
				}
				startActivity(it);
			}else {
				new LoginService(this).autoLogin();
			}
			break;
		default:
			break;
		}
	}

}
