/*
 * Lists the comments on an imitation work page by page and lets the user post a new comment or
 * reply to an existing one. The work id comes from the Intent. Pull-down reloads page 1, and
 * pull-up asks for the page after the last one that loaded. Tapping a row stores that comment's id
 * and author as the reply target. The send button posts either a plain comment or a reply using
 * that target. A successful post appends the returned comment, clears the input and resets the
 * target to a plain comment.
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
import com.brivanix.qmqclient.adapter.ImitateCommentAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.ImitateComment;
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

/**
 * 模仿作品评论列表
 */
public class ImitateCommentActivity extends BaseActivity {

	private String imitateId;
	private List<ImitateComment> list = new ArrayList<ImitateComment>();
	private ImitateCommentAdapter adapter;
	private EditText et_input;
	private PullToRefreshListView lv;
	/**
	 * Last page that loaded successfully; it changes only in the success branch, so if page 3
	 * fails after page 2, the next pull-up asks for page 3 again.
	 */
	private int curIndex;
	// 回复评论要用到的数据
	private String reReplyId = ""; // 评论id
	/**
	 * Empty strings in both fields mean a plain comment; they are sent as-is in the
	 * questionReplyId and reMemberId parameters.
	 */
	private String reMemberId = "";// 被回复人的id

	@Override
	protected int getContentLayout() {
		return R.layout.activity_coursecomment;
	}

	@Override
	protected void initGui() {
		et_input = (EditText) findViewById(R.id.et_input);
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		adapter = new ImitateCommentAdapter(activity, list);
		lv.setAdapter(adapter);
		// The divider styling is applied to the inner ListView because the pull-to-refresh wrapper
		// only hosts it.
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
				getImitateComment(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, with curIndex 2 this requests page 3, whose rows are appended
				// rather than replacing the list.
				getImitateComment(curIndex + 1);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before indexing list, so row 1 maps to
				// list[0]; the hint shows whom the next send will reply to.
				et_input.setHint("回复:" + list.get(position - 1).getMemberName());
				reMemberId = list.get(position - 1).getMemberId();
				reReplyId = list.get(position - 1).getId();
			}
		});
	}

	@Override
	protected void initData() {
		imitateId = getIntent().getStringExtra("imitateId");
		if (TextUtils.isEmpty(imitateId)) {
			finish();
		}
		getImitateComment(1); // 获取评论列表
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_send:
			String content = et_input.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				// When not logged in, the text stays in the input and an auto-login is started
				// instead of posting.
				if (MainApp.isLogin) {
					commentOrReply(content, reReplyId, reMemberId);
				} else {
					new LoginService(this).autoLogin();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取模仿作品评论列表
	 * 
	 * @param index
	 *            页码
	 */
	private void getImitateComment(final int index) {
		RequestParams params = new RequestParams();
		params.put("imitateId", imitateId);
		params.put("page", index);
		JSONLogUtil.print("获取模仿评论params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.GET_IMITATE_COMMENT, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// The blocking prompt is shown only for page 1; later pages rely on the
						// pull-up indicator.
						if (index == 1)
							ProcessingPrompt.show(activity, "获取中");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						JSONLogUtil.print("获取模仿评论content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							if (jsonObj.getString("errorCode").equals("000000")) {
								JSONArray replyList = jsonObj
										.getJSONArray("replyList");
								Gson gson = new Gson();
								List<ImitateComment> commentlist = gson
										.fromJson(
												replyList.toString(),
												new TypeToken<List<ImitateComment>>() {
												}.getType());
								if (index == 1) { // 加载第一页的时候需要清空列表
									list.clear();
								}
								list.addAll(commentlist);
								adapter.notifyDataSetChanged();
								// Set after appending so a failed or error response never advances
								// the page counter.
								curIndex = index;
							} else {
								String errorMsg = jsonObj.getString("errorMsg");
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the refresh indicator and any
						// prompt are always closed.
						lv.onRefreshComplete();
						ProcessingPrompt.dismiss();
					}
				});
	}

	// ------------------------评论或回复----------------------

	/**
	 * 提交评论 questionReplyId 回复评论的id content 内容 reMemberId 回复人的id
	 */
	private void commentOrReply(String content, String questionReplyId,
			String reMemberId) {
		// The same imitateId is sent for comments and replies; a reply is told apart only by
		// non-empty questionReplyId and reMemberId.
		RequestParams params = new RequestParams();
		params.put("imitateId", imitateId);
		params.put("content", content);
		params.put("questionReplyId", questionReplyId);
		params.put("reMemberId", reMemberId);

		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.COMMENT_IMITATE, params,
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
								et_input.setText("");
								et_input.setHint("我要评论...");
								// 恢复为普通评论
								ImitateCommentActivity.this.reReplyId = "";
								ImitateCommentActivity.this.reMemberId = "";
								JSONObject reply = jsonObj
										.getJSONObject("reply");
								Gson gson = new Gson();
								ImitateComment comment = gson.fromJson(
										reply.toString(),
										new TypeToken<ImitateComment>() {
										}.getType());
								// The new comment is appended at the end of the list as it stands,
								// without reloading the page.
								list.add(comment);
								adapter.notifyDataSetChanged();
							} else {
								String errorMsg = jsonObj.getString("errorMsg");
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String content, Throwable error) {
					}

					@Override
					public void onFinish() {
						// Closes the prompt opened in onStart whether the post succeeded or
						// failed.
						ProcessingPrompt.dismiss();
					}
				});
	}

}
