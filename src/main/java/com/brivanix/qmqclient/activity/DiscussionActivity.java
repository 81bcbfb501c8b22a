/*
 * Discussion home with two tabs. The ball tab posts to the server and fills six per-sport count
 * labels. The hot tab loads a paged list of hot discussions into a pull-to-refresh list. Tapping a
 * sport opens CommonDiscussListActivity with the sport name as its title. Tapping a discussion
 * opens DiscussionDetailActivity with its ID. Each tab switch refetches its data. Hot-list
 * responses either replace or append to one shared list, and the last loaded page number is kept
 * for pull-up paging.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.CommonDiscussionListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Discussion;
import com.brivanix.qmqclient.bean.DiscussionCount;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.adWidget.SlideShowViewCircle;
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

/**球场话题主页面**/
public class DiscussionActivity extends BaseActivity {

	/**
	 * Backs the adapter. Page 1 responses clear it, and later pages are appended to it.
	 */
	private List<Discussion> list = new ArrayList<Discussion>(); 
	private CommonDiscussionListAdapter adapter;
	/**
	 * Holds the last page loaded successfully. Pull-up asks for page + 1.
	 */
	private int page = 1;
	
	private TextView ballTV, hotTV,footballTV,basketballTV,badmintonTV,pingpongTV,billiardsTV,tennisTV;
	private PullToRefreshListView pullToRefreshListView;
	private SlideShowViewCircle slideShowView;
	private ScrollView scrollView;
	private RelativeLayout hotRL;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_discussion;
	}

	@Override
	protected void initGui() {
		slideShowView=(SlideShowViewCircle) findViewById(R.id.discussion_slideshowview);
		ballTV=(TextView) findViewById(R.id.discussion_top_ball_TV);
		hotTV=(TextView) findViewById(R.id.discussion_top_hot_TV);
		ballTV.setSelected(true);
		
		footballTV=(TextView) findViewById(R.id.discussion_football_countTV);
		basketballTV=(TextView) findViewById(R.id.discussion_basketball_countTV);
		badmintonTV=(TextView) findViewById(R.id.discussion_badminton_countTV);
		pingpongTV=(TextView) findViewById(R.id.discussion_pingpong_countTV);
		billiardsTV=(TextView) findViewById(R.id.discussion_billiards_countTV);
		tennisTV=(TextView) findViewById(R.id.discussion_tennis_countTV);
		
		scrollView=(ScrollView) findViewById(R.id.discussion_scrollView);
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.discussion_pullToRefreshListView);
		hotRL=(RelativeLayout) findViewById(R.id.discussion_hot_RL);
		// The ball tab starts selected, so its counts are requested right away.
		getDiscussionCount();
		
		
		// Both pull directions start enabled. A short result later limits the list to pull-down
		// only.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new CommonDiscussionListAdapter(this, list, false, true);
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(activity, DiscussionDetailActivity.class);
				// Positions are offset by one from list indexes: tapping the first discussion
				// gives position 1 and reads list.get(0).
				intent.putExtra("ID", list.get(position-1).getId());
				startActivity(intent);
			}
		});
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads page 1, which replaces the current list.
				getHotDiscussionList( 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after page 2 has loaded, pull-up requests page 3.
				getHotDiscussionList(page + 1);
			}
		});
	}

	@Override
	protected void initData() {
		
		
	} 
	
	@Override
	protected void onDestroy() {
		// Releases the slide show's bitmaps before the activity is torn down.
		slideShowView.destoryBitmaps();
		super.onDestroy();
	}
	
	public void click(View v) {
		switch (v.getId()) {
		case R.id.discussion_top_goback_TV:
			finish();
			break;
		case R.id.discussion_top_ball_TV:
			ballTV.setSelected(true);
			hotTV.setSelected(false);	
			scrollView.setVisibility(View.VISIBLE);
			hotRL.setVisibility(View.GONE);
			// Counts are fetched again each time this tab is chosen.
			getDiscussionCount();
			break;
		case R.id.discussion_top_hot_TV:
			ballTV.setSelected(false);
			hotTV.setSelected(true);	
			scrollView.setVisibility(View.GONE);
			hotRL.setVisibility(View.VISIBLE);
			// Each switch to the hot tab restarts the list from page 1.
			getHotDiscussionList(1);
			break;
			
		case R.id.discussion_football_LL:
			skip("足球");
			break;
		case R.id.discussion_basketball_LL:
			skip("篮球");
			break;
		case R.id.discussion_badminton_LL:
			skip("羽毛球");
			break;
		case R.id.discussion_pingpong_LL:
			skip("乒乓球");
			break;
		case R.id.discussion_billiards_LL:
			skip("台球");
			break;
		case R.id.discussion_tennis_LL:
			skip("网球");
			break;

		default:
			break;

		}
	}
	
	private void skip(String title) {
		Intent intent=new Intent(this, CommonDiscussListActivity.class);
		// The sport's name travels as the TITLE extra to the list screen.
		intent.putExtra("TITLE", title);
		startActivity(intent);
	}
	
	/**
	 * 查询各个分类的讨论个数
	 */
	private void getDiscussionCount(){
		RequestParams params=new RequestParams();
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_DISCUSSION_COUNT, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log(content);
				
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
			
					// "000000" marks success. Any other code shows the server's errorMsg instead.
					if (errorCode.equals("000000")) {
						JSONArray jsonCategoryList = jsonObj.getJSONArray("categoryList");
						Gson gson = new Gson();
						List<DiscussionCount> list = gson.fromJson(jsonCategoryList.toString(), new TypeToken<List<DiscussionCount>>() {}.getType());
						
						if (list!=null) {
							
							// Each entry's name is matched against the six sport names. Unmatched
							// names are ignored, and sports missing from the response keep their
							// previous label text.
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getName().equals("足球")) {
									footballTV.setText(list.get(i).getNum()+"");
								}else if (list.get(i).getName().equals("篮球")) {
									basketballTV.setText(list.get(i).getNum()+"");
								}else if (list.get(i).getName().equals("羽毛球")) {
									badmintonTV.setText(list.get(i).getNum()+"");
								}else if (list.get(i).getName().equals("乒乓球")) {
									pingpongTV.setText(list.get(i).getNum()+"");
								}else if (list.get(i).getName().equals("台球")) {
									billiardsTV.setText(list.get(i).getNum()+"");
								}else if (list.get(i).getName().equals("网球")) {
									tennisTV.setText(list.get(i).getNum()+"");
								}
								
							}
						}

					}else {
						MainApp.showError(errorMsg);
					}

				} catch (JSONException e) {
					// Malformed JSON or a missing key is only logged, leaving the labels
					// unchanged.
					e.printStackTrace();
				}				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// Any transport failure shows the same generic toast.
				Toast.makeText(MainApp.mainApp, "网络连接失败",Toast.LENGTH_SHORT).show();				
			}
			
			@Override
			public void onStart() {
				super.onStart();
				ProcessingPrompt.show(DiscussionActivity.this.activity, "加载中...");
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the loading prompt after both success and failure.
				ProcessingPrompt.dismiss();
			}
		});
	}
	
	/**
	 * 热门讨论列表，按页加载
	 */
	private void getHotDiscussionList(final int index){
		RequestParams params=new RequestParams();
		// One-based page index sent to the server.
		params.put("page", index);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_DISCUSSION, params, new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				// Only page 1 shows the blocking prompt. Later pages rely on the list's own
				// pull-up indicator.
				if (index==1) {
					ProcessingPrompt.show(DiscussionActivity.this.activity, "加载中...");
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log(content);
				
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
			
					if (errorCode.equals("000000")) {
						JSONArray jsonDiscussionList = jsonObj.getJSONArray("circleList");
						Gson gson = new Gson();
						List<Discussion> discussionlist = gson.fromJson(jsonDiscussionList.toString(), new TypeToken<List<Discussion>>() {}.getType());
						// Page 1 replaces the list and lets pull-up load more again; later pages are appended.
						if (index==1) {
							list.clear();
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						list.addAll(discussionlist);
						adapter.notifyDataSetChanged();
						// This checks the total number of items held, not the size of this page.
						// If page 1 returns 7 items, only pull-down stays enabled. Once 10 or more
						// are held, pull-up stays on.
						if (list.size()<10) {
							pullToRefreshListView.onRefreshComplete();
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
						}
						// Updated only on success, so a failed pull-up retries the same next page.
						page=index;
					}else {
						MainApp.showError(errorMsg);
					}

				} catch (JSONException e) {
					// A bad response leaves the list and page unchanged.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// The toast gives no status detail; onFinish still stops the refresh indicator.
				Toast.makeText(MainApp.mainApp, "网络连接失败",Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
				// Ends the refresh animation for every request outcome, including failures.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}


}
