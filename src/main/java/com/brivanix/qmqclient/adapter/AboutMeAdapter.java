/*
 * Turns a list of AboutMe notifications into list rows, each showing who acted on the user's post,
 * what they did, any reply text, and the original post's publisher, content and optional image.
 * getView inflates or recycles a row, fills it from the item at that position and rebinds the
 * click handlers. The reply icon opens SendCommentActivity and the avatar opens
 * UserDetailActivity1027. The delete icon asks for confirmation, then deleteAboutMe posts the
 * notification id to the server. On success it removes the entry from the same list object the
 * caller passed in and refreshes the adapter.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.SendCommentActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.AboutMe;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so removals in deleteAboutMe also change the caller's list.
	 */
	private List<AboutMe> list;
	private LayoutInflater listContainer;

	public AboutMeAdapter(Context context, List<AboutMe> list) {
		this.list = list;
		this.context = context;
		listContainer = LayoutInflater.from(context);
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
		// The id is just the position, so ids of later rows shift by one after a deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row view is inflated only when none is recycled; the Holder stored as its tag means
		// findViewById runs once per view rather than on every bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_about_me,
					null);
			holder.IV_userImg = (RoundedImageView) convertView
					.findViewById(R.id.listitem_aboutMe_userImg_IV);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_userName_TV);
			holder.tv_tag = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_tag_TV);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_time_TV);
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_type_TV);
			holder.tv_replyContent = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_content_TV);
			holder.IV_reply = (ImageView) convertView
					.findViewById(R.id.listitem_aboutMe_reply_IV);
			holder.IV_delete = (ImageView) convertView
					.findViewById(R.id.listitem_aboutMe_delete_IV);
			holder.LL_child = (LinearLayout) convertView
					.findViewById(R.id.listitem_child_view_LL);
			holder.IV_showImg = (ImageView) convertView
					.findViewById(R.id.listitem_aboutMe_child_img_IV);
			holder.tv_publishName = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_child_userName_TV);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.listitem_aboutMe_child_content_TV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final AboutMe aboutMe = list.get(position);
		// Status picks the action label: 0 is a like, 1 a comment and 2 a reply.
		switch (aboutMe.getStatus()) {
		case 0:
			holder.tv_tag.setText("赞了你");
			break;
		case 1:
			holder.tv_tag.setText("评论了你");
			break;
		case 2:
			holder.tv_tag.setText("回复了你");
			break;
		}

		if (aboutMe.getMemberPhoto() != null) {
			// The avatar URL is kept as the view's tag, so a recycled row already showing the same
			// URL skips a reload.
			if (holder.IV_userImg.getTag() == null
					|| !holder.IV_userImg.getTag().equals(
							aboutMe.getMemberPhoto())) {
				ImageLoader.getInstance().displayImage(
						aboutMe.getMemberPhoto(), holder.IV_userImg,
						MainApp.UserHeadOption);
				holder.IV_userImg.setTag(aboutMe.getMemberPhoto());
			}
		}

		// The member name, publish name and content must be non-null, because toString is called
		// on each.
		holder.tv_name.setText(aboutMe.getMemberName().toString());
		// Reply text is shown only when it is non-null and non-empty; otherwise the view is GONE
		// so the row collapses.
		if (aboutMe.getReplyContent() != null
				&& !"".equals(aboutMe.getReplyContent())) {
			holder.tv_replyContent.setVisibility(View.VISIBLE);
			holder.tv_replyContent.setText(aboutMe.getReplyContent());
		} else {
			holder.tv_replyContent.setVisibility(View.GONE);
		}

		// The post image is hidden for a null or empty photo URL.
		if (aboutMe.getPhoto() != null && !"".equals(aboutMe.getPhoto())) {
			holder.IV_showImg.setVisibility(View.VISIBLE);
			if (aboutMe.getPhoto() != null) {
				if (holder.IV_showImg.getTag() == null
						|| !holder.IV_showImg.equals(aboutMe.getPhoto())) {
					ImageLoader.getInstance().displayImage(aboutMe.getPhoto(),
							holder.IV_showImg, MainApp.SiteImageOption);
				}
			}
		} else {
			holder.IV_showImg.setVisibility(View.GONE);
		}
		holder.tv_publishName.setText(aboutMe.getPublishName().toString());
		holder.tv_content.setText(aboutMe.getContent().toString());

		// Listeners are reattached on every bind because a recycled view must act on the item now
		// at this position, not the one it showed before.
		holder.IV_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SendCommentActivity.class);
				intent.putExtra("circleId", aboutMe.getCircleId());
				// The reply screen gets the post id, the item's last updator as circleReplyId, and
				// the member being answered.
				intent.putExtra("circleReplyId", aboutMe.getLastUpdator());
				intent.putExtra("reMemberId", aboutMe.getMemberId());
				intent.putExtra("reMemberName", aboutMe.getMemberName());
				intent.putExtra("TITLE", "回复");
				context.startActivity(intent);
			}
		});
		holder.IV_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the positive button sends the delete request; the negative button's
				// listener does nothing.
				new AlertDialog(context).builder()
						.setMsg("确定删除该条相关消息？")
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Uses the position captured when this row was bound.
								deleteAboutMe(position);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
							}
						}).show();

			}
		});

		holder.LL_child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		holder.tv_publishName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		holder.IV_userImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						UserDetailActivity1027.class);
				// The user detail screen receives a Member carrying only the id and name taken
				// from the notification.
				Member member = new Member();
				member.setId(aboutMe.getMemberId());
				member.setMemberName(aboutMe.getMemberName());
				intent.putExtra("member", member);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row needs no lookups.
	 */
	class Holder {
		RoundedImageView IV_userImg;
		TextView tv_name;
		TextView tv_tag;
		TextView tv_type;
		TextView tv_time;
		TextView tv_replyContent;
		ImageView IV_reply;
		ImageView IV_delete;
		LinearLayout LL_child;
		ImageView IV_showImg;
		TextView tv_publishName;
		TextView tv_content;
	}

	/**
	 * 删除相关人消息提醒
	 */
	private void deleteAboutMe(final int position) {
		RequestParams params = new RequestParams();
		// The notification's id is the server key; toString means a null id throws before any
		// request is made.
		params.put("relevantId", list.get(position).getId().toString());
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.DELETE_ABOUTME, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String content) {
						JSONLogUtil.log("----->" + content);
						JSONObject jsonObj = null;
						try {
							// The body must be JSON with errorCode and errorMsg; a malformed body
							// or missing key throws JSONException, which is only printed, so the
							// list stays unchanged and nothing is shown.
							jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// Only "000000" counts as success. The item is removed, then
							// notifyDataSetChanged rebinds; e.g. deleting position 2 of 5 leaves 4
							// rows and the old position 3 becomes 2.
							if (errorCode.equals("000000")) {
								JSONLogUtil.log("*********   删除成功   ********");
								list.remove(position);
								notifyDataSetChanged();
							} else {
								// Any other code shows the server's message and leaves the list
								// untouched.
								MainApp.showError(errorMsg);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// A transport failure only shows a toast; the list is not changed.
						Toast.makeText(MainApp.mainApp, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
