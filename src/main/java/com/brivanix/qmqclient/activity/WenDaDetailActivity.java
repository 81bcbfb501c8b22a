/*
 * Shows one question with its replies, and lets the user answer the question or reply to a single
 * answer. initData reads the question id from the intent and calls getData(1), which fills the
 * header view and loads the first replies. Pulling up asks for the next reply page and appends it.
 * Tapping a reply or the header sets the shared reply-target fields, which pinglun reads when
 * sending. A successful send appends the returned reply locally and, when the recipient is another
 * user, sends them a chat message.
 */
package com.brivanix.qmqclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.WenDaPingLunAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.HXUser;
import com.brivanix.qmqclient.bean.WenDa;
import com.brivanix.qmqclient.bean.WenDaPingLun;
import com.brivanix.qmqclient.chatUtil.MessageUtil;
import com.brivanix.qmqclient.chatUtil.SPHelper;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情
 * 
 */
public class WenDaDetailActivity extends BaseActivity {
	private PullToRefreshListView pLV;// 下拉刷新
	private ListView listview;
	private WenDaPingLunAdapter adapter;

	// 输入框
	private EditText contentET;

	private View headView;
	private ImageView userImg;
	private TextView nameTV, timeTV, rangeTV, contentTV,// 头像，名字，时间，距离，内容
			answerCountTV;// 全部回答，人(个)数
	/**
	 * Stays empty until initData reads the "id" extra. The same value is sent as "id" for the
	 * detail request and as "questionId" for reply pages and new replies.
	 */
	private String id = "";// 问答的id

	private WenDa wenda;

	/**
	 * Holds the last page that loaded successfully; a pull-up asks for page + 1.
	 */
	private int page = 1;// 当前页数

	// 评论实体类
	private ArrayList<WenDaPingLun> list = new ArrayList<WenDaPingLun>();
	/**
	 * Set from the tapped reply and reset to empty by a header tap, so an empty value means the
	 * answer goes to the question itself. Passed to pinglun as reMemberId.
	 */
	private String reMemberId = "";// 被回复者的id
	private String reReplyId = "";// 被回复的id
	/**
	 * This field, niceName and userid describe the user who gets the chat notification after a
	 * send. init first sets them to the question's author, and a tap on a reply or the header
	 * replaces them.
	 */
	private String photo = "";// 被回复者的头像
	private String niceName = "";// 被回复者的昵称
	private String userid = "";// 被回复者的id

	@Override
	protected int getContentLayout() {
		return R.layout.activity_wendadetail;
	}

	@Override
	protected void initGui() {
		pLV = (PullToRefreshListView) findViewById(R.id.WenDaDetail_lv);

		contentET = (EditText) findViewById(R.id.WenDaDetail_input_content_ET);

		headView = LayoutInflater.from(activity).inflate(R.layout.headview_wenda_detail, null);
		userImg = (ImageView) headView.findViewById(R.id.headView_wendaDetail_roundImg);
		nameTV = (TextView) headView.findViewById(R.id.headView_wendaDetail_name_TV);
		timeTV = (TextView) headView.findViewById(R.id.headView_wendaDetail_time_TV);
		rangeTV = (TextView) headView.findViewById(R.id.headView_wendaDetail_distance_TV);
		contentTV = (TextView) headView.findViewById(R.id.headView_wendaDetail_content_TV);
		answerCountTV = (TextView) headView.findViewById(R.id.headView_wendaDetail_answerCount_TV);
	}

	@Override
	protected void initAction() {
		listview = pLV.getRefreshableView();
		listview.setHeaderDividersEnabled(false);// 去掉头部的分割线
		listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		listview.setDividerHeight((int) (getResources().getDimension(R.dimen.listview_dividerheight)));

		adapter = new WenDaPingLunAdapter(activity, list);
		listview.setAdapter(adapter);
		listview.addHeaderView(headView);
		pLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 goes to the detail endpoint, so a pull-down also reloads the header.
				getData(1);// 重新加载详情和第一页评论
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(page + 1);// 当前页数+1
			}
		});

		// listView的item点击监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表前有刷新头和headView两个头部，位置减2
				contentET.setHint("回复:" + list.get(position - 2).getMemberName());
				reMemberId = list.get(position - 2).getMemberId();// 被回复人的ID
				reReplyId = list.get(position - 2).getId();// 被回复评论的ID
				photo = list.get(position - 2).getPhoto().toString();
				niceName = list.get(position - 2).getMemberName().toString();
				userid = list.get(position - 2).getMemberId().toString();
			}
		});

		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contentET.setHint("我来回答...");
				reMemberId = "";// 回复楼主reMemberId为空
				reReplyId = "";// 回复楼主reReplyId为空
				// wenda is null until the detail request succeeds; a tap before then clears the
				// reply ids but keeps the previous recipient.
				if (wenda != null) {
					photo = wenda.getPhotoThumbnail();
					niceName = wenda.getNiceName();
					userid = wenda.getMemberId();
				}
			}
		});
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		// Without a question id neither request can be built, so the screen closes at once.
		if (id == null || "".equals(id)) {
			Toast.makeText(MainApp.mainApp, "服务器出小差了", 1000).show();
			finish();
		} else {
			getData(page);// 请求问答详情
		}
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.WenDaDetail_top_goback_IV:// 返回
			finish();
			break;
		case R.id.WenDaDetail_input_send_TV:// 发送评论回答
			String content = contentET.getText().toString();
			// Empty input is ignored without a message. When not logged in, only autoLogin is
			// triggered; the typed text stays in the box and nothing is sent.
			if (!"".equals(content)) {
				if (MainApp.isLogin) {
					pinglun(content, id, reReplyId, reMemberId);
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
	 * 请求问答详情
	 */
	private void getData(final int index) {
		RequestParams params = new RequestParams();
		String api;
		// The detail response also carries the first replies (init reads them from getReplyList),
		// so only pages from 2 on use the paged reply endpoint.
		if (index == 1) {// 请求详情
			params.put("id", id);
			api = API.QUESTION_DETAIL;
		} else {// 请求评论列表
			params.put("questionId", id);
			params.put("page", index);
			api = API.QUESTION_REPLY_PAGE;
		}
		AsyncHttpClientUtil.post(MainApp.mainApp, api, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				JSONLogUtil.log("****wendadetail****" + content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");// 错误码
					String errorMsg = jsonObj.getString("errorMsg");

					// "000000" is the only code treated as success; any other code shows errorMsg
					// and leaves page unchanged.
					if (errorCode != null && errorCode.equals("000000")) {
						if (index == 1) {
							JSONObject question = jsonObj.getJSONObject("question");
							Gson gson = new Gson();
							wenda = gson.fromJson(question.toString(), new TypeToken<WenDa>() {
							}.getType());
							if (wenda != null) {
								init(wenda);
							} else {
								Toast.makeText(MainApp.mainApp, "服务器出小差了", 1000).show();
								finish();
							}
						} else {
							JSONArray replyList = jsonObj.getJSONArray("replyList");
							Gson gson = new Gson();
							List<WenDaPingLun> list_pinglun = gson.fromJson(replyList.toString(),
									new TypeToken<List<WenDaPingLun>>() {
									}.getType());
							// Later pages are appended after what is already listed and are never
							// cleared here.
							list.addAll(list_pinglun);
							// 刷新
							adapter.notifyDataSetChanged();
						}
						pLV.onRefreshComplete();// 刷新完成
						// page is updated only on success, so a failed pull-up retries the same
						// page. For example, with page 3 a pull-up asks for 4; if it fails, page
						// stays 3 and the next pull-up asks for 4 again.
						page = index;// 记录当前页数
					} else {
						pLV.onRefreshComplete();
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pLV.onRefreshComplete();
				Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void init(final WenDa wenda) {
		if (wenda != null) {
			// 记录提问者的头像、昵称和id，作为默认的被回复者
			photo = wenda.getPhotoThumbnail();
			niceName = wenda.getNiceName();
			userid = wenda.getMemberId();

			// 头像
			ImageLoader.getInstance().displayImage(wenda.getPhotoThumbnail(), userImg, MainApp.UserHeadOption);
			// 名字
			nameTV.setText(wenda.getNiceName());
			// 时间
			timeTV.setText(wenda.getCreateDate());
			// 远近
			rangeTV.setText(wenda.getRange());
			// 内容
			contentTV.setText(wenda.getContent());
			// 回答人数
			answerCountTV.setText("全部回答(" + wenda.getReviewNum() + ")");

			// The list is replaced only when the detail brings at least one reply; an empty
			// replyList keeps whatever is already shown.
			if (wenda.getReplyList() != null && wenda.getReplyList().size() != 0) {
				list.clear();
				list.addAll(wenda.getReplyList());
				// 刷新
				adapter.notifyDataSetChanged();
			}
			userImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, UserDetailActivity.class);
					intent.putExtra("memberId", wenda.getMemberId());
					activity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 评论
	 */
	private void pinglun(final String content, final String questionId, final String questionReplyId,
			final String reMemberId) {
		// 封装请求参数
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("questionId", questionId);
		// Both reply ids are empty strings when answering the question directly, as set by the
		// header tap.
		params.put("questionReplyId", questionReplyId);
		params.put("reMemberId", reMemberId);
		// 提交请求
		AsyncHttpClientUtil.post(MainApp.mainApp, API.REPLY_QUESTION, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						JSONLogUtil.log("*****pinglun****" + content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");// 错误码
							String errorMsg = jsonObj.getString("errorMsg");

							if (errorCode != null && errorCode.equals("000000")) {
								// 发送成功,清空输入框，提交评论的数据到列表的最后一条
								contentET.setText("");
								contentET.setHint("我来回答...");

								JSONObject reply = jsonObj.getJSONObject("reply");
								Gson gson = new Gson();
								WenDaPingLun pinglun = gson.fromJson(reply.toString(),
										new TypeToken<WenDaPingLun>() {
										}.getType());
								// The reply from the server is added at the end without reloading,
								// and page is not changed.
								list.add(pinglun);
								// 刷新
								adapter.notifyDataSetChanged();
								// 隐藏软键盘
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

								// No notification when no recipient is known or when the recipient
								// is the logged-in user, so replying to yourself sends nothing.
								if (!userid.equals("") && !userid.equals(MainApp.userInfo.getId().toString())) {
									// 通过环信通知被回复者
									HXUser user = new HXUser();
									user.setUserID(userid);
									user.setNiceName(niceName);
									user.setPhotoThumbnail(photo);
									// The recipient's id, name and photo are stored through
									// SPHelper before the chat message is sent, and the question
									// id and "wenda" go with the message.
									new SPHelper(activity).saveData(user);

									MessageUtil.sendTextMessage("我在问答中评论了你，快点击进来看看吧！", userid, questionId, "wenda");
								}
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					}
				});
	}
}
