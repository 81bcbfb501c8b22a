/*
 * Binds a list of Teach entries to rows of the listitem_teach layout, reusing row views through a
 * Holder kept in each row's tag. getView shows the cover image, a video or GIF badge, the author
 * head, the title, and like, comment and share counts with text suffixes. It also sets click
 * handlers for the author's page, the like toggle, course comments and a share panel. Login state
 * comes from the static MainApp fields, and LoginService.autoLogin is called when the user is not
 * logged in. The like count on screen is changed in the Teach object before zan or addShareNum
 * posts to API.ZAN.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.CourseCommentActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Teach;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

/**
 * 球技列表适配器
 * 
 */
public class TeachAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * The list given to the constructor, held as given; every adapter method indexes into it.
	 */
	private List<Teach> list;

	public TeachAdapter(Context context, List<Teach> list) {
		this.context = context;
		listContainer = LayoutInflater.from(this.context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates and caches the child views only when there is no recycled row; a recycled row
		// brings its Holder back through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_teach, null);
			holder.iv_userhead = (RoundedImageView) convertView
					.findViewById(R.id.listitem_teach_roundImg);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.listitem_teach_Img);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.listitem_teach_contentTV);
			holder.tv_zan = (TextView) convertView
					.findViewById(R.id.listitem_teach_zanTV);
			holder.tv_message = (TextView) convertView
					.findViewById(R.id.listitem_teach_messageTV);
			holder.tv_share = (TextView) convertView
					.findViewById(R.id.listitem_teach_shareTV);
			holder.iv_video = (ImageView) convertView
					.findViewById(R.id.iv_video);
			holder.tv_gif = (TextView) convertView.findViewById(R.id.tv_gif);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 获取数据
		final Teach teach = list.get(position);

		// Both badges are reset because a recycled row may still show an earlier entry's badge.
		// Type "1" shows the video icon, type "2" shows the GIF label, and any other type shows
		// neither.
		holder.iv_video.setVisibility(View.GONE);
		holder.tv_gif.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(teach.getImgages())) {
			ImageLoader.getInstance().displayImage(teach.getImgages(),
					holder.iv_img, MainApp.SiteImageOption);

			if (teach.getType().equals("1")) {
				holder.iv_video.setVisibility(View.VISIBLE);
			} else if (teach.getType().equals("2")) {
				holder.tv_gif.setVisibility(View.VISIBLE);
			}
		} else {
			// Passing null clears the picture a recycled row may still hold; the placeholder comes
			// from SiteImageOption.
			ImageLoader.getInstance().displayImage(null, holder.iv_img,
					MainApp.SiteImageOption);
		}

		if (!TextUtils.isEmpty(teach.getPhotoThumbnail())) {
			ImageLoader.getInstance().displayImage(teach.getPhotoThumbnail(),
					holder.iv_userhead, MainApp.SiteImageOption);
			// The listener opens UserDetailActivity with the memberId extra, and only when that id
			// is non-empty; it is rebuilt on every bind so it always refers to this row's teach.
			holder.iv_userhead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(teach.getMemberId())) {
						Intent intent = new Intent(context,
								UserDetailActivity.class);
						intent.putExtra("memberId", teach.getMemberId());
						context.startActivity(intent);
					}
				}
			});
		} else {
			ImageLoader.getInstance().displayImage(null, holder.iv_userhead,
					MainApp.SiteImageOption);
			// Removing the listener stops a recycled row from opening the page of an earlier
			// entry.
			holder.iv_userhead.setOnClickListener(null);
		}

		holder.tv_content.setText(teach.getTitle());
		holder.tv_zan.setText(teach.getZanNum() + "赞");
		// The filled icon appears only when MainApp.userInfo is non-null and zanFlag is "1"; in
		// every other case the empty icon is used. The bounds must be set because
		// setCompoundDrawables draws at the drawable's own bounds.
		if (MainApp.userInfo != null) {
			if (teach.getZanFlag().equals("1")) {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.zan_true);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.tv_zan.setCompoundDrawables(drawable, null, null, null);
			} else {
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.zan_false);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.tv_zan.setCompoundDrawables(drawable, null, null, null);
			}
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.zan_false);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			holder.tv_zan.setCompoundDrawables(drawable, null, null, null);
		}
		// A final reference so the listener updates this row's like TextView.
		final Holder zanHolder = holder;
		holder.tv_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in sends no like; a LoginService is built and autoLogin
				// is called instead.
				if (MainApp.isLogin) {
					if (!TextUtils.isEmpty(teach.getId())) {
						// The flag and count are flipped locally first. For example, flag "0" with
						// count "7" becomes "1", "8" and "8赞", and flag "1" with count "7" becomes
						// "0", "6" and "6赞". Any other flag leaves the screen unchanged, but the
						// request is still sent. The count must be an int string.
						if (teach.getZanFlag().equals("1")) {
							Drawable drawable = context.getResources()
									.getDrawable(R.drawable.zan_false);
							drawable.setBounds(0, 0,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
							teach.setZanFlag("0");
							zanHolder.tv_zan.setCompoundDrawables(drawable,
									null, null, null);
							teach.setZanNum(String.valueOf(Integer
									.parseInt(teach.getZanNum()) - 1));
							zanHolder.tv_zan.setText(teach.getZanNum() + "赞");
						} else if (teach.getZanFlag().equals("0")) {
							Drawable drawable = context.getResources()
									.getDrawable(R.drawable.zan_true);
							drawable.setBounds(0, 0,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
							teach.setZanFlag("1");
							zanHolder.tv_zan.setCompoundDrawables(drawable,
									null, null, null);
							teach.setZanNum(String.valueOf(Integer
									.parseInt(teach.getZanNum()) + 1));
							zanHolder.tv_zan.setText(teach.getZanNum() + "赞");
						}
						// The request is the same for like and unlike, and its reply never adjusts
						// the local count.
						zan(teach.getId());
					}
				} else {
					LoginService service = new LoginService(context);
					service.autoLogin();
				}
			}
		});
		// Shows the review number with the "评论" suffix.
		holder.tv_message.setText(teach.getReviewNum() + "评论");
		holder.tv_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens CourseCommentActivity with the teachingId extra, and only for a logged-in
				// user and a non-empty id.
				if (MainApp.isLogin) {
					if (!TextUtils.isEmpty(teach.getId())) {
						Intent intent = new Intent(context, CourseCommentActivity.class);
						intent.putExtra("teachingId", teach.getId());
						context.startActivity(intent);
					}
				} else {
					LoginService service = new LoginService(context);
					service.autoLogin();
				}
			}
		});
		holder.tv_share.setText(teach.getShareNum() + "分享");
		holder.tv_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(teach.getId())) {
					String content = teach.getContent();
					// Limits the shared text to 35 characters, so 40 characters become characters
					// 0 to 34 and shorter content is unchanged. The content must be non-null.
					if (content.length() >= 35) {
						content = content.substring(0, 35);
					}
					// The teaching page link for this id is used as the title link, the page link
					// and the site link, and it is appended to the text. The entry's image is used
					// when present, and a fixed image otherwise.
					OnekeyShare oks = new OnekeyShare();
					oks.disableSSOWhenAuthorize();
					oks.setTitle("来自示例社区的分享");
					oks.setTitleUrl("http://www.sportsapp.example/teaching.html?id="
							+ teach.getId());
					oks.setText(content
							+ "http://www.sportsapp.example/teaching.html?id="
							+ teach.getId());
					if (!TextUtils.isEmpty(teach.getImgages())) {
						oks.setImageUrl(teach.getImgages());
					} else {
						oks.setImageUrl("http://www.sportsapp.example/code.png");
					}
					oks.setUrl("http://www.sportsapp.example/teaching.html?id="
							+ teach.getId());
					oks.setComment("来自示例社区的分享");
					oks.setSite(context.getString(R.string.app_name));
					oks.setSiteUrl("http://www.sportsapp.example/teaching.html?id="
							+ teach.getId());
					oks.show(context.getApplicationContext());
					// The share request goes out as soon as the panel opens, whether or not a
					// share completes, and the share count shown is not updated.
					addShareNum(teach.getId());
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views; it is created once per inflated row and kept in its tag.
	 */
	class Holder {
		RoundedImageView iv_userhead;
		ImageView iv_img;
		TextView tv_content;
		TextView tv_zan;
		TextView tv_message;
		TextView tv_share;
		ImageView iv_video;
		TextView tv_gif;
	}

	/**
	 * Posts teachingId with state "1" to API.ZAN, the endpoint zan also uses with state "0". The
	 * empty handlers mean the result has no effect on the app.
	 */
	private void addShareNum(String id) {
		RequestParams params = new RequestParams();
		params.put("teachingId", id);
		params.put("state", "1");
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.ZAN, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

					}
				});
	}

	/**
	 * Posts teachingId with state "0" to API.ZAN using the MainApp.mainApp context. The one
	 * request covers both like and unlike, and the response is discarded.
	 */
	private void zan(String id) {
		RequestParams params = new RequestParams();
		params.put("teachingId", id);
		params.put("state", "0");
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.ZAN, params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

					}
				});
	}
}
