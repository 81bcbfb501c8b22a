/*
 * Shows the comments on one teaching item, identified by the teachingId intent extra, and lets the
 * user post a comment or a reply. getComment loads pages into list, replacing it on page 1 and
 * appending on later pages, while curIndex keeps the last page loaded for pull-up. Tapping a row
 * switches the input into reply mode by storing that row's id and member id. tv_send then posts
 * through commentOrReply, which on success appends the returned comment to list and resets the
 * input to a plain comment.
 */
package com.brivanix.qmqclient.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.CourseCommentAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.CourseComment;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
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

public class CourseCommentActivity extends BaseActivity {
	private EditText et_input;
	private PullToRefreshListView lv;

	private CourseCommentAdapter adapter;

	private List<CourseComment> list = new ArrayList<CourseComment>();

	private String teachingId;

	/**
	 * Both stay empty for a plain comment. Tapping a row fills them with the target comment's id
	 * and author, and a successful post clears them again.
	 */
	private String reReplyId = "";
	private String reMemberId = "";
	
	/**
	 * Last page loaded successfully, 0 until the first load completes; pull-up asks for curIndex +
	 * 1.
	 */
	private int curIndex;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_coursecomment;
	}

	@Override
	protected void initGui() {
		et_input = (EditText) findViewById(R.id.et_input);
		lv = (PullToRefreshListView) findViewById(R.id.lv);

		// The adapter is built over list; each later clear, addAll or add on list is followed by
		// notifyDataSetChanged.
		adapter = new CourseCommentAdapter(activity, list);
		lv.setAdapter(adapter);
		ListView listview = lv.getRefreshableView();
		listview.setHeaderDividersEnabled(false);
		listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		listview.setDividerHeight((int) getResources().getDimension(
				R.dimen.listview_dividerheight));

	}

	@Override
	protected void initAction() {

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getComment(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getComment(curIndex + 1);
			}

		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position - 1 maps the click onto list; the hint names the member being replied
				// to.
				et_input.setHint("回复:"
						+ list.get(position - 1).getMemberName());
				reMemberId = list.get(position - 1).getMemberId();
				reReplyId = list.get(position - 1).getId();
			}

		});
	}

	@Override
	protected void initData() {
		teachingId = getIntent().getStringExtra("teachingId");
		// Without a teachingId the screen closes.
		if (TextUtils.isEmpty(teachingId)) {
			this.finish();
		}
		
		// Initial load of the first page of comments.
		getComment(1);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		case R.id.tv_send:
			String content = et_input.getText().toString();
			// Empty input sends nothing. When not logged in, the text stays in the box and the
			// login flow runs instead.
			if (!TextUtils.isEmpty(content)) {
				if (MainApp.isLogin) {
					commentOrReply(content, reReplyId, reMemberId);
				} else {
					new LoginService(this).autoLogin();
				}
			}
			break;
		}

	}

	/**
	 * 获取评论
	 * 
	 * @param index
	 */
	private void getComment(final int index) {

		RequestParams params = new RequestParams();
		params.put("teachingId", teachingId);
		params.put("page", index);

		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_TEACHING_COMMENT,
				params, new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// Only a fresh page-1 load shows the progress prompt; later pages load
						// without it.
						if(index == 1){
							ProcessingPrompt.show(activity, "获取中");
						}

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);
							if (jsonObj.getString("errorCode").equals("000000")) {

								JSONArray replyList = jsonObj
										.getJSONArray("replyList");
								Gson gson = new Gson();
								List<CourseComment> commentlist = gson.fromJson(
										replyList.toString(),
										new TypeToken<List<CourseComment>>() {
										}.getType());

								// Page 1 replaces the list, and later pages append. Example: with
								// curIndex 2, a pull-up requests page 3 and adds its rows after
								// the existing ones.
								if (index == 1)
									list.clear();
								list.addAll(commentlist);
								adapter.notifyDataSetChanged();
								// Updated only on success, so a rejected page is requested again
								// on the next pull-up.
								curIndex = index;
								
							} else {
								String errorMsg = jsonObj
										.getString("errorMsg");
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
						// Runs whether the request succeeded or failed, ending the pull animation
						// and the prompt.
						lv.onRefreshComplete();
						ProcessingPrompt.dismiss();
					}

				});

	}

	/**
	 * 发表评论或回复
	 * 
	 * @param content
	 * @param questionReplyId
	 * @param reMemberId
	 */
	private void commentOrReply(String content, String questionReplyId,
			String reMemberId) {

		// Empty questionReplyId and reMemberId are sent for a plain comment; filled values make
		// the post a reply.
		RequestParams params = new RequestParams();
		params.put("teachingId", teachingId);
		params.put("content", content);
		params.put("questionReplyId", questionReplyId);
		params.put("reMemberId", reMemberId);

		AsyncHttpClientUtil.post(MainApp.mainApp, API.COMMENT_TEACHING, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "提交中");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							if (errorCode != null
									&& errorCode.equals("000000")) {
								// The text and reply target are cleared only after the server
								// accepts the post, so a rejected post keeps the draft and the
								// reply target.
								et_input.setText("");
								et_input.setHint("我要评论...");
								// 恢复为普通评论
								CourseCommentActivity.this.reReplyId = "";
								CourseCommentActivity.this.reMemberId = "";

								JSONObject reply = jsonObj
										.getJSONObject("reply");
								Gson gson = new Gson();
								CourseComment comment = gson.fromJson(
										reply.toString(),
										new TypeToken<CourseComment>() {
										}.getType());

								// The new comment is appended at the end of list without a reload,
								// so curIndex is unchanged.
								list.add(comment);
								adapter.notifyDataSetChanged();

							} else {
								String errorMsg = jsonObj
										.getString("errorMsg");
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
						ProcessingPrompt.dismiss();
					}

				});
	}
}
