/*
 * Loads a venue's comments from the server one page at a time, filtered by a rating tab, and shows
 * them in a pull-up list. Tapping a tab resets the selection and requests page 1 with that tab's
 * status code. Each successful response refreshes the five rating counters and either replaces the
 * list (page 1) or appends to it. The shared list_comment and the adapter's view must change
 * together. formatTime rewrites each comment's creation timestamp into a short relative label
 * before the comments are shown.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.SiteCommentAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.SiteComment;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteCommentActivity extends BaseActivity {

	private PullToRefreshListView lv;
	private TextView title_all;
	private TextView title_veryhappy;
	private TextView title_happy;
	private TextView title_general;
	private TextView title_nothappy;
	private TextView num_all;
	private TextView num_veryhappy;
	private TextView num_happy;
	private TextView num_general;
	private TextView num_nothappy;
	private SiteCommentAdapter adapter;
	/**
	 * Backs the adapter and is only changed in place (cleared or appended), so the adapter keeps
	 * seeing the same list.
	 */
	private List<SiteComment> list_comment = new ArrayList<SiteComment>();
	private String id;

	/**
	 * -1 means no rating filter and leaves the status parameter out of the request; 0 to 3 are the
	 * four rating tabs, from very satisfied to not satisfied.
	 */
	private int status = -1;
	/**
	 * The last page index requested, used by pull-up to ask for page + 1.
	 */
	private int page = 0;
	private final String DATE_FORMAT1 = "yyyy-MM-dd HH:mm:ss";

	@Override
	protected int getContentLayout() {
		return R.layout.activity_sitecomment;
	}

	@Override
	protected void initGui() {
		lv = (PullToRefreshListView) findViewById(R.id.sitecomment_lv);
		adapter = new SiteCommentAdapter(activity, list_comment);
		lv.setAdapter(adapter);
		TextView tv_empty = (TextView) findViewById(R.id.empty_view);
		lv.setEmptyView(tv_empty);
		// Only pulling up from the bottom is enabled, so extra pages are appended; the mode is
		// later set to DISABLED after a short page and restored when page 1 loads again.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		title_all = (TextView) findViewById(R.id.sitecomment_tv_all);
		title_veryhappy = (TextView) findViewById(R.id.sitecomment_tv_veryhappy);
		title_happy = (TextView) findViewById(R.id.sitecomment_tv_happy);
		title_general = (TextView) findViewById(R.id.sitecomment_tv_general);
		title_nothappy = (TextView) findViewById(R.id.sitecomment_tv_nothappy);
		// Matches the initial status of -1, so the "all" tab starts highlighted.
		title_all.setSelected(true);

		num_all = (TextView) findViewById(R.id.sitecomment_tv_allnum);
		num_veryhappy = (TextView) findViewById(R.id.sitecomment_tv_veryhappynum);
		num_happy = (TextView) findViewById(R.id.sitecomment_tv_happynum);
		num_general = (TextView) findViewById(R.id.sitecomment_tv_generalnum);
		num_nothappy = (TextView) findViewById(R.id.sitecomment_tv_nothappynum);

	}

	@Override
	protected void initAction() {

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSiteComment(1, status);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSiteComment(page + 1, status);
			}
		});

	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		// Without a venue id no request is sent and the empty view stays visible.
		if (id != null && !id.equals("")) {
			getSiteComment(1, status);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.sitecomment_tv_back:
			finish();
			break;
		case R.id.sitecomment_tv_all:// 全部
			// Clearing every tab first and then selecting one keeps exactly one tab highlighted.
			clearSelectedState();
			title_all.setSelected(true);
			status = -1;
			getSiteComment(1, status);

			break;

		case R.id.sitecomment_tv_veryhappy: // 非常满意
			clearSelectedState();
			title_veryhappy.setSelected(true);
			page = 0;
			status = 0;
			getSiteComment(1, status);
			break;
		case R.id.sitecomment_tv_happy: // 满意
			clearSelectedState();
			title_happy.setSelected(true);
			page = 0;
			status = 1;
			getSiteComment(1, status);
			break;
		case R.id.sitecomment_tv_general: // 一般
			clearSelectedState();
			title_general.setSelected(true);
			page = 0;
			status = 2;
			getSiteComment(1, status);
			break;
		case R.id.sitecomment_tv_nothappy: // 不满意
			clearSelectedState();
			title_nothappy.setSelected(true);
			page = 0;
			status = 3;
			getSiteComment(1, status);
			break;

		default:
			break;
		}
	}

	private void clearSelectedState() {
		title_all.setSelected(false);
		title_veryhappy.setSelected(false);
		title_happy.setSelected(false);
		title_general.setSelected(false);
		title_nothappy.setSelected(false);
	}

	/**
	 * 获取场馆评论
	 * 
	 * @param index
	 *            分页索引
	 * @param status
	 *            评论筛选的状态
	 */
	private void getSiteComment(final int index, int status) {
		// index is final because the response callbacks read it after this method has returned.
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("page", index);
		if (status != -1)
			params.put("status", status);

		JSONLogUtil.print("获取场馆评论params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_SITE_COMMENT, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				// The blocking prompt appears only for a first-page load; later pages rely on the
				// pull indicator.
				if (index == 1)
					ProcessingPrompt.show(activity, "获取评论中...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("获取场馆评论content", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {

						JSONObject jsonReply = jsonObj.getJSONObject("reply");
						String all = jsonReply.getString("all");
						String veryhappy = jsonReply.getString("veryHappy");
						String happy = jsonReply.getString("happy");
						String general = jsonReply.getString("general");
						String nothappy = jsonReply.getString("notHappy");
						// The counters are rewritten from every successful response, whichever
						// page or filter was requested.
						num_all.setText(all);
						num_veryhappy.setText(veryhappy);
						num_happy.setText(happy);
						num_general.setText(general);
						num_nothappy.setText(nothappy);

						JSONArray jsonCommentList = jsonReply.getJSONArray("replyList");
						Gson gson = new Gson();
						List<SiteComment> list = gson.fromJson(jsonCommentList.toString(), new TypeToken<List<SiteComment>>() {
						}.getType());

						for (SiteComment comment : list) {
							JSONLogUtil.print("获取场馆评论", comment.toString());
						}

						formatTime(list);// 格式化时间

						// A first-page load replaces the old comments and turns loading more back
						// on, in case an earlier short page had disabled it.
						if (index == 1) {
							list_comment.removeAll(list_comment);
							lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}

						list_comment.addAll(list);
						adapter.notifyDataSetChanged();

						// Fewer than 10 results is taken as the last page; for example, a page of
						// 7 disables further pulls, while a full page of 10 leaves pull-up
						// enabled.
						if (list.size() < 10) {
							lv.onRefreshComplete();
							lv.setMode(PullToRefreshBase.Mode.DISABLED);
						}

						page = index;

					} else {
						MainApp.showError(errorMsg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				page = index;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable arg3) {
				MainApp.showError("网络连接失败");
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the prompt and the pull
				// indicator are always cleared.
				ProcessingPrompt.dismiss();
				lv.onRefreshComplete();
			}

		});
	}

	/**
	 * 格式化时间
	 * 
	 * @param list
	 */
	private void formatTime(List<SiteComment> list) {
		/** 当前时间 */
		Date curDate = new Date();
		// One snapshot of the current time is used for every comment, so all labels in a batch are
		// measured against the same instant.
		long curTime = curDate.getTime();
		/** 昨天时间 */
		long yesterdayTime = curDate.getTime() - (24 * 60 * 60 * 1000);
		/** 今天的日期 */
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(curDate);

		int seconds = 1000;
		int minutes = (60 * 1000);

		// If a timestamp fails to parse, that comment's time is left as it was.
		for (SiteComment comment : list) {
			String date = comment.getCreateDate();
			try {
				Date srcDate = new SimpleDateFormat(DATE_FORMAT1, Locale.getDefault()).parse(date);
				long srcTime = srcDate.getTime();
				long diff = curTime - srcTime;

				// For example, a diff of 45000 ms gives 45 seconds, which is "刚刚"; a diff of
				// 1800000 ms gives 30 minutes, which is "30 分钟前".
				if (diff / seconds < 60)// 小于一分钟
				{
					comment.setTime("刚刚");

				} else if (diff / minutes < 60)// 小于一小时
				{
					comment.setTime((diff / minutes) + " 分钟前");

				} else if (date.startsWith(today))// 今天，显示时分
				{
					// Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are "HH:mm", so a comment from
					// 08:15 today shows "08:15".
					comment.setTime(date.substring(11, 16));

				} else if (srcTime - yesterdayTime < (24 * 60 * 60 * 1000) && (srcTime - yesterdayTime > 0)) {
					comment.setTime("昨天");

				} else {
					// Characters 5 to 10 give "MM-dd".
					comment.setTime(date.substring(5, 10));
				}
			} catch (ParseException e) {

			}
		}
	}
}
