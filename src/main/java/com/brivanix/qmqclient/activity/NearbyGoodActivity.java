/*
 * Lists nearby venues for the category named in the "Category" extra, paged with pull-to-refresh
 * in both directions, with a bottom popup that changes the status filter. getBearbyGood posts the
 * status, the page, the category, the current location and the city, then decodes "stadiumList". A
 * page-1 reply replaces the rows and re-enables both pull directions; any other page is appended.
 * The requested page number is stored in the page field, and pulling is disabled while the total
 * row count is below 10. Each popup option sets status, resets page to 1 and reloads, so the new
 * filter replaces the list.
 */
package com.brivanix.qmqclient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.NearbyGoodAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.NearbyGood;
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
 * 附近场地列表
 * 
 */
public class NearbyGoodActivity extends BaseActivity{

	private PullToRefreshListView lv;
	private NearbyGoodAdapter adapter;
	private TextView titleTV;
	private ArrayList<NearbyGood> list=new ArrayList<NearbyGood>();
	/**
	 * Read from the intent in initAction and used both as the header text and as the categoryId
	 * request parameter.
	 */
	private String title;
	/**
	 * The last page loaded; written by the success handler, and the basis of the next pull-up.
	 */
	private int page=1;
	/**
	 * Sent with every request. The popup sets it to "1", "0" or empty, and later pulls reuse the
	 * current value.
	 */
	private String status="";
	@Override
	protected void initData() {
		// The first load uses page 1 with an empty status.
		getBearbyGood(status,page);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_nearbygood;
	}

	@Override
	protected void initGui() {
		lv=(PullToRefreshListView) findViewById(R.id.nearbygood_lv);
		titleTV=(TextView) findViewById(R.id.nearbyGood_top_title_TV);
		TextView emptyview=(TextView) findViewById(R.id.empty_view);
		lv.setEmptyView(emptyview);
		// Pulling down reloads page 1; pulling up loads the next page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void initAction() {
		title=getIntent().getStringExtra("Category");
		titleTV.setText(title);
		adapter=new NearbyGoodAdapter(activity, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Row taps are received but do nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling down keeps the current status filter.
				getBearbyGood(status,1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getBearbyGood(status, page+1);
			}
			
		});



	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.nearbygood_iv_back:
			finish();
			break;
			case R.id.nearbyGood_top_menu_IV:
				selectMenu();
				break;
		default:
			break;
		}
	}
	//附近场地列表
	private void  getBearbyGood(String status,final int page){
		// The page parameter shadows the field, so the field is written through
		// NearbyGoodActivity.this.page.
		String url=API.GET_NEARBY_GOOD;
		RequestParams params=new RequestParams();
		params.put("status", status);
		params.put("page", page);
		params.put("categoryId", title);
		// Location and city are read from MainApp statics at the moment of each request.
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("latitude", MainApp.LAT_LNG.latitude);
		params.put("cityId", MainApp.CUR_CITY);
		JSONLogUtil.print("附近的场params",params);
		AsyncHttpClientUtil.post(MainApp.mainApp, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				JSONLogUtil.print("附近的场content",content);
				try {
					JSONObject jsonObj=new JSONObject(content);
					String errorCode=jsonObj.getString("errorCode");
					String errorMsg=jsonObj.getString("errorMsg");
					if(errorCode.equals("000000")){
						JSONArray nearbyGoodList=jsonObj.getJSONArray("stadiumList");
						Gson gson=new Gson();
						List<NearbyGood> nearbyGoods= gson.fromJson(nearbyGoodList.toString(), new TypeToken<List<NearbyGood>>(){}.getType());
						// A first-page result replaces the rows and turns pulling on again; later pages
						// are appended.
						if (page==1) {
							list.clear();
							lv.setMode(PullToRefreshBase.Mode.BOTH);
						}

						list.addAll(nearbyGoods);
						adapter.notifyDataSetChanged();
						// The requested page is stored before the size check, so even a last,
						// short page becomes the base for the next pull.
						NearbyGoodActivity.this.page=page;
						// The check uses the total rows, not the page just received. For example,
						// a first page of 8 disables pulling, while 10 rows followed by a page of
						// 3 gives 13 rows and leaves pulling on.
						if (list.size()<10) {
							lv.onRefreshComplete();
							lv.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}else{
						// Error codes are shown as a toast with the server's message, and the list
						// is left unchanged.
						Toast.makeText(MainApp.mainApp, errorMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				// onFinish still runs after this, so the indicator and prompt are cleared on
				// failure too.
				Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// Here page is the requested page, so only first-page loads (initial, pull-down or
				// popup) show the prompt.
				if (page==1) {
					ProcessingPrompt.show(activity, "加载中...");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				ProcessingPrompt.dismiss();
				// Stops the pull indicator after both success and failure.
				lv.onRefreshComplete();
			}
		});
	}
	/**
	 * 标签筛选
	 */
	private void selectMenu() {

		// A new popup view is inflated on each menu tap.
		View schoolCircleView = LayoutInflater.from(this).inflate(R.layout.popupwindow_nearby_good_menu,null);
		final PopupWindow pop = new PopupWindow(schoolCircleView,   // 弹出框的view
				ViewGroup.LayoutParams.MATCH_PARENT,// 后边的是弹出框的大小:宽高；
				ViewGroup.LayoutParams.WRAP_CONTENT, true);// 是否可以获取焦点

		/**
		 * 设置popupwindow的动画
		 */
		pop.setAnimationStyle(R.style.popupwindow_bottom);

		/**
		 * 设置popupwindow的背景图
		 */
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 设置popupwindow的外部可以点击
		pop.setOutsideTouchable(true);

		TextView numTV=(TextView) schoolCircleView.findViewById(R.id.popupwindow_nearbyGood_Num_TV);
		TextView moneyTV=(TextView) schoolCircleView.findViewById(R.id.popupwindow_nearbyGood_Money_TV);
		TextView timeTV=(TextView) schoolCircleView.findViewById(R.id.popupwindow_nearbyGood_Time_TV);
		TextView cancleTV=(TextView) schoolCircleView.findViewById(R.id.popupwindow_nearbyGood_Cancle_TV);
		numTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, this option sets status "1" and requests page 1, which takes the
				// replacing branch in the reply handler.
				status="1";
				NearbyGoodActivity.this.page=1;
				getBearbyGood(status,NearbyGoodActivity.this.page);
				pop.dismiss();
			}
		});
		moneyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status="0";
				NearbyGoodActivity.this.page=1;
				getBearbyGood(status,NearbyGoodActivity.this.page);
				pop.dismiss();
			}
		});
		timeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing status gives the same query as the initial load.
				status="";
				NearbyGoodActivity.this.page=1;
				getBearbyGood(status,NearbyGoodActivity.this.page);
				pop.dismiss();
			}
		});
		cancleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		// 设置背景的透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 70% while the popup is open.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, whether from an option, from cancel or from an outside
				// touch, so the dimming is always undone.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});// 底部展示泡泡效果
		// Shown at the bottom of the window; lv serves only as the anchor view.
		pop.showAtLocation(lv, Gravity.BOTTOM, 0, 0);

	}
}
