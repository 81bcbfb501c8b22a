/*
 * Shows a pull-to-refresh list of discussion posts filtered by a sport category, with a hot tab
 * that sends an empty category. Tapping a tab in click stores the category in curCategory and
 * calls switchBall, which highlights that tab, tells the adapter whether it is in hot mode and
 * reloads page 1 through getDiscussionList. Pull-down reloads page 1 and pull-up asks for page +
 * 1. Each successful response either replaces list (page 1) or appends to it, and page then
 * records the last page loaded. Tapping a row opens the post detail, and the send button opens the
 * post editor or starts a login.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class CircleActivity extends BaseActivity {
	private TextView hotTV, footballTV, basketballTV, badmintonTV, billiardsTV,
			pingpongTV,tennisTV;
	private PullToRefreshListView pLV;
	private ListView listview;
	/**
	 * Cleared and refilled in place rather than reassigned, and every change is followed by
	 * notifyDataSetChanged on the adapter built over it.
	 */
	private List<Discussion> list = new ArrayList<Discussion>();
	private CommonDiscussionListAdapter adapter;

	private String curCategory = "";// 当前选中的讨论类别：热点（空串），足球，篮球......

	/**
	 * Last page loaded successfully, starting at 1. Pull-up requests page + 1, and this field
	 * changes only in onSuccess, so a failed or rejected request leaves it as it was. Example:
	 * after pages 1 and 2 load, page is 2 and the next pull-up asks for 3.
	 */
	private int page = 1;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_circle;
	}

	@Override
	protected void initGui() {
		hotTV = (TextView) findViewById(R.id.circle_hot_TV);
		footballTV = (TextView) findViewById(R.id.circle_football_TV);
		basketballTV = (TextView) findViewById(R.id.circle_basketball_TV);
		badmintonTV = (TextView) findViewById(R.id.circle_badminton_TV);
		billiardsTV = (TextView) findViewById(R.id.circle_billiards_TV);
		pingpongTV = (TextView) findViewById(R.id.circle_pingpong_TV);
		tennisTV = (TextView) findViewById(R.id.circle_tennis_TV);
		pLV = (PullToRefreshListView) findViewById(R.id.circle_lv);
	}

	@Override
	protected void initAction() {
		// Needs initGui to have run first, since pLV and the tab views are used here and by
		// switchBall.
		listview = pLV.getRefreshableView();
		listview.setHeaderDividersEnabled(false);
		listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		listview.setDividerHeight((int) getResources().getDimension(
				R.dimen.listview_dividerheight));
		adapter = new CommonDiscussionListAdapter(
				this, list, false);
		// Hot mode matches the empty starting category; switchBall sets this again below.
		adapter.setIsHot(true);
		listview.setAdapter(adapter);

		// Triggers the first load: highlights the hot tab and requests page 1 with an empty
		// categoryId.
		switchBall(curCategory);
	}

	@Override
	protected void initData() {
		pLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						DiscussionDetailActivity.class);
				// The click position is one ahead of the index into list, so position 1 is the
				// first post, list.get(0).
				intent.putExtra("ID", list.get(position - 1).getId());
				startActivity(intent);
			}
		});
		pLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts from page 1, which clears list once the response
				// succeeds.
				getDiscussionList(1, curCategory);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up appends the next page after the rows already in list.
				getDiscussionList(page + 1, curCategory);
			}

		});

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.circle_top_goback_IV:
			this.finish();
			break;
		case R.id.circle_top_send_IV:
			if (MainApp.isLogin) {
				Intent intent = new Intent(activity, SendCommentActivity.class);
				intent.putExtra("TITLE", "发布");
				// The hot tab has no category of its own, so a post started from it gets the
				// football type; any other tab passes its own category.
				if ("".equals(curCategory))
					intent.putExtra("type", "足球");
				else
					intent.putExtra("type", curCategory);
				startActivity(intent);
			} else {
				// When not logged in, no editor opens; the login flow runs instead, and the user
				// has to tap send again afterwards.
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.circle_hot_TV:
			// Each tab stores its category in the field before loading, because the
			// pull-to-refresh listeners and the send button read curCategory later.
			curCategory = "";
			switchBall(curCategory);
			break;
		case R.id.circle_football_TV:
			curCategory = "足球";
			switchBall(curCategory);
			break;
		case R.id.circle_basketball_TV:
			curCategory = "篮球";
			switchBall(curCategory);
			break;
		case R.id.circle_badminton_TV:
			curCategory = "羽毛球";
			switchBall(curCategory);
			break;
		case R.id.circle_billiards_TV:
			curCategory = "台球";
			switchBall(curCategory);
			break;
		case R.id.circle_pingpong_TV:
			curCategory = "乒乓球";
			switchBall(curCategory);
			break;
		case R.id.circle_tennis_TV:
			curCategory = "网球";
			switchBall(curCategory);
			break;
		}
	}

	/**
	 * The parameter shadows the field of the same name. Exactly one tab ends up selected, and the
	 * adapter is in hot mode only for the empty category; an unrecognised string changes no tab
	 * but still triggers a page-1 load.
	 */
	private void switchBall(String curCategory) {

		if (curCategory.equals("")) {
			adapter.setIsHot(true);
			hotTV.setSelected(true);
			footballTV.setSelected(false);
			basketballTV.setSelected(false);
			badmintonTV.setSelected(false);
			billiardsTV.setSelected(false);
			pingpongTV.setSelected(false);
			tennisTV.setSelected(false);
		} else if (curCategory.equals("足球")) {
			adapter.setIsHot(false);
			hotTV.setSelected(false);
			footballTV.setSelected(true);
			basketballTV.setSelected(false);
			badmintonTV.setSelected(false);
			billiardsTV.setSelected(false);
			pingpongTV.setSelected(false);
			tennisTV.setSelected(false);
		} else if (curCategory.equals("篮球")) {
			adapter.setIsHot(false);
			hotTV.setSelected(false);
			footballTV.setSelected(false);
			basketballTV.setSelected(true);
			badmintonTV.setSelected(false);
			billiardsTV.setSelected(false);
			pingpongTV.setSelected(false);
			tennisTV.setSelected(false);
		} else if (curCategory.equals("羽毛球")) {
			adapter.setIsHot(false);
			hotTV.setSelected(false);
			footballTV.setSelected(false);
			basketballTV.setSelected(false);
			badmintonTV.setSelected(true);
			billiardsTV.setSelected(false);
			pingpongTV.setSelected(false);
			tennisTV.setSelected(false);
		} else if (curCategory.equals("台球")) {
			adapter.setIsHot(false);
			hotTV.setSelected(false);
			footballTV.setSelected(false);
			basketballTV.setSelected(false);
			badmintonTV.setSelected(false);
			billiardsTV.setSelected(true);
			pingpongTV.setSelected(false);
			tennisTV.setSelected(false);
		} else if (curCategory.equals("乒乓球")) {
			adapter.setIsHot(false);
			hotTV.setSelected(false);
			footballTV.setSelected(false);
			basketballTV.setSelected(false);
			badmintonTV.setSelected(false);
			billiardsTV.setSelected(false);
			pingpongTV.setSelected(true);
			tennisTV.setSelected(false);
		} else if (curCategory.equals("网球")) {
			adapter.setIsHot(false);
			hotTV.setSelected(false);
			footballTV.setSelected(false);
			basketballTV.setSelected(false);
			badmintonTV.setSelected(false);
			billiardsTV.setSelected(false);
			pingpongTV.setSelected(false);
			tennisTV.setSelected(true);
		}
		getDiscussionList(1, curCategory);
	}

	/**
	 * index is the page to request: 1 means a fresh load that shows the progress prompt and
	 * replaces list, while any higher value appends. categoryId is sent as given, so an empty
	 * string asks for the hot list.
	 */
	public void getDiscussionList(final int index, String categoryId) {

		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("categoryId", categoryId);

		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.GET_DISCUSSION, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (index == 1){
							ProcessingPrompt.show(activity, "加载中...");
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.log("***圈子帖子列表*****" + content);

						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// "000000" is the success code; any other code shows errorMsg and
							// leaves list, page and the pull mode untouched.
							if (errorCode.equals("000000")) {
								JSONArray jsonDiscussionList = jsonObj
										.getJSONArray("circleList");
								Gson gson = new Gson();
								List<Discussion> discussionlist = gson
										.fromJson(
												jsonDiscussionList.toString(),
												new TypeToken<List<Discussion>>() {
												}.getType());
								if (index == 1) {
									list.clear();
								}
								list.addAll(discussionlist);
								adapter.notifyDataSetChanged();
								pLV.onRefreshComplete();
								// Checks the whole list, not just this page: only an overall empty
								// result turns off pull-up and shows the no-more-data toast;
								// otherwise both pull directions stay enabled.
								if(list.size() == 0){
									pLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									Toast.makeText(MainApp.mainApp, "已无更多数据",Toast.LENGTH_SHORT).show();
								}else{
									pLV.setMode(PullToRefreshBase.Mode.BOTH);
								}
								// Recorded only after the rows are merged, so page always matches
								// what list holds.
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

					}

					@Override
					public void onFinish() {
						// Runs after success and failure alike, so the refresh indicator and
						// prompt are cleared even when the request fails.
						pLV.onRefreshComplete();
						ProcessingPrompt.dismiss();
					}

				});
	}
}
