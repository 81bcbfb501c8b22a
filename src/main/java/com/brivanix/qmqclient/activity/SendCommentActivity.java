/*
 * Composes one of three kinds of text: a new post, a comment on a circle post, or a reply to
 * another member. The "TITLE" extra picks the mode ("发布", "发表评论" or "回复"). The title decides which
 * views show, which extras initData reads, which API and parameters sendComment uses, and which
 * list screen is asked to reload afterwards. Up to four images can be picked through
 * MultiImageSelectorActivity. Their paths come back in onActivityResult into mSelectPath and are
 * copied into the adapter's list for a grid preview. On submit, text alone is posted directly.
 * With images selected, everything is handed to ImageUploadService and the screen closes at once
 * without waiting for the upload.
 */
package com.brivanix.qmqclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.service.ImageUploadService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.brivanix.qmqclient.widget.noscroll.NoScrollGridView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SendCommentActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult checks to recognise the picker's reply.
	 */
	private static final int REQUEST_IMAGE = 2;

	private NoScrollGridView gv_selectedimage;
	private GridAdapter adapter_selectedimage;
	/**
	 * Backing list of the grid adapter, kept separate from mSelectPath. mSelectPath is what submit
	 * checks and what is handed back to the picker.
	 */
	private ArrayList<String> list_selectedimage = new ArrayList<>();

	private TextView tv_Title;
	private String title;
	private EditText et_content;
	/**
	 * Latest result from the picker. It stays null until the first confirmed pick, and whether it
	 * is empty decides between the upload service and a direct post.
	 */
	private ArrayList<String> mSelectPath;
	/**
	 * Captured at submit time and read later by both sendComment and startImageUploadService.
	 */
	private String content;
	private TextView sendTV;
	private String circleId;
	private String circleReplyId;
	private String reMemberId;

	private RelativeLayout typeRL;
	private TextView typeTV;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_sendcomment;
	}

	@Override
	protected void initGui() {
		gv_selectedimage = (NoScrollGridView) findViewById(R.id.sendcomment_gv_selectedimages);
		adapter_selectedimage = new GridAdapter(activity, list_selectedimage);
		gv_selectedimage.setAdapter(adapter_selectedimage);

		et_content = (EditText) findViewById(R.id.sendcomment_et_content);
		tv_Title = (TextView) findViewById(R.id.sendcomment_tv_title);
		sendTV = (TextView) findViewById(R.id.sendcomment_tv_submit);
		typeRL = (RelativeLayout) findViewById(R.id.sendComment_type_RL);
		typeTV = (TextView) findViewById(R.id.sendComment_type_TV);
	}

	@Override
	protected void initAction() {
		gv_selectedimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping any grid cell reopens the picker rather than acting on that one image.
				// The current selection goes in as default_list so the picker starts with it, and
				// its result replaces the whole set.
				Intent intent = new Intent(activity,
						MultiImageSelectorActivity.class);
				// whether show camera
				intent.putExtra("show_camera", true);
				// max select image amount
				intent.putExtra("max_select_count", 4);
				// select mode
				intent.putExtra("select_count_mode", 1);
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}

	@Override
	protected void initData() {
		title = getIntent().getStringExtra("TITLE");
		tv_Title.setText(title);

		// When the title is null or matches none of the three modes, no branch runs and circleId,
		// circleReplyId and reMemberId stay null.
		if (title != null && title.equals("发布")) {
			typeRL.setVisibility(View.VISIBLE);
			typeTV.setText(getIntent().getStringExtra("type"));
			et_content.setHint("没事发个贴让更多的人跟你一起讨论吧......");
		} else if (title != null && title.equals("发表评论")) {
			typeRL.setVisibility(View.GONE);
			et_content.setHint("没事评论一下吧......");
			circleId = getIntent().getStringExtra("circleId");
		} else if (title != null && title.equals("回复")) {
			typeRL.setVisibility(View.GONE);
			circleId = getIntent().getStringExtra("circleId");
			circleReplyId = getIntent().getStringExtra("circleReplyId");
			reMemberId = getIntent().getStringExtra("reMemberId");
			String rememberName = getIntent().getStringExtra("reMemberName");
			et_content.setHint("回复" + rememberName + "...");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelling the picker keeps the previous selection.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Get the result list of select image paths
			mSelectPath = data.getStringArrayListExtra("select_result");

			if (mSelectPath != null) {
				for (int i = 0; i < mSelectPath.size(); i++) {
					JSONLogUtil.print("第" + (i + 1) + "张图片:", mSelectPath.get(i));
				}

				// The list is emptied and refilled in place so the adapter keeps the same list
				// object.
				list_selectedimage.removeAll(list_selectedimage);
				list_selectedimage.addAll(mSelectPath);
				adapter_selectedimage.notifyDataSetChanged();
			} else {
				JSONLogUtil.log("*******  没有选择图片  ********");
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.sendcomment_tv_back:
			showdialog_cancelcomment();
			break;
		case R.id.sendcomment_tv_submit:// 点击提交评论按钮
			// Submit does nothing when the title is missing or empty.
			if (title != null && !title.equals("")) {
				content = et_content.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(MainApp.mainApp, "内容不可为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// With images, the service does the posting. The activity finishes right away, so
				// neither progress nor outcome is shown here.
				if (mSelectPath != null && mSelectPath.size() > 0) {
					startImageUploadService();
					finish();
				} else {
					sendComment();
				}
			}
			break;
		case R.id.sendcomment_iv_addimage:// 点击添加图片按钮
			Intent intent = new Intent(activity,
					MultiImageSelectorActivity.class);
			// whether show camera
			intent.putExtra("show_camera", true);
			// max select image amount
			intent.putExtra("max_select_count", 4);
			// select mode
			intent.putExtra("select_count_mode", 1);
			if (mSelectPath != null && mSelectPath.size() > 0) {
				intent.putExtra("default_list", mSelectPath);
			}
			startActivityForResult(intent, REQUEST_IMAGE);
			break;

		case R.id.sendComment_type_RL:
			showPopupWindow();
			break;

		}
	}

	private void sendComment() {
		// Disabled to block a second submit while the request runs; onFinish enables it again
		// after success or failure.
		sendTV.setEnabled(false);

		String api = "";
		RequestParams params = new RequestParams();
		if (title != null && title.equals("发布")) {
			String type = typeTV.getText().toString();
			// categoryId is simply the visible text of the type label, as chosen in the popup.
			params.put("categoryId", type);
			api = API.SEND_DISCUSSION;
		} else if (title != null && title.equals("发表评论")) {
			params.put("circleId", circleId);
			api = API.REPLY;
		} else if (title != null && title.equals("回复")) {
			params.put("circleId", circleId);
			params.put("circleReplyId", circleReplyId);
			params.put("reMemberId", reMemberId);
			api = API.REPLY;
		}

		params.put("content", content);
		JSONLogUtil.print("提交评论params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp, api, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "发布中...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("提交评论content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// On success the prompt is dismissed and the activity finishes before
							// the other screen is asked to reload.
							if (errorCode.equals("000000")) {
								ProcessingPrompt.dismiss();
								Toast.makeText(MainApp.mainApp, title + "成功",
										Toast.LENGTH_SHORT).show();
								finish();
								if (title.equals("发表评论")
										|| title.equals("回复")) {
									// After success, the list screen matching the mode is asked to
									// reload through its static instance, when it has been opened.
									if (DiscussionDetailActivity.getInstance() != null)
										DiscussionDetailActivity.getInstance()
												.getData(1);
								} else if (title.equals("发布")
										&& CommonDiscussListActivity.getInstance() != null) {
									CommonDiscussListActivity.getInstance()
											.getDiscussionList(1);
								}
							} else {
								// A non-success code shows the server's errorMsg. The screen stays
								// open with the button enabled again, so the user can retry.
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(MainApp.mainApp, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						sendTV.setEnabled(true);
						ProcessingPrompt.dismiss();
					}
				});
	}

	/**
	 * Asks before discarding. The negative button's listener is empty, so choosing it leaves the
	 * screen untouched.
	 */
	private void showdialog_cancelcomment() {
		new AlertDialog(activity)
				.builder()
				.setTitle("取消确认")
				.setMsg("确认取消发表评论吗")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Holds the caller's list by reference, so changing list_selectedimage and calling
	 * notifyDataSetChanged refreshes the grid.
	 */
	class GridAdapter extends BaseAdapter {
		private ArrayList<String> list;
		private FrameLayout.LayoutParams params;
		private LayoutInflater listContainer;

		public GridAdapter(Context context, ArrayList<String> list) {
			this.list = list;

			listContainer = LayoutInflater.from(context);

			// Cell side is the screen width minus 50dp, split into four columns by integer
			// division. For example, on a 1080 px screen at density 3, 50dp is 150 px, so (1080 -
			// 150) / 4 = 232 px square.
			int w = (MainApp.SCREEN_WIDTH - DensityUtil.dip2px(context, 50.0F)) / 4;
			params = new FrameLayout.LayoutParams(w, w);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled view already carries its Holder and sized ImageView, so only new views
			// are inflated and sized.
			if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.griditem_onlyimage, null);
				holder = new Holder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.griditem_onlyimage_iv);
				holder.iv.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (list.get(position) != null) {
				ImageLoader.getInstance().displayImage(
						"file://" + list.get(position), holder.iv,
						MainApp.CommodityImageOption);
			}
			return convertView;
		}

		class Holder {
			ImageView iv;
		}
	}

	@Override
	protected void onDestroy() {
		if (mSelectPath != null) {
			mSelectPath.clear();
		}
		if (list_selectedimage != null) {
			list_selectedimage.clear();
		}
		super.onDestroy();
	}

	/**
	 * Builds a full-width, focusable drop-down under the type row. The background drawable is set
	 * together with outside-touchable so that touching outside closes it.
	 */
	private void showPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_sendcomment_select_type, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.popupwindow_top);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		
		TextView footballTV = (TextView) view
				.findViewById(R.id.sendcomment_popup_football_TV);
		TextView basketballTV = (TextView) view
				.findViewById(R.id.sendcomment_popup_basketball_TV);
		TextView badmintonTV = (TextView) view
				.findViewById(R.id.sendcomment_popup_badminton_TV);
		TextView pingpongTV = (TextView) view
				.findViewById(R.id.sendcomment_popup_pingpong_TV);
		TextView billiardsTV = (TextView) view
				.findViewById(R.id.sendcomment_popup_billiards_TV);
		TextView tennisTV = (TextView) view
				.findViewById(R.id.sendcomment_popup_tennis_TV);

		// Each of the six labels writes its sport name into typeTV and closes the popup. That text
		// later becomes the categoryId.
		footballTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("足球");
				pop.dismiss();
			}
		});
		
		basketballTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("篮球");
				pop.dismiss();
			}
		});
		
		badmintonTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("羽毛球");
				pop.dismiss();
			}
		});
		
		pingpongTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("乒乓球");
				pop.dismiss();
			}
		});
		
		billiardsTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("台球");
				pop.dismiss();
			}
		});
		
		tennisTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("网球");
				pop.dismiss();
			}
		});
		
		pop.showAsDropDown(typeRL, 0, 0);
	}

	private void selectType(String type) {
		typeTV.setText(type);
	}

	/**
	 * Mirrors sendComment's per-mode parameters as Intent extras and adds the raw title so the
	 * service can tell which mode applies. title is non-null here because click only reaches this
	 * path after its null and empty check.
	 */
	private void startImageUploadService() {
		Intent intent = new Intent(activity, ImageUploadService.class);
		intent.putStringArrayListExtra("mSelectPath", mSelectPath);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		if (title.equals("发布")) {
			intent.putExtra("categoryId", typeTV.getText().toString());
		}
		if (title.equals("发表评论") || title.equals("回复")) {
			intent.putExtra("circleId", circleId);
		}
		if (title.equals("回复")) {
			intent.putExtra("circleReplyId", circleReplyId);
			intent.putExtra("reMemberId", reMemberId);
		}
		startService(intent);
	}
}
