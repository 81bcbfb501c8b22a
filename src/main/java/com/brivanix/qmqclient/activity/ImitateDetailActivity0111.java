/*
 * Shows one imitate post whose id arrives in the launching intent: a header view holds the author,
 * title, title media and text, and the list below it shows the post's child items through
 * ImitateDetailAdapter. initData reads the id, and getImitateDetail posts it to the server. A
 * successful reply fills the header, the child list, the like/comment/share bar, and the images
 * list that the preview screens use. Taps on like, follow and collection change the on-screen
 * state first and then send a request; the reply never changes the UI afterwards. detail stays
 * null until the fetch succeeds, so every action guarded on detail does nothing before then.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.ImitateDetailAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.ImitateChildItem;
import com.brivanix.qmqclient.bean.ImitateDetail;
import com.brivanix.qmqclient.bean.MultiTypeImage;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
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

public class ImitateDetailActivity0111 extends BaseActivity {

	private ListView lv;
	private ImageView iv_userhead;
	private TextView tv_nickname;
	private TextView tv_attention;
	private ImageView iv_title;
	private TextView tv_title;
	private TextView tv_collection;
	private TextView tv_createtime;
	private TextView tv_describe;
	private TextView tv_label;
	private TextView tv_titledescribe;
	private ImageView iv_video;
	private TextView tv_gif;
	private TextView tv_zan;
	private TextView tv_comment;
	private TextView tv_share;

	private String id;

	/**
	 * Shared with the adapter by reference. It is filled once from detail.getChildrenList(), and
	 * notifyDataSetChanged then redraws the list.
	 */
	private List<ImitateChildItem> list = new ArrayList<ImitateChildItem>();
	private ImitateDetailAdapter adapter;
	private ImitateDetail detail;

	/**
	 * isAttention and isZan track what the buttons currently show. They start from the server
	 * flags on load and flip on each accepted tap, after the request has been sent.
	 */
	private boolean isAttention = false;// 是否关注
	private boolean isZan = false;// 是否点赞
	/**
	 * Parsed from the server's like count and then moved by plus or minus one on each tap, without
	 * re-reading the server.
	 */
	private int zannum;

	/**
	 * Index 0 is the title media, followed by one entry per child item in list order. So the child
	 * at adapter position p sits at index p + 1. It stays empty until a fetch succeeds.
	 */
	private ArrayList<MultiTypeImage> images = new ArrayList<MultiTypeImage>();

	@Override
	protected int getContentLayout() {
		return R.layout.activity_imitatedetail0111;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.lv);
		// The header is inflated without a parent and added before setAdapter below. Adding it in
		// that order also works on platform versions that refuse headers added after the adapter
		// is set.
		View headview = LayoutInflater.from(activity).inflate(R.layout.activity_imitatedetail_headview, null);
		iv_userhead = (ImageView) headview.findViewById(R.id.iv_userhead);
		tv_nickname = (TextView) headview.findViewById(R.id.tv_nickname);
		tv_attention = (TextView) headview.findViewById(R.id.tv_attention);
		iv_title = (ImageView) headview.findViewById(R.id.iv_title);
		tv_title = (TextView) headview.findViewById(R.id.tv_title);
		tv_collection = (TextView) headview.findViewById(R.id.tv_collection);
		tv_createtime = (TextView) headview.findViewById(R.id.tv_createtime);
		tv_describe = (TextView) headview.findViewById(R.id.tv_describe);
		tv_label = (TextView) headview.findViewById(R.id.tv_label);
		tv_titledescribe = (TextView) headview.findViewById(R.id.tv_titledescribe);
		iv_video = (ImageView) headview.findViewById(R.id.iv_video);
		tv_gif = (TextView) headview.findViewById(R.id.tv_gif);
		lv.addHeaderView(headview);

		adapter = new ImitateDetailAdapter(activity, list);
		adapter.setOnImgClickListener(new ImitateDetailAdapter.ImgClickListener() {

			@Override
			public void onClick(int position) {
				// Previews open only when at least one child entry follows the title entry.
				// curIndex skips the title. Example: with 3 children, images has 4 entries, and
				// tapping child 0 opens the preview at index 1.
				if (images.size() > 1) {
					Intent intent = new Intent(activity, MultiTypePreviewActivity.class);
					intent.putParcelableArrayListExtra("imagelist", images);
					intent.putExtra("curIndex", position + 1);
					startActivity(intent);
				}
			}
		});
		lv.setAdapter(adapter);
		// The bottom bar views belong to the activity layout, not the header, so they are looked
		// up on the activity.
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_share = (TextView) findViewById(R.id.tv_share);
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		// A missing or empty id closes the screen before any request is made.
		if (TextUtils.isEmpty(id)) {
			finish();
			return;
		}

		getImitateDetail();

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_zan:
			if (MainApp.isLogin) {
				if (detail != null && !TextUtils.isEmpty(detail.getId())) {
					// The icon and count change before the request. zan() sends the same
					// parameters in both directions, so the server decides between like and
					// unlike. Example: with zannum 5 and isZan true, a tap shows 4 and sets isZan
					// to false.
					if (isZan) {
						Drawable d = getResources().getDrawable(R.drawable.zan_false);
						d.setBounds(0, 0, d.getIntrinsicHeight(), d.getIntrinsicWidth());// 设置边界
						tv_zan.setCompoundDrawables(d, null, null, null);
						zannum--;
						tv_zan.setText(zannum + "赞");
					} else {
						Drawable d = getResources().getDrawable(R.drawable.zan_true);
						d.setBounds(0, 0, d.getIntrinsicHeight(), d.getIntrinsicWidth());// 设置边界
						tv_zan.setCompoundDrawables(d, null, null, null);
						zannum++;
						tv_zan.setText(zannum + "赞");
					}
					zan();
					isZan = !isZan;
				}
			} else {
				// When not logged in, nothing is toggled and only auto-login is started.
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.tv_comment:
			if (MainApp.isLogin) {
				// detail having a member id means the fetch succeeded. The comment screen gets
				// this activity's id, not detail.getId().
				if (detail != null && !TextUtils.isEmpty(detail.getMemberId())) {
					Intent intent = new Intent(this, ImitateCommentActivity.class);
					intent.putExtra("imitateId", id);
					startActivity(intent);
				}
			} else {
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.tv_share:
			// Sharing, unlike the other actions, does not need a login.
			if (detail != null && !TextUtils.isEmpty(detail.getMemberId())) {
				share();
			}
			break;
		case R.id.iv_userhead:
			if (detail != null && !TextUtils.isEmpty(detail.getMemberId())) {
				Intent intent = new Intent(activity, UserDetailActivity.class);
				intent.putExtra("memberId", detail.getMemberId());
				startActivity(intent);
			}
			break;
		case R.id.tv_attention:
			if (MainApp.isLogin) {
				if (detail != null && !TextUtils.isEmpty(detail.getMemberId())) {
					// The same pattern as likes: the label and selection flip locally, and
					// attation() only reports the change to the server.
					if (isAttention) {
						tv_attention.setText("+关注");
						tv_attention.setSelected(false);
					} else {
						tv_attention.setText("已关注");
						tv_attention.setSelected(true);
					}
					attation();
					isAttention = isAttention ? false : true;
				}
			} else {
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.tv_collection:
			if (MainApp.isLogin) {
				if (detail != null && !TextUtils.isEmpty(detail.getId())) {
					// The selection is flipped first and the label follows the new state.
					// collection() sends the same request either way.
					tv_collection.setSelected(!tv_collection.isSelected() ? true : false);
					if (tv_collection.isSelected()) {
						tv_collection.setText("已收藏");
					} else {
						tv_collection.setText("收藏");
					}
					collection();
				}
			} else {
				new LoginService(this).autoLogin();
			}

			break;
		case R.id.iv_title:
			if (images.size() > 0) {
				// If the first entry has type "1", the video screen opens with that entry's url.
				// Any other type opens the full preview list at its default position.
				if (images.get(0).getType().equals("1")) {
					Intent intent = new Intent(activity, ShowVideoActivity.class);
					intent.putExtra("url", images.get(0).getUrl());
					startActivity(intent);
				} else {
					Intent intent = new Intent(activity, MultiTypePreviewActivity.class);
					intent.putParcelableArrayListExtra("imagelist", images);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}

	private void getImitateDetail() {
		RequestParams params = new RequestParams();
		// Only the post id is sent. All UI filling happens in onSuccess on the reply.
		params.put("id", id);
		String httpUrl = API.IMITATE_DETAIL;
		AsyncHttpClientUtil.post(MainApp.mainApp, httpUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("获取模仿详情content", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					// Any other errorCode shows errorMsg. A JSONException is only printed, and the
					// screen stays unfilled.
					if (errorCode.equals("000000")) {
						JSONObject teachObj = jsonObj.getJSONObject("imitate");
						Gson gson = new Gson();
						detail = gson.fromJson(teachObj.toString(), ImitateDetail.class);
						JSONLogUtil.log(detail.toString());
						if (!TextUtils.isEmpty(detail.getPhotoThumbnail())) {
							iv_userhead.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(detail.getPhotoThumbnail(), iv_userhead, MainApp.UserHeadOption);
						}
						tv_nickname.setText(detail.getNiceName());
						tv_createtime.setText(detail.getCreateDate());
						// The follow button is shown only to a logged-out viewer or to someone
						// other than the author. Otherwise it keeps its layout visibility.
						if (MainApp.userInfo == null || !detail.getMemberId().equals(MainApp.userInfo.getId())) {
							tv_attention.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(detail.getIsAttention()) && detail.getIsAttention().equals("1")) {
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
						tv_label.setText("标签:" + detail.getTags());
						tv_collection.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(detail.getIsRecord()) && detail.getIsRecord().equals("1")) {
							tv_collection.setSelected(true);
							tv_collection.setText("已收藏");
						} else {
							tv_collection.setSelected(false);
							tv_collection.setText("收藏");
						}

						// The bitmap is loaded rather than displayed directly, so the view can be
						// resized first. Its height is scaled to the screen width keeping the
						// aspect ratio. Example: a 600x400 image on a 1080-pixel-wide screen gets
						// height 1080 * 400 / 600 = 720.
						if (!TextUtils.isEmpty(detail.getImgages())) {
							// Captured as final so the load callback can read it.
							final String type = detail.getType();// 获取标题图类型 1视频 2动图
							ImageLoader.getInstance().loadImage(detail.getImgages(),MainApp.SiteImageOption, new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
											int width = bm.getWidth();
											int height = bm.getHeight();
											int newheight = (int) ((float) height * MainApp.getScreenWidth(activity) / width);
											RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MainApp.getScreenWidth(activity), newheight);
											iv_title.setLayoutParams(params);
											iv_title.setImageBitmap(bm);
											// Type "1" shows the video overlay and "2" shows the
											// gif label. Other types show neither.
											if (type.equals("1")) {
												iv_video.setVisibility(View.VISIBLE);
											} else if (type.equals("2")) {
												tv_gif.setVisibility(View.VISIBLE);
											}

										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
										}
									});

						}
						tv_titledescribe.setText(detail.getContent());
						list.addAll(detail.getChildrenList());
						adapter.notifyDataSetChanged();
						tv_zan.setText(detail.getZanNum() + "赞");
						// Parsed from the same string that is shown, so the local count starts
						// equal to the displayed one.
						zannum = Integer.parseInt(detail.getZanNum());
						// Only the liked state is set here. Otherwise the layout's default icon
						// and isZan false remain.
						if (detail.getZanFlag().equals("1")) {// 已赞
							isZan = true;
							Drawable d = getResources().getDrawable(R.drawable.zan_true);
							d.setBounds(0, 0, d.getIntrinsicHeight(), d.getIntrinsicWidth());// 设置边界
							tv_zan.setCompoundDrawables(d, null, null, null);
						}
						tv_comment.setText(detail.getReviewNum() + "评论");
						tv_share.setText(detail.getShareNum() + "分享");

						// The title entry is always added at index 0, even when its image is
						// empty, so the child index offset used by the click listener holds.
						images.add(new MultiTypeImage(detail.getImgages(), detail.getUrl(), detail.getType()));
						for (ImitateChildItem item : detail.getChildrenList()) {
							images.add(new MultiTypeImage(item.getImgages(), item.getUrl(), item.getType()));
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
			public void onStart() {
				// onFinish runs after both success and failure, so the prompt is always dismissed.
				ProcessingPrompt.show(activity, "获取中...");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}
		});
	}

	/** 关注、取消关注 */
	private void attation() {
		RequestParams params = new RequestParams();
		// Only the other member's id is sent. The returned flag is logged and not used to correct
		// the button.
		params.put("reMemberId", detail.getMemberId());
		String httpUrl = API.ATTATION;
		AsyncHttpClientUtil.post(MainApp.mainApp, httpUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					String flag = jsonObj.getString("flag");
					if (errorCode.equals("000000")) {
						JSONLogUtil.log("******  flag=" + flag + "(0未关注1已关注)  *****");
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}
		});
	}

	/** 收藏、取消收藏 */
	private void collection() {
		RequestParams params = new RequestParams();
		params.put("imitateId", detail.getId());
		// The same endpoint as likes and shares, told apart by state: "0" for likes, "1" for
		// shares, "2" here. The reply is only logged.
		params.put("state", "2");
		String httpUrl = API.ZAN_IMITATE;
		AsyncHttpClientUtil.post(MainApp.mainApp, httpUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("收藏模仿content", content);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				JSONLogUtil.print("收藏模仿失败", responseBody);
			}
		});
	}

	/** 分享 */
	private void share() {
		// 分享内容（长度限定为35）
		String content = detail.getDescription();
		// A null description becomes empty, and text of 35 or more characters is cut to its first
		// 35. Example: a 50-character description becomes 35 characters, followed by the link.
		if (content == null) {
			content = "";
		}
		if (content.length() >= 35) {
			content = content.substring(0, 35);
		}
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("来自球迷区的分享");
		// titleUrl跳转链接
		oks.setTitleUrl("http://www.app-server.example/imitate.html?id=" + id);
		// text是分享文本
		oks.setText(content + "http://www.app-server.example/imitate.html?id=" + id);
		// imageUrl是图片的网络路径
		if (!TextUtils.isEmpty(detail.getImgages())) {
			// Falls back to a fixed image when the post has no title image.
			oks.setImageUrl(detail.getImgages());
		} else {
			oks.setImageUrl("http://www.app-server.example/code.png");
		}
		// url是分享链接
		oks.setUrl("http://www.app-server.example/imitate.html?id=" + id);
		// comment是对这条分享的评论
		oks.setComment("来自球迷区的分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.app-server.example/imitate.html?id=" + id);
		// 启动分享GUI
		oks.show(getApplicationContext());
		// Sent right after the share UI opens, whether or not the user finishes sharing. The shown
		// share count is not updated.
		addShareNum();
	}

	/** 增加分享数 */
	private void addShareNum() {
		RequestParams params = new RequestParams();
		params.put("imitateId", id);
		// State "1" on the shared endpoint counts a share. Both callbacks ignore the outcome.
		params.put("state", "1");
		String httpUrl = API.ZAN_IMITATE;
		AsyncHttpClientUtil.post(MainApp.mainApp, httpUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}
		});
	}

	/** 点赞 */
	private void zan() {
		RequestParams params = new RequestParams();
		// Uses the intent's id, while collection() uses detail.getId(). Both callbacks ignore the
		// outcome.
		params.put("imitateId", id);
		params.put("state", "0");
		String httpUrl = API.ZAN_IMITATE;
		AsyncHttpClientUtil.post(MainApp.mainApp, httpUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}
		});
	}
}
