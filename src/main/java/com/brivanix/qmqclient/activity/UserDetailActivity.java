package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.HXUser;
import com.brivanix.qmqclient.bean.ImgList;
import com.brivanix.qmqclient.bean.UserDetail;
import com.brivanix.qmqclient.chatUtil.Constant;
import com.brivanix.qmqclient.chatUtil.SPHelper;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************
 * 类描述：查看用户详细资料
 */
public class UserDetailActivity extends BaseActivity {
	
	private RoundedImageView iv_userhead;
	private ImageView iv_sex;
	private TextView tv_nicename, tv_age, tv_range, tv_attention;
	private TextView num_good, num_attention, num_join, num_fail;
	private TextView tv_sign, tv_category, tv_goodposition;
	private RelativeLayout lay_userphoto;
	private ImageView iv_image1, iv_image2, iv_image3;
	private LinearLayout bottomLL;
	/**
	 * Holds the profile parsed from the last successful load and stays null until then; the
	 * invite, chat and counter handlers read it without a null check, so they rely on the load
	 * having finished.
	 */
	private UserDetail userInfo;

	/**
	 * Local mirror of whether the viewer follows this member. It is set from gzFlag on load and
	 * flipped on each follow tap; server replies never reset it.
	 */
	private boolean isAttention = false;
	/**
	 * Member id from the starting intent. It is the id sent to both requests and is compared
	 * against the logged-in user's id and phone.
	 */
	private String memberId;// 用户Id

	@Override
	protected int getContentLayout() {
		return R.layout.activity_userdetail;
	}

	@Override
	protected void initGui() {
		iv_userhead = (RoundedImageView) findViewById(R.id.userdetail_iv_userhead);
		iv_sex = (ImageView) findViewById(R.id.userdetail_iv_sex);
		tv_nicename = (TextView) findViewById(R.id.userdetail_tv_nicename);
		tv_age = (TextView) findViewById(R.id.userdetail_tv_age);
		tv_range = (TextView) findViewById(R.id.userdetail_tv_range);
		tv_attention = (TextView) findViewById(R.id.userdetail_tv_attention);
		num_good = (TextView) findViewById(R.id.userdetail_tv_goodnum);
		num_attention = (TextView) findViewById(R.id.userdetail_tv_attentionnum);
		num_join = (TextView) findViewById(R.id.userdetail_tv_joinnum);
		num_fail = (TextView) findViewById(R.id.userdetail_tv_failnum);
		tv_sign = (TextView) findViewById(R.id.userdetail_tv_sign);
		tv_category = (TextView) findViewById(R.id.userdetail_tv_category);
		tv_goodposition = (TextView) findViewById(R.id.userdetail_tv_goodposition);
		lay_userphoto = (RelativeLayout) findViewById(R.id.userdetail_lay_userphoto);
		iv_image1 = (ImageView) findViewById(R.id.userdetail_iv_image1);
		iv_image2 = (ImageView) findViewById(R.id.userdetail_iv_image2);
		iv_image3 = (ImageView) findViewById(R.id.userdetail_iv_image3);
		bottomLL = (LinearLayout) findViewById(R.id.userDetail_bottom_LL);
	}

	@Override
	protected void initAction() {

		// A null or empty id skips the request entirely, so the screen keeps its layout defaults
		// and userInfo stays null.
		memberId = getIntent().getStringExtra("memberId");
		JSONLogUtil.print("传入用户信息参数", memberId);

		if (memberId != null && !memberId.equals("")) {
			getUserInfo();
		}
	}

	@Override
	protected void initData() {
	}

	/******************************** 点击事件 ************************************/

	public void click(View v) {
		// Dispatches by the clicked view's id; ids not listed fall through to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.userdetail_top_goback:// 返回
			finish();
			break;
		case R.id.userdetail_invite_TV:// 邀请下单

			// When not logged in, no screen is opened; LoginService.autoLogin is triggered
			// instead.
			if (MainApp.isLogin) {

				HXUser user = new HXUser();
				user.setNiceName(userInfo.getNiceName());
				user.setPhotoThumbnail(userInfo.getPhotoThumbnail());
				user.setUserID(userInfo.getId());
				// Stores the viewed user's name, thumbnail and id through SPHelper before the next
				// screen starts.
				new SPHelper(activity).saveData(user);

				Intent intent = new Intent(UserDetailActivity.this,
						MyGoodsActivity1120.class);
				// 传入被邀用户的信息
				intent.putExtra("memberPhone", userInfo.getId());
				intent.putExtra("memberName", userInfo.getNiceName());
				startActivity(intent);
			} else {
				new LoginService(UserDetailActivity.this).autoLogin();
			}
			break;
		case R.id.userdetail_chat_TV:// 聊天

			if (MainApp.isLogin) {

				HXUser user = new HXUser();
				user.setNiceName(userInfo.getNiceName());
				user.setPhotoThumbnail(userInfo.getPhotoThumbnail());
				user.setUserID(userInfo.getId());
				new SPHelper(activity).saveData(user);

				// Opens a one-to-one chat keyed by the viewed member's id, with chatType set to
				// Constant.CHATTYPE_SINGLE.
				Intent intent = new Intent(activity, ChatActivity.class);
				intent.putExtra("userId", userInfo.getId());
				intent.putExtra("chatType", Constant.CHATTYPE_SINGLE);
				JSONLogUtil.log("----chat--->" + userInfo.getId());
				startActivity(intent);
			} else {
				new LoginService(UserDetailActivity.this).autoLogin();
			}

			break;
		case R.id.userdetail_tv_goodnum:
			// The follower list opens only when the displayed count text is not "0", so an empty
			// list is never requested.
			if (!num_good.getText().equals("0")) {
				Intent intent = new Intent(activity, MembersActivity.class);
				intent.putExtra("TITLE", "粉丝");
				// MembersActivity gets the same member id as for the follow list; only the TITLE
				// extra tells the two lists apart.
				intent.putExtra("memberId", userInfo.getId().toString());
				startActivity(intent);
			}
			break;
		case R.id.userdetail_tv_attentionnum:
			if (!num_attention.getText().equals("0")) {
				Intent intent = new Intent(activity, MembersActivity.class);
				intent.putExtra("TITLE", "关注的人");
				intent.putExtra("memberId", userInfo.getId().toString());
				startActivity(intent);
			}
			break;
		case R.id.userdetail_lay_userphoto:
			// This is the only handler that checks userInfo and its id before using them, so a tap
			// before loading finishes is ignored.
			if (userInfo != null && userInfo.getId() != null) {
				Intent intent = new Intent(this, WDFBActivity.class);
				intent.putExtra("memberId", userInfo.getId());
				startActivity(intent);
			}
			break;
		case R.id.userdetail_tv_attention:// 关注或取消用户

			if (MainApp.isLogin) {
				if (memberId != null) {
					// The UI changes before the server answers. The label, selected state and
					// follower count are updated at once, so the follower count must hold a plain
					// integer. For example, "12" becomes "11" on unfollow and "13" on follow.
					if (isAttention) {// 已关注时取消关注
						tv_attention.setText("+关注");
						tv_attention.setSelected(false);
						// 刷新粉丝数量
						num_good.setText((Integer.parseInt(num_good.getText()
								.toString()) - 1) + "");
					} else {
						tv_attention.setText("已关注");
						tv_attention.setSelected(true);
						// 刷新粉丝数量
						num_good.setText((Integer.parseInt(num_good.getText()
								.toString()) + 1) + "");
					}
					// The request is sent before isAttention flips. It carries only reMemberId, so
					// the server toggles the state and the client never says which direction it
					// wants.
					attation();
					// Same as isAttention = !isAttention; it keeps the flag in step with the label
					// set just above.
					isAttention = !isAttention ? true : false;
				}
			} else {
				new LoginService(UserDetailActivity.this).autoLogin();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 类描述：获取用户信息，1025.do
	 */
	private void getUserInfo() {
		RequestParams params = new RequestParams();
		params.put("id", memberId);

		// 经纬度
		params.put("latitude", Double.valueOf(MainApp.LAT_LNG.latitude));
		params.put("longitude", Double.valueOf(MainApp.LAT_LNG.longitude));

		JSONLogUtil.print("获取用户信息params:", params);
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.GET_USERINFO, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// The progress prompt shows on start and is dismissed in onFinish.
						// AsyncHttpClient calls onFinish after both success and failure, so the
						// prompt never stays open.
						ProcessingPrompt.show(activity, "正在获取用户信息...");
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("获取用户信息content:", content);

						try {

							JSONObject jsonObj = new JSONObject(content);
							// getString throws JSONException when a key is missing. That exception
							// is caught below, so a malformed reply leaves the screen unfilled and
							// shows no message.
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");

							// Only errorCode "000000" counts as success; any other code shows
							// errorMsg through MainApp.showError.
							if (errorCode.equals("000000")) {
								JSONObject jsonMember = jsonObj
										.getJSONObject("member");
								Gson gson = new Gson();
								userInfo = gson.fromJson(
										jsonMember.toString(), UserDetail.class);
								JSONLogUtil.print("用户信息：", userInfo.toString());

								// 查看的不是自己时显示关注按钮
								if (MainApp.userInfo == null
										|| (!memberId
												.equals(MainApp.userInfo.getId()) && !memberId
												.equals(MainApp.userInfo
														.getPhone()))) {
									tv_attention.setVisibility(View.VISIBLE);
									// 邀请下单和聊天
									bottomLL.setVisibility(View.VISIBLE);
								}

								tv_nicename.setText(userInfo.getNiceName());
								// Only sex value 1 gets the woman icon; every other value,
								// including 0, gets the man icon.
								if (userInfo.getSex() == 1) {
									iv_sex.setImageResource(R.drawable.sex_woman);
								} else {
									iv_sex.setImageResource(R.drawable.sex_man);
								}

								// Age counts whole calendar years only. The first dash-separated
								// part is taken as the year and subtracted from the current year,
								// ignoring month and day. A birthday string without a dash, or
								// with fewer than three parts, leaves the age label unchanged.
								if (userInfo.getBirthday().contains("-")) {
									String[] arr_date = userInfo.getBirthday()
											.split("-");
									if (arr_date.length > 2) {
										JSONLogUtil.log("arr_date[0]="
												+ arr_date[0]);

										Calendar calendar = Calendar
												.getInstance();
										JSONLogUtil.log("calendar.YEAR="
												+ calendar.get(Calendar.YEAR));
										int age = calendar.get(Calendar.YEAR)
												- Integer.parseInt(arr_date[0]);
										JSONLogUtil.log("age=" + age);
										tv_age.setText(String.valueOf(age)
												+ "岁");
									}
								}
								tv_sign.setText(userInfo.getSign());
								tv_category.setText(userInfo.getHobby());
								tv_goodposition.setText(userInfo
										.getPositionName());
								// Follower count (attentionNum) goes into num_good. The follow
								// toggle later parses this text back as an integer.
								num_good.setText(String.valueOf(userInfo
										.getAttentionNum()));
								num_attention.setText(userInfo
										.getReAttentionNum());
								num_join.setText(String.valueOf(userInfo
										.getTotal()));
								num_fail.setText(String.valueOf(userInfo
										.getFail()));
								tv_range.setText(userInfo.getRange());

								// The avatar loads only when a thumbnail URL exists; otherwise the
								// layout's default image stays.
								if (userInfo.getPhotoThumbnail() != null) {
									ImageLoader.getInstance().displayImage(
											userInfo.getPhotoThumbnail(),
											iv_userhead, MainApp.UserHeadOption);
								}

								// A gzFlag of 1 marks the member as already followed, so the next
								// tap on the button unfollows. Any other value leaves the button
								// in its initial state.
								if (userInfo.getGzFlag() == 1) {
									tv_attention.setText("已关注");
									tv_attention.setSelected(true);
									isAttention = true;
								}

								List<ImgList> imgList = userInfo.getImgList();
								// A non-null list shows the photo area even when it is empty. Up
								// to three thumbnails fill iv_image1..3 in order. Each slot
								// becomes visible only when its entry's URL is non-null, and
								// entries beyond the third are ignored.
								if (imgList != null) {
									lay_userphoto.setVisibility(View.VISIBLE);
									if (imgList.size() > 0) {
										if (imgList.get(0).getPhotoThumbnail() != null) {
											JSONLogUtil
													.print("UserDetailActivity1027.userphoto.iv_image1",
															imgList.get(0)
																	.getPhotoThumbnail());
											iv_image1
													.setVisibility(View.VISIBLE);
											ImageLoader.getInstance()
													.displayImage(
															imgList.get(0)
																	.getPhotoThumbnail(),
															iv_image1,
															MainApp.SiteImageOption);
										}

										if (imgList.size() > 1) {
											if (imgList.get(1)
													.getPhotoThumbnail() != null) {
												JSONLogUtil
														.print("UserDetailActivity1027.userphoto.iv_image2",
																imgList.get(1)
																		.getPhotoThumbnail());
												iv_image2
														.setVisibility(View.VISIBLE);
												ImageLoader
														.getInstance()
														.displayImage(
																imgList.get(1)
																		.getPhotoThumbnail(),
																iv_image2,
																MainApp.SiteImageOption);
											}

											if (imgList.size() > 2) {
												if (imgList.get(2)
														.getPhotoThumbnail() != null) {
													JSONLogUtil
															.print("UserDetailActivity1027.userphoto.iv_image3",
																	imgList.get(
																			2)
																			.getPhotoThumbnail());
													iv_image3
															.setVisibility(View.VISIBLE);
													ImageLoader
															.getInstance()
															.displayImage(
																	imgList.get(
																			2)
																			.getPhotoThumbnail(),
																	iv_image3,
																	MainApp.SiteImageOption);
												}
											}
										}
									}
								}
							} else {

								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Network or HTTP failures have no handling here beyond the prompt being
					// dismissed in onFinish.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}
				});

	}

	/**
	 * 类描述：添加/取消关注，请求1046.do
	 */
	private void attation() {

		RequestParams params = new RequestParams();
		// reMemberId names the member being followed or unfollowed. The acting user is not part of
		// these params.
		params.put("reMemberId", memberId);

		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.ATTATION, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						try {

							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// flag is read before the errorCode check. A reply without flag throws
							// JSONException, so even a success reply then logs nothing and shows
							// no error.
							String flag = jsonObj.getString("flag");

							// On success the returned flag is only logged; isAttention and the
							// on-screen state are never updated from it.
							if (errorCode.equals("000000")) {
								JSONLogUtil.log("******  flag=" + flag
										+ "(0未关注1已关注)  *****");
							} else {

								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request leaves the optimistic label and count changes in place, so
					// the screen can disagree with the server until it is reloaded.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}
				});
	}

}
