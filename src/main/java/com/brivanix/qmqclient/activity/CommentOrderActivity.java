/*
 * Lets the user rate a finished order and submit a comment, optionally with photos. initData fills
 * the header from intent extras, the four mood views set state to 0 through 3, and the two rating
 * bars set environment and service. On confirm, non-empty text without photos is posted directly
 * to API.SEND_COMMENT. Text with photos is handed with the same fields to ImageUploadService, and
 * the screen closes at once. Photos come from MultiImageSelectorActivity and are shown by
 * GridAdapter over list_selectedimage.
 */
package com.brivanix.qmqclient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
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
import com.brivanix.qmqclient.widget.noscroll.NoScrollGridView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentOrderActivity extends BaseActivity {
	private TextView tv_sitename, tv_timedetail;
	private TextView tv_orderid, tv_price;

	private LinearLayout lay_state;
	private TextView tv_veryhapp, tv_happy, tv_general, tv_nothappy;

	private RatingBar ratingbar_environment, ratingbar_service;
	private TextView tv_environment, tv_service;

	private EditText et_content;

	private NoScrollGridView gv_selectedimage;

	/**
	 * Order fields from the intent. Only id is sent to the server; the others are only displayed.
	 */
	private String id = "", orderNo = "", timeDetails = "", money = "", name = "";
	private String content;
	/**
	 * These are sent unchanged if the user never touches a control. Both scores default to five,
	 * and state defaults to the first mood view, which initGui marks selected.
	 */
	private int state = 0, environment = 5, service = 5;

	/**
	 * This is the same list instance the grid adapter holds, so it is changed in place rather than
	 * replaced.
	 */
	private ArrayList<String> list_selectedimage = new ArrayList<String>();
	private GridAdapter adapter_selectedimage;

	private static final int REQUEST_IMAGE = 2;// 多图请求
	/**
	 * Paths from the last picker result. When this is null or empty, confirm posts straight to the
	 * server instead of starting the upload service.
	 */
	private ArrayList<String> mSelectPath;// 多图集

	@Override
	protected int getContentLayout() {
		return R.layout.activity_commentorder;
	}

	@Override
	protected void initGui() {
		tv_sitename = (TextView) findViewById(R.id.commentorder_tv_sitename);
		tv_timedetail = (TextView) findViewById(R.id.commentorder_tv_ordertime);
		tv_orderid = (TextView) findViewById(R.id.commentorder_tv_orderid);
		tv_price = (TextView) findViewById(R.id.commentorder_tv_price);

		lay_state = (LinearLayout) findViewById(R.id.commentorder_lay_state);
		// The children of the mood row animate in with the controller from getAnimationController
		// when the row is laid out.
		lay_state.setLayoutAnimation(getAnimationController());
		tv_veryhapp = (TextView) findViewById(R.id.commentorder_tv_veryhappy);
		tv_happy = (TextView) findViewById(R.id.commentorder_tv_happy);
		tv_general = (TextView) findViewById(R.id.commentorder_tv_general);
		tv_nothappy = (TextView) findViewById(R.id.commentorder_tv_nothappy);
		tv_veryhapp.setSelected(true);

		ratingbar_environment = (RatingBar) findViewById(R.id.commentorder_ratingbar_environment);
		ratingbar_service = (RatingBar) findViewById(R.id.commentorder_ratingbar_service);
		tv_environment = (TextView) findViewById(R.id.commentorder_tv_environment);
		tv_service = (TextView) findViewById(R.id.commentorder_tv_service);

		et_content = (EditText) findViewById(R.id.commentorder_et_content);

		gv_selectedimage = (NoScrollGridView) findViewById(R.id.commentorder_gv_selectedimages);
		adapter_selectedimage = new GridAdapter(activity, list_selectedimage);
		gv_selectedimage.setAdapter(adapter_selectedimage);
	}

	@Override
	protected void initAction() {
		ratingbar_environment
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						tv_environment.setText(String.valueOf(rating));
						// The float rating is truncated, so a rating of 3.5 would be sent as 3.
						environment = (int) rating;
					}
				});

		ratingbar_service
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						tv_service.setText(String.valueOf(rating));
						service = (int) rating;
					}
				});
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		timeDetails = getIntent().getStringExtra("timeDetails");
		money = getIntent().getStringExtra("money");
		orderNo = getIntent().getStringExtra("orderNo");

		tv_sitename.setText(name);
		tv_timedetail.setText(timeDetails);
		tv_orderid.setText("订单号:" + orderNo);
		tv_price.setText("￥:" + money);
	}

	// 用户选择照片完毕后 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// The picker returns the whole current selection, seeded from default_list, so the
				// result replaces the list rather than adding to it.
				mSelectPath = data.getStringArrayListExtra("select_result");
				if (mSelectPath != null) {
					for (int i = 0; i < mSelectPath.size(); i++) {
						JSONLogUtil.print("第" + (i + 1) + "张图片:", mSelectPath.get(i));
					}

					// removeAll on the list itself clears it but keeps the instance the adapter
					// holds, and notifyDataSetChanged then redraws the grid.
					list_selectedimage.removeAll(list_selectedimage);
					list_selectedimage.addAll(mSelectPath);
					adapter_selectedimage.notifyDataSetChanged();
				} else {
					JSONLogUtil.log("*******  没有选择图片  ********");
				}
			}
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.commentorder_tv_back:
			finish();
			break;
		case R.id.commentorder_tv_sure:
			content = et_content.getText().toString();
			// Empty text blocks both submit paths; only a toast is shown.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(MainApp.mainApp, "评论内容不可为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (mSelectPath == null || mSelectPath.size() <= 0) {
					submit();
				} else {
					// The activity finishes right after starting the service, so the outcome of
					// the upload is not reported on this screen.
					startImageUploadService();
					finish();
				}
			}
			break;
		case R.id.commentorder_tv_veryhappy:
			// Each of the four mood cases sets state to 0 through 3 and selects only its own view,
			// so one view is selected at a time.
			state = 0;
			tv_veryhapp.setSelected(true);
			tv_happy.setSelected(false);
			tv_general.setSelected(false);
			tv_nothappy.setSelected(false);
			break;
		case R.id.commentorder_tv_happy:
			state = 1;
			tv_veryhapp.setSelected(false);
			tv_happy.setSelected(true);
			tv_general.setSelected(false);
			tv_nothappy.setSelected(false);
			break;
		case R.id.commentorder_tv_general:
			state = 2;
			tv_veryhapp.setSelected(false);
			tv_happy.setSelected(false);
			tv_general.setSelected(true);
			tv_nothappy.setSelected(false);
			break;
		case R.id.commentorder_tv_nothappy:
			state = 3;
			tv_veryhapp.setSelected(false);
			tv_happy.setSelected(false);
			tv_general.setSelected(false);
			tv_nothappy.setSelected(true);
			break;
		case R.id.commentorder_iv_addimage:
			// 多图选择
			Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent.putExtra("show_camera", true);
			// 最大图片选择数量
			intent.putExtra("max_select_count", 4);
			// 设置模式 (多选)
			intent.putExtra("select_count_mode", 1);
			// 默认已选择图片
			if (mSelectPath != null && mSelectPath.size() > 0) {
				intent.putExtra("default_list", mSelectPath);
			}
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		default:
			break;
		}
	}

	private void submit() {
		RequestParams params = new RequestParams();
		// These are the field names the server receives. startImageUploadService passes the same
		// values under the same keys as intent extras.
		params.put("id", id);
		params.put("score", environment);
		params.put("serviceScore", service);
		params.put("status", state);
		params.put("content", content);
		JSONLogUtil.print("订单评价params", params);

		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.SEND_COMMENT, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						ProcessingPrompt.show(activity, "正在提交...");
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						String errorCode, errorMsg;
						JSONLogUtil.print("订单评价content", content);
						// 将返回的 JSON 字符串转化为 JSONObject 对象
						try {
							JSONObject jsonObj = new JSONObject(content);
							errorCode = jsonObj.getString("errorCode");
							errorMsg = jsonObj.getString("errorMsg");
							// "000000" is the only success code. Only then is the screen closed.
							if (errorCode.equals("000000")) {
								Toast.makeText(MainApp.mainApp, "订单评价成功",
										Toast.LENGTH_SHORT).show();
								ProcessingPrompt.dismiss();
								finish();
							} else {
								// Any code other than the success code shows the server's errorMsg
								// and keeps the screen open for another try.
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ProcessingPrompt.dismiss();
						JSONLogUtil.print("订单评价-->failure", responseString);
					}
				});
	}

	// 获取评价状态布局的列表动画
	private LayoutAnimationController getAnimationController() {
		// Each child fades from transparent and slides down from one of its own heights above to
		// its place, over 200 ms.
		int duration = 200;
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
	
	// 启动图片上传服务提交带图片的评价
	private void startImageUploadService() {
		// Passes everything submit would send, plus the image paths and a title, so the service
		// holds all the comment data after this activity finishes.
		Intent intent = new Intent(activity, ImageUploadService.class);
		intent.putStringArrayListExtra("mSelectPath", mSelectPath);
		intent.putExtra("title", "订单评价");
		intent.putExtra("content", content);
		intent.putExtra("id", id);
		intent.putExtra("score", environment);
		intent.putExtra("serviceScore", service);
		intent.putExtra("status", state);
		startService(intent);
	}

	// 选择图片 网格视图适配器
	class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		private ArrayList<String> list;

		private FrameLayout.LayoutParams params;// 网格项图片的布局参数

		public GridAdapter(Context context, ArrayList<String> list) {
			this.list = list;
			listContainer = LayoutInflater.from(context);
			// Side of each square cell: screen width minus 50 dp, shared across four columns. If
			// 50 dp converts to 150 px on a 1080 px wide screen, the side is (1080 - 150) / 4 =
			// 232 px.
			int size = (MainApp.SCREEN_WIDTH - DensityUtil.dip2px(context, 50)) / 4;
			params = new FrameLayout.LayoutParams(size, size);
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

			// View holder pattern: the layout is inflated and sized once per recycled view, and
			// later calls reuse the ImageView stored in the tag.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.griditem_onlyimage, null);
				holder = new Holder();
				holder.iv = (ImageView) convertView.findViewById(R.id.griditem_onlyimage_iv);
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
			ImageView iv;// 图片
		}
	}
}
