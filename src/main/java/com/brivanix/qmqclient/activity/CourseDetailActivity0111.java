/*
 * Shows one teaching post, fetched by the "id" extra, as a ListView. The header holds the author,
 * title image and text, the rows are the post's child items, and the footer holds related posts
 * and imitations. initData starts getCourseDetail, whose success handler fills the header views,
 * the adapter-backed lists and the images list that the preview screens read. Taps go through
 * click(), which updates the like, follow and collect views at once and then posts the matching
 * request; those branches first check that detail has loaded. A broadcast receiver registered in
 * onStart adds newly sent imitations to the front of the footer grid.
 */
package com.brivanix.qmqclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.CourseDetailAdapter;
import com.brivanix.qmqclient.adapter.ImitateGridAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.CourseChildItem;
import com.brivanix.qmqclient.bean.CourseDetail;
import com.brivanix.qmqclient.bean.Imitate;
import com.brivanix.qmqclient.bean.MultiTypeImage;
import com.brivanix.qmqclient.bean.Teach;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity0111 extends BaseActivity {
	private ListView lv;
	private CourseDetailAdapter adapter;
	private TextView tv_zan, tv_comment, tv_share;
	/**
	 * Null until getCourseDetail succeeds; the click branches that post requests check it first,
	 * because attation, zan, addShareNum and collection read it without a check.
	 */
	private CourseDetail detail;

	private String id;

	// headview
	private ImageView iv_userhead, iv_title, iv_video;
	private TextView tv_nickname, tv_title, tv_describe, tv_titledescribe,
			tv_gif, tv_label, tv_createtime, tv_attention, tv_collection;
	/**
	 * The same list object is handed to CourseDetailAdapter, so it must be changed in place and
	 * followed by notifyDataSetChanged, never replaced.
	 */
	private List<CourseChildItem> list_childitem = new ArrayList<CourseChildItem>();

	private ImitateGridAdapter imitateAdapter;
	private GridView gv_imitate;
	// footview
	private LinearLayout lay_relate, lay_imitate;

	/**
	 * Shared with ImitateGridAdapter in the same way; it is filled by the detail response and by
	 * the broadcast receiver, and onItemClick indexes it directly.
	 */
	private List<Imitate> imitateList = new ArrayList<Imitate>();
	private HorizontalScrollView sv_relate;
	private LinearLayout relateroot;
	private TextView tv_sendimitate, tv_morerelate;
	/**
	 * Records which end the related strip was last scrolled to, so each tap on tv_morerelate jumps
	 * to the opposite end.
	 */
	private boolean isRelateScorllToRight;
	/**
	 * Mirrors tv_attention's state. It starts as true only when the server sent isAttention "1",
	 * and it flips after each follow request is posted.
	 */
	private boolean isAttention = false;
	private boolean isZan = false;
	/**
	 * Local like count shown in tv_zan. It is parsed from the server value once and then moved by
	 * one on each like toggle, without reading the count again.
	 */
	private int zannum;

	/**
	 * Index 0 is the title media and index i+1 is child item i, so the preview screen can show the
	 * whole post in one list. It is filled only on a successful detail response.
	 */
	private ArrayList<MultiTypeImage> images = new ArrayList<MultiTypeImage>();

	@Override
	protected int getContentLayout() {
		return R.layout.activity_coursedetail0111;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.lv);
		View headview = LayoutInflater.from(activity).inflate(
				R.layout.activity_coursedetail_headview, null);
		iv_userhead = (ImageView) headview.findViewById(R.id.iv_userhead);
		tv_nickname = (TextView) headview.findViewById(R.id.tv_nickname);
		tv_attention = (TextView) headview.findViewById(R.id.tv_attention);
		iv_title = (ImageView) headview.findViewById(R.id.iv_title);
		tv_title = (TextView) headview.findViewById(R.id.tv_title);
		tv_collection = (TextView) headview.findViewById(R.id.tv_collection);
		tv_createtime = (TextView) headview.findViewById(R.id.tv_createtime);
		tv_describe = (TextView) headview.findViewById(R.id.tv_describe);
		tv_label = (TextView) headview.findViewById(R.id.tv_label);
		tv_titledescribe = (TextView) headview
				.findViewById(R.id.tv_titledescribe);
		iv_video = (ImageView) headview.findViewById(R.id.iv_video);
		tv_gif = (TextView) headview.findViewById(R.id.tv_gif);
		// Header and footer are attached before lv.setAdapter, which older Android versions
		// require for addHeaderView and addFooterView.
		lv.addHeaderView(headview);

		View footview = LayoutInflater.from(activity).inflate(
				R.layout.activity_coursedetail_footview, null);
		lay_relate = (LinearLayout) footview.findViewById(R.id.lay_relate);
		lay_imitate = (LinearLayout) footview.findViewById(R.id.lay_imitate);
		gv_imitate = (GridView) footview.findViewById(R.id.gv_imitate);
		imitateAdapter = new ImitateGridAdapter(activity, imitateList);
		gv_imitate.setAdapter(imitateAdapter);

		tv_sendimitate = (TextView) footview.findViewById(R.id.tv_sendimitate);
		sv_relate = (HorizontalScrollView) footview
				.findViewById(R.id.sv_relate);
		relateroot = (LinearLayout) footview.findViewById(R.id.relateroot);
		tv_morerelate = (TextView) footview.findViewById(R.id.tv_morerelate);
		lv.addFooterView(footview);
		adapter = new CourseDetailAdapter(activity, list_childitem);
		adapter.setOnImgClickListener(new CourseDetailAdapter.ImgClickListener() {

			@Override
			public void onClick(int position) {
				// A size above 1 means at least one child item was added after the title entry.
				// The index is shifted by one because the title image fills slot 0: tapping child
				// row 2 opens the preview at images[3].
				if (images.size() > 1) {
					Intent intent = new Intent(activity,
							MultiTypePreviewActivity.class);
					intent.putParcelableArrayListExtra("imagelist", images);
					intent.putExtra("curIndex", position + 1);
					startActivity(intent);
				}
			}
		});
		lv.setAdapter(adapter);

		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_share = (TextView) findViewById(R.id.tv_share);
	}

	@Override
	protected void initAction() {
		gv_imitate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						CourseDetailActivity0111.this,
						ImitateDetailActivity0111.class);
				// The grid has no header views, so the clicked position maps straight to
				// imitateList; index 0 is the newest entry the receiver inserted.
				intent.putExtra("id", imitateList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		// With no id no request is made, so the screen stays with its empty header and the hidden
		// sections.
		if (!TextUtils.isEmpty(id)) {
			getCourseDetail();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each SENDIMITATE_FINISH broadcast puts the sent imitation at the front of the grid
			// and shows the section, even if the section was empty before.
			Imitate imitate = intent.getParcelableExtra("imitate");
			imitateList.add(0, imitate);
			imitateAdapter.notifyDataSetChanged();
			lay_imitate.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SENDIMITATE_FINISH");
		// The receiver is registered in onStart and released in onDestroy. The broadcast can
		// therefore arrive while the screen is stopped, and the grid is still updated.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Cancels this context's pending requests so that their handlers do not touch views after
		// the activity is gone.
		AsyncHttpClientUtil.cancelRequest(this);
	}

	private void getCourseDetail() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		JSONLogUtil.print("获取教学详情params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.TEACHING_DETAIL,
				params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "获取中...");
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						JSONLogUtil.print("获取教学详情content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							// Only the code "000000" takes the success path; any other code shows
							// the server's errorMsg. A JSONException, such as a missing key, is
							// printed and the screen stays as it was.
							if (jsonObj.getString("errorCode").equals("000000")) {

								JSONObject teachObj = jsonObj
										.getJSONObject("teaching");
								Gson gson = new Gson();
								detail = gson.fromJson(teachObj.toString(), CourseDetail.class);
								JSONLogUtil.log(detail.toString());
								if (!TextUtils.isEmpty(detail.getPhotoThumbnail())) {
									iv_userhead.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(detail.getPhotoThumbnail(),
													iv_userhead, MainApp.UserHeadOption);
								}
								tv_nickname.setText(detail.getNiceName());
								tv_createtime.setText(detail.getCreateDate());
								// The follow button is shown when nobody is logged in or when the
								// post belongs to another member, so users never see it on their
								// own posts.
								if (MainApp.userInfo == null|| !detail.getMemberId().equals(MainApp.userInfo.getId())) {
									tv_attention.setVisibility(View.VISIBLE);
									if (!TextUtils.isEmpty(detail.getIsAttention())
											&& detail.getIsAttention().equals("1")) {
										tv_attention.setSelected(true);
										tv_attention.setText("已关注");
										isAttention = true;
									} else {
										tv_attention.setSelected(false);
										tv_attention.setText("+关注");
									}
								}
								tv_title.setText(detail.getTitle());
								
								if (!TextUtils.isEmpty(detail.getDescription())) {
									tv_describe.setVisibility(View.VISIBLE);
									tv_describe.setText(detail.getDescription());
								}
								tv_label.setText("标签:"+detail.getTags());
								tv_collection.setVisibility(View.VISIBLE);
								if(!TextUtils.isEmpty(detail.getIsRecord())&&detail.getIsRecord().equals("1")){
									tv_collection.setSelected(true);
									tv_collection.setText("已收藏");
								}else{
									tv_collection.setSelected(false);
									tv_collection.setText("收藏");
								}
								// The title image is loaded as a bitmap rather than straight into
								// the view, so its size can be set from the real aspect ratio
								// before it is shown.
								if (!TextUtils.isEmpty(detail.getImgages())) {
									
									// Copied to a final local so the anonymous listener can read
									// it after this handler has returned.
									final String type=detail.getType();
									ImageLoader.getInstance().loadImage(
											detail.getImgages(),
											MainApp.SiteImageOption,
											new ImageLoadingListener() {

												@Override
												public void onLoadingStarted(
														String arg0, View arg1) {

												}

												@Override
												public void onLoadingFailed(
														String arg0, View arg1,
														FailReason arg2) {

												}

												@Override
												public void onLoadingComplete(
														String arg0, View arg1,
														Bitmap bm) {

													// scale the title image to screen width, keeping aspect ratio
													int width = bm.getWidth();
													int height = bm.getHeight();
													// The float cast keeps the scaling from truncating
													// early. For example, a 600x400 bitmap on a 1080 px
													// wide screen gets a height of 400*1080/600 = 720
													// px.
													int newheight = (int) ((float) height
															* MainApp.getScreenWidth(activity) / width);
													RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
															MainApp.getScreenWidth(activity),newheight);
													iv_title.setLayoutParams(params);
													iv_title.setImageBitmap(bm);
													// Type "1" shows the iv_video overlay and type "2"
													// shows the tv_gif label; any other type shows the
													// image alone.
													if(type.equals("1")){
														iv_video.setVisibility(View.VISIBLE);
													}else if(type.equals("2")){
														tv_gif.setVisibility(View.VISIBLE);
													}
												}

												@Override
												public void onLoadingCancelled(
														String arg0, View arg1) {

												}
											});

								}

								tv_titledescribe.setText(detail.getContent());
								list_childitem.addAll(detail.getChildrenList());
								adapter.notifyDataSetChanged();
								// The related strip is built only when the list is non-empty, so
								// it stays hidden for posts without related items.
								if (detail.getRelatedList().size() > 0) {
									lay_relate.setVisibility(View.VISIBLE);
									setRelate(detail.getRelatedList());
								}
								if (detail.getImitateList().size() > 0) {
									lay_imitate.setVisibility(View.VISIBLE);
									imitateList.addAll(detail.getImitateList());
									imitateAdapter.notifyDataSetChanged();
								}

								tv_zan.setText(detail.getZanNum() + "赞");
								zannum = Integer.parseInt(detail.getZanNum());
								// Only "1" sets the liked icon and isZan; otherwise the icon from
								// the layout stays and isZan keeps its false default.
								if (detail.getZanFlag().equals("1")) {
									isZan = true;
									Drawable d = getResources().getDrawable(
											R.drawable.zan_true);
									d.setBounds(0, 0,
											d.getIntrinsicHeight(),
											d.getIntrinsicWidth());
									tv_zan.setCompoundDrawables(d, null, null,
											null);
								}
								tv_comment.setText(detail.getReviewNum()
										+ "评论");
								tv_share.setText(detail.getShareNum() + "分享");

								tv_sendimitate.setVisibility(View.VISIBLE);

								// Built last, after the views are filled. It keeps title-first
								// order so that the +1 offset in the row-click listener and the
								// images.get(0) check in click() line up.
								images.add(new MultiTypeImage(detail
										.getImgages(), detail.getUrl(), detail
										.getType()));
								for (CourseChildItem item : detail
										.getChildrenList()) {
									images.add(new MultiTypeImage(item
											.getImgages(), item.getUrl(), item
											.getType()));
								}
							} else {
								String errorMsg = jsonObj.getString("errorMsg");
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {

					}
				});
	}

	private void setRelate(List<Teach> list) {
		// Three square thumbnails share the screen width after 40 dp of spacing is taken off. For
		// example, on a 1080 px screen where dip2px(40) gives 120, imageSize = (1080-120)/3 = 320.
		int imageSize = (MainApp.getScreenWidth(activity) - DensityUtil.dip2px(
				this, 40)) / 3;
		// The row is one thumbnail high plus 20 dp for the one-line title TextView placed under
		// each image.
		int layoutHeight = imageSize + DensityUtil.dip2px(activity, 20);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, layoutHeight);
		relateroot.setLayoutParams(layoutParams);

		// Each related post becomes a vertical tile with an image and a title, separated by a 10
		// dp right margin, and it is added to the horizontally scrolling relateroot.
		for (final Teach teach : list) {
			LinearLayout lay = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					imageSize, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, DensityUtil.dip2px(this, 10), 0);
			lay.setLayoutParams(params);
			lay.setOrientation(LinearLayout.VERTICAL);
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(imageSize,
					imageSize));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens another instance of this same activity for the related post, so detail
					// screens can stack.
					Intent intent = new Intent(CourseDetailActivity0111.this,
							CourseDetailActivity0111.class);
					intent.putExtra("id", teach.getId());
					startActivity(intent);
				}
			});
			lay.addView(iv);
			ImageLoader.getInstance().displayImage(teach.getImgages(), iv,
					MainApp.SiteImageOption);
			TextView tv = new TextView(this);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 20)));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(14);
			tv.setTextColor(getResources().getColor(R.color.app_text_black));
			tv.setText(teach.getTitle());
			lay.addView(tv);
			relateroot.addView(lay);

		}
		// The more button appears only when more than three tiles exist, because three fit the
		// width computed above.
		if (list.size() > 3) {
			tv_morerelate.setVisibility(View.VISIBLE);
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_zan:
			if (MainApp.isLogin) {
				if (detail != null&& !TextUtils.isEmpty(detail.getId())) {
					// The icon and count change before the request is sent, and the request itself
					// does not carry the like direction. isZan flips only after zan() is called,
					// so it holds the state before the tap until that point.
					if (isZan) {
						Drawable d = getResources().getDrawable(R.drawable.zan_false);
						d.setBounds(0, 0, d.getIntrinsicHeight(),d.getIntrinsicWidth());
						tv_zan.setCompoundDrawables(d, null, null, null);
						zannum--;
						tv_zan.setText(zannum + "赞");
					} else {
						Drawable d = getResources().getDrawable(R.drawable.zan_true);
						d.setBounds(0, 0, d.getIntrinsicHeight(),d.getIntrinsicWidth());
						tv_zan.setCompoundDrawables(d, null, null, null);
						zannum++;
						tv_zan.setText(zannum + "赞");
					}
					zan();
					isZan = !isZan;
				}
			} else {
				// When nobody is logged in, the login-required branches start auto-login and do
				// nothing else, so the user has to tap again afterwards.
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.tv_comment:
			if (MainApp.isLogin) {
				if (detail != null&& !TextUtils.isEmpty(detail.getId())) {
					Intent intent = new Intent(this,CourseCommentActivity.class);
					// The local id from the intent is passed rather than detail.getId(); the
					// detail check above only makes sure the post has loaded.
					intent.putExtra("teachingId", id);
					startActivity(intent);
				}
			} else {
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.tv_share:
			if (detail != null && !TextUtils.isEmpty(detail.getId())) {
				share();
			}
			break;
		case R.id.tv_morerelate:
			if (isRelateScorllToRight) {
				sv_relate.fullScroll(View.FOCUS_LEFT);
			} else {
				sv_relate.fullScroll(View.FOCUS_RIGHT);
			}
			isRelateScorllToRight = !isRelateScorllToRight;
			break;
		case R.id.tv_moreimitate:
			if(!TextUtils.isEmpty(id)){
				Intent intent = new Intent(this, ImitateListActivity.class);
				intent.putExtra("teachingId", id);
				startActivity(intent);
			}
			break;
		case R.id.tv_sendimitate:
			if (MainApp.isLogin) {
				if(!TextUtils.isEmpty(id)){
					Intent intent = new Intent(this, SendImitateActivity1.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			} else {
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.iv_userhead:// 用户头像
			if (detail != null && !TextUtils.isEmpty(detail.getMemberId())) {
				Intent intent = new Intent(activity, UserDetailActivity.class);
				intent.putExtra("memberId", detail.getMemberId());
				startActivity(intent);
			}
			break;
		case R.id.tv_attention:
			if (MainApp.isLogin) {
				if (detail != null
						&& !TextUtils.isEmpty(detail.getMemberId())) {
					// The label switches to the opposite of isAttention before the request is
					// posted. The request sends only the author's member id, not the new state.
					if (isAttention) {
						tv_attention.setText("+关注");
						tv_attention.setSelected(false);
					} else {
						tv_attention.setText("已关注");
						tv_attention.setSelected(true);
					}
					attation();
					isAttention = !isAttention;
				}
			} else {
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.tv_collection:
			if (MainApp.isLogin) {
				if (detail != null
						&& !TextUtils.isEmpty(detail.getId())) {
					// The selected state is flipped first and then read back, so the label always
					// matches what the view now shows.
					tv_collection.setSelected(!tv_collection.isSelected());
					if(tv_collection.isSelected()){
						tv_collection.setText("已收藏");
					}else{
						tv_collection.setText("收藏");
					}
					collection();
				}
			} else {
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.iv_title:
			if(images.size()>0){
				// A type "1" title opens the video player with its url. Anything else opens the
				// preview with the full images list and no curIndex extra.
				if(images.get(0).getType().equals("1")){
					Intent intent=new Intent(activity,ShowVideoActivity.class);
					intent.putExtra("url", images.get(0).getUrl());
					startActivity(intent);
				}else{
					Intent intent = new Intent(activity,MultiTypePreviewActivity.class);
					intent.putParcelableArrayListExtra("imagelist", images);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	private void attation() {
		RequestParams params = new RequestParams();
		params.put("reMemberId", detail.getMemberId());
		AsyncHttpClientUtil.post(MainApp.mainApp, API.ATTATION,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// flag is read before errorCode is checked, so a response without a
							// flag key throws a JSONException and is only printed, even on an
							// error code.
							String flag = jsonObj.getString("flag");
							if (errorCode.equals("000000")) {
								JSONLogUtil.log("******  flag=" + flag+ "(0未关注1已关注)  *****");
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {

					}
				});
	}

	private void zan() {
		RequestParams params = new RequestParams();
		params.put("teachingId", detail.getId());
		// This request, addShareNum and collection all post to API.ZAN and differ only in state:
		// "0" here, "1" for share and "2" for collect.
		params.put("state", "0");
		AsyncHttpClientUtil.post(MainApp.mainApp,API.ZAN, params,new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {

					}
				});
	}

	private void share() {
		String content = detail.getDescription();
		if (content == null) {
			content = "";
		}
		// The share text is the description cut to at most 35 characters, with null treated as
		// empty; a 50-character description keeps its first 35.
		if (content.length() >= 35) {
			content = content.substring(0, 35);
		}
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("来自球迷区的分享");
		oks.setTitleUrl("http://www.app-server.example/teaching.html?id=" + id);
		oks.setText(content + "http://www.app-server.example/teaching.html?id=" + id);
		if (!TextUtils.isEmpty(detail.getImgages())) {
			oks.setImageUrl(detail.getImgages());
		} else {
			oks.setImageUrl("http://www.app-server.example/code.png");
		}
		oks.setUrl("http://www.app-server.example/teaching.html?id=" + id);

		oks.setComment("来自球迷区的分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.app-server.example/teaching.html?id=" + id);
		oks.show(getApplicationContext());
		// The share count is posted as soon as the share panel opens, whether or not the user
		// finishes sharing.
		addShareNum();
	}

	private void addShareNum() {
		RequestParams params = new RequestParams();
		params.put("teachingId", detail.getId());
		params.put("state", "1");
		AsyncHttpClientUtil.post(MainApp.mainApp,API.ZAN, params,new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {

					}
				});
	}
	private void collection() {
		RequestParams params = new RequestParams();
		params.put("teachingId", detail.getId());
		params.put("state", "2");
		// The collect toggle posts state "2" to the same endpoint as likes. Its result is only
		// logged, so the label changed in click() is not reverted if the request fails.
		AsyncHttpClientUtil.post(MainApp.mainApp,API.ZAN, params,new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						JSONLogUtil.print("收藏content", content);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String content,Throwable arg3) {
						JSONLogUtil.print("收藏失败", content);
					}
				});
	}
}
