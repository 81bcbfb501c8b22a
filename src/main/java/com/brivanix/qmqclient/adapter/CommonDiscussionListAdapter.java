/*
 * Renders discussion posts as list rows with the author's avatar, name, time, content, like and
 * comment counts, and up to four thumbnails. A category label appears when isHot is set, and a
 * delete button when isMyDiscussion is set. Liking and commenting require MainApp.isLogin;
 * otherwise they start LoginService.autoLogin. Deleting and liking post to the server and, on
 * success, change the shared list and call notifyDataSetChanged, so every row is rebound from the
 * model. display remembers each view's loaded URL in its tag to avoid reloading recycled views.
 */
package com.brivanix.qmqclient.adapter;

import android.annotation.SuppressLint;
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
import com.brivanix.qmqclient.activity.DiscussionDetailActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Discussion;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDiscussionListAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; deleteDiscussion removes entries and zan edits like state in place.
	 */
	private List<Discussion> list;
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * A single field rather than a local, so it always holds the Holder of the most recently bound
	 * row; zan's success callback writes through it.
	 */
	private Holder holder;
	private boolean isMyDiscussion;
	/**
	 * Changed through setIsHot, which does not call notifyDataSetChanged, so visible rows update
	 * only when they are next bound.
	 */
	private boolean isHot;

	public CommonDiscussionListAdapter(Context context,
			List<Discussion> list, boolean isMyDiscussion, boolean isHot) {
		this.list = list;
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.isMyDiscussion = isMyDiscussion;
		this.isHot = isHot;
	}

	public CommonDiscussionListAdapter(Context context,
			List<Discussion> list, boolean isMyDiscussion) {
		// Defaults isHot to false.
		this(context, list, isMyDiscussion, false);
	}

	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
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
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Same recycle pattern as other adapters: inflate and cache the Holder only when there is
		// no reusable view.
		if (convertView == null) {
			holder = new Holder();
			convertView = listContainer.inflate(
					R.layout.listitem_common_discuss_list, null);

			holder.userImg = (RoundedImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_userImg_IV);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.listitem_common_discuss_list_userName_TV);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.listitem_common_discuss_list_time_TV);
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.listitem_common_discuss_list_type_TV);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.listitem_common_discuss_list_content_TV);
			holder.zanCountTV = (TextView) convertView
					.findViewById(R.id.listitem_common_discuss_list_zanCount_TV);
			holder.pinglunCountTV = (TextView) convertView
					.findViewById(R.id.listitem_common_discuss_list_pinglunCount_TV);
			holder.zanIV = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_zan_IV);
			holder.pinglunIV = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_pinglun_IV);
			holder.deleteIV = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_delete_IV);

			holder.ImgRL = (LinearLayout) convertView
					.findViewById(R.id.listitem_common_discuss_list_IMG_RL);
			holder.imgIV1 = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_Img1);
			holder.imgIV2 = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_Img2);
			holder.imgIV3 = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_Img3);
			holder.imgIV4 = (ImageView) convertView
					.findViewById(R.id.listitem_common_discuss_list_Img4);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Discussion discussion = list.get(position);

		// The delete listener is attached only for the user's own posts; otherwise the icon is
		// hidden.
		if (isMyDiscussion) {
			holder.deleteIV.setVisibility(View.VISIBLE);
			holder.deleteIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog(context).builder().setTitle("刪除帖子")
							.setMsg("确认删除该条帖子？")
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteDiscussion(position);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			});
		} else {
			holder.deleteIV.setVisibility(View.GONE);
		}

		if (isHot) {
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText(discussion.getCategoryName());
		} else {
			holder.tv_type.setVisibility(View.GONE);
		}

		// The thumbnail panel is shown only when the post has at least one photo; a null or empty
		// photo list hides it.
		if (discussion.getList() != null && discussion.getList().size() != 0) {
			holder.ImgRL.setVisibility(View.VISIBLE);
			int listSize = discussion.getList().size();
			// Reused for each slot's thumbnail URL in turn.
			String img = "";

			// The first n image views are filled and the rest set INVISIBLE so they keep their
			// space; e.g. 3 photos load imgIV1 to imgIV3 and hide imgIV4. A count above four
			// reaches default, which changes neither visibility nor images.
			switch (listSize) {
			case 1:
				holder.imgIV1.setVisibility(View.VISIBLE);
				holder.imgIV2.setVisibility(View.INVISIBLE);
				holder.imgIV3.setVisibility(View.INVISIBLE);
				holder.imgIV4.setVisibility(View.INVISIBLE);

				img = discussion.getList().get(0).getPhotoThumbnail();
				display(img, holder.imgIV1, MainApp.SiteImageOption);

				break;
			case 2:
				holder.imgIV1.setVisibility(View.VISIBLE);
				holder.imgIV2.setVisibility(View.VISIBLE);
				holder.imgIV3.setVisibility(View.INVISIBLE);
				holder.imgIV4.setVisibility(View.INVISIBLE);

				img = discussion.getList().get(0).getPhotoThumbnail();
				display(img, holder.imgIV1, MainApp.SiteImageOption);

				img = discussion.getList().get(1).getPhotoThumbnail();
				display(img, holder.imgIV2, MainApp.SiteImageOption);

				break;
			case 3:
				holder.imgIV1.setVisibility(View.VISIBLE);
				holder.imgIV2.setVisibility(View.VISIBLE);
				holder.imgIV3.setVisibility(View.VISIBLE);
				holder.imgIV4.setVisibility(View.INVISIBLE);

				img = discussion.getList().get(0).getPhotoThumbnail();
				display(img, holder.imgIV1, MainApp.SiteImageOption);

				img = discussion.getList().get(1).getPhotoThumbnail();
				display(img, holder.imgIV2, MainApp.SiteImageOption);

				img = discussion.getList().get(2).getPhotoThumbnail();
				display(img, holder.imgIV3, MainApp.SiteImageOption);

				break;
			case 4:
				holder.imgIV1.setVisibility(View.VISIBLE);
				holder.imgIV2.setVisibility(View.VISIBLE);
				holder.imgIV3.setVisibility(View.VISIBLE);
				holder.imgIV4.setVisibility(View.VISIBLE);

				img = discussion.getList().get(0).getPhotoThumbnail();
				display(img, holder.imgIV1, MainApp.SiteImageOption);

				img = discussion.getList().get(1).getPhotoThumbnail();
				display(img, holder.imgIV2, MainApp.SiteImageOption);

				img = discussion.getList().get(2).getPhotoThumbnail();
				display(img, holder.imgIV3, MainApp.SiteImageOption);

				img = discussion.getList().get(3).getPhotoThumbnail();
				display(img, holder.imgIV4, MainApp.SiteImageOption);

				break;

			default:
				break;
			}
		} else {
			holder.ImgRL.setVisibility(View.GONE);
		}

		// The post's own photoThumbnail goes into the avatar view, using the user head options.
		display(discussion.getPhotoThumbnail(), holder.userImg,
				MainApp.UserHeadOption);
		// Nice name, create date and content must be non-null, because toString is called on each.
		holder.tv_name.setText(discussion.getNiceName().toString());
		holder.tv_time.setText(discussion.getCreateDate().toString());
		holder.tv_content.setText(discussion.getContent().toString());
		// A zanFlag of 0 shows the not-liked icon; any other value shows the liked one.
		if (discussion.getZanFlag() == 0) {
			holder.zanIV.setBackgroundResource(R.drawable.zan_false);
		} else {
			holder.zanIV.setBackgroundResource(R.drawable.zan_true);
		}
		// Appending "" turns the int into text; passing an int directly to setText would be taken
		// as a string resource id.
		holder.zanCountTV.setText(discussion.getZanNum() + "");
		holder.pinglunCountTV.setText(discussion.getReviewNum() + "");

		holder.zanIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When not logged in, the tap starts auto-login and the like is not sent.
				if (MainApp.isLogin) {
					zan(position);
				} else {
					new LoginService(context).autoLogin();
				}
			}
		});

		holder.pinglunIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainApp.isLogin) {
					Intent intent = new Intent(context,
							DiscussionDetailActivity.class);
					// The detail screen finds the post by its id under the "ID" extra.
					intent.putExtra("ID", list.get(position).getId());
					context.startActivity(intent);
				} else {
					new LoginService(context).autoLogin();
				}
			}
		});

		holder.userImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						UserDetailActivity1027.class);
				Member member = new Member();
				// Only the member id is passed; unlike AboutMeAdapter, no name is set.
				member.setId(list.get(position).getMemberId());
				intent.putExtra("member", member);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		RoundedImageView userImg; // 用户头像
		TextView tv_name; // 用户昵称
		TextView tv_time; // 发帖时间
		TextView tv_type; // 板块名称
		TextView tv_content; // 正文内容
		TextView zanCountTV; // 赞次数
		TextView pinglunCountTV; // 评论次数
		ImageView zanIV; // 赞
		ImageView pinglunIV; // 评论
		ImageView deleteIV;
		LinearLayout ImgRL; // 显示发帖图片
		ImageView imgIV1;
		ImageView imgIV2;
		ImageView imgIV3;
		ImageView imgIV4;
	}

	/**
	 * 删除我的帖子
	 */
	private void deleteDiscussion(final int position) {
		RequestParams params = new RequestParams();
		// The server identifies the post by circleId; a null id throws at toString before any
		// request.
		params.put("circleId", list.get(position).getId().toString());
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.DELETE_MY_DISCUSSION, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String content) {
						JSONLogUtil.log("----->" + content);
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// Only "000000" is success: a toast, removal of the item at the
							// captured position, and a refresh that rebinds all rows.
							if (errorCode.equals("000000")) {
								Toast.makeText(MainApp.mainApp, "删除成功",
										Toast.LENGTH_SHORT).show();
								JSONLogUtil.log("*********   删除成功   ********");
								list.remove(position);
								CommonDiscussionListAdapter.this
										.notifyDataSetChanged();
							} else {
								// Other codes show the server's message and keep the post in the
								// list.
								MainApp.showError(errorMsg);
								return;
							}
						} catch (JSONException e) {
							// A malformed body or missing key is only printed, with no message
							// shown to the user.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						Toast.makeText(MainApp.mainApp, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Sends one like request and, on success, flips the local like state so the count and icon
	 * follow without reloading the list.
	 */
	private void zan(final int position) {
		RequestParams params = new RequestParams();
		params.put("circleId", list.get(position).getId().toString());
		// status is always sent as 0; whether this counts as a like or an unlike is decided only
		// locally, from zanFlag.
		params.put("status", 0);
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.ZAN_DISCUSSION, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String content) {
						JSONLogUtil.log("----->" + content);
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {

								// The flip is decided from the current flag: e.g. zanNum 5 with
								// flag 0 becomes 6 with flag 1, and 6 with flag 1 returns to 5
								// with flag 0.
								if (list.get(position).getZanFlag() == 0) {
									list.get(position).setZanNum(
											list.get(position).getZanNum() + 1);
									list.get(position).setZanFlag(1);
									holder.zanIV
											.setBackgroundResource(R.drawable.zan_true);
								} else {
									list.get(position).setZanFlag(0);
									list.get(position).setZanNum(
											list.get(position).getZanNum() - 1);
									holder.zanIV
											.setBackgroundResource(R.drawable.zan_false);
								}
								// The icon set just above is on whichever row the shared holder
								// last held. This refresh rebinds every row, and getView reads
								// zanFlag again.
								CommonDiscussionListAdapter.this
										.notifyDataSetChanged();

							} else {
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
						Toast.makeText(MainApp.mainApp, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 显示图片
	 */
	private void display(String img, ImageView iv, DisplayImageOptions options) {
		// A URL that differs from the view's tag is loaded and remembered; the same URL is
		// skipped. A null URL is still passed to ImageLoader and clears the tag, so the next real
		// URL always loads.
		if (img != null) {
			if (iv.getTag() == null || !iv.getTag().equals(img)) {
				ImageLoader.getInstance().displayImage(img, iv, options);
				iv.setTag(img);
			}
		} else {
			ImageLoader.getInstance().displayImage(null, iv, options);
			iv.setTag(null);
		}
	}

}
