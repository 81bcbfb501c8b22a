/*
 * Lists nearby questions in a pull-to-refresh list, loading them page by page and opening a detail
 * screen for a tapped row. getData posts the current location and page number, and on success
 * clears the list for page 1 or appends for later pages before notifying the adapter. The page
 * field advances only after a successful load, so pull-up requests page+1 from that value. The add
 * button opens the compose screen for logged-in users, and any result from that screen reloads
 * page 1.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.WenDaAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.WenDa;
import com.brivanix.qmqclient.service.LocationService;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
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

public class WenDaActivity extends BaseActivity {
	private PullToRefreshListView pLV;
	private ListView listview;
	private WenDaAdapter wendaAdapter;
	/**
	 * The adapter holds this same list, so clearing or appending here followed by
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private ArrayList<WenDa> wendaList = new ArrayList<WenDa>();
	private int page=1;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_wenda;
	}

	@Override
	protected void initGui() {
		pLV = (PullToRefreshListView) findViewById(R.id.wenda_lv);
	}

	@Override
	protected void initAction() {
		// listview is assigned here rather than in initGui, so initData's listener setup relies on
		// this having run first.
		listview = pLV.getRefreshableView();
		// 去除header的分隔线
		listview.setHeaderDividersEnabled(false);
		// 设置listview的分隔线
		listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		listview.setDividerHeight(
				(int)getResources().getDimension(R.dimen.listview_dividerheight));
		wendaAdapter = new WenDaAdapter(this, wendaList);
		listview.setAdapter(wendaAdapter);
		// The first request sends whatever MainApp.LAT_LNG holds at that moment, because location
		// initialisation only starts afterwards.
		getData(page);
		LocationService locationService=new LocationService();
		locationService.initLocation();
	}

	@Override
	protected void initData() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent=new Intent(activity,WenDaDetailActivity.class);
				// One is subtracted because row 0 is treated as the list header.
				intent.putExtra("id", wendaList.get(position-1).getId());
				startActivity(intent);
			}
		});
		pLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(1);
			}
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				getData(page+1);
			}
		});
	}

	// 点击事件监听
	public void click(View v) {
		switch (v.getId()) {
		case R.id.WenDa_top_goback_IV:
			finish();
			break;
		case R.id.WenDa_top_add_IV:
			// 判断是否登录,没登陆就进行自动登录。
			if (MainApp.isLogin) {
				// 进行发帖操作
				startActivityForResult(new Intent(this, WenDaSendActivity.class), CODE);
			} else {
				new LoginService(activity).autoLogin();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Request code that links the compose screen's result back to onActivityResult.
	 */
	private final int CODE=11111;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the compose screen, including cancel, reloads page 1.
		if(requestCode==CODE){
			getData(1);
		}
	}

	private  void getData(final int index){
		RequestParams params=new RequestParams();
		params.put("latitude", MainApp.LAT_LNG.latitude);
		params.put("longitude",MainApp.LAT_LNG.longitude);
		params.put("page", index);
		// Sends status "0" and no member id, unlike the per-member question request.
		params.put("status", "0");
		AsyncHttpClientUtil.post(MainApp.mainApp,API.GET_QUESTION_LIST , params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				JSONLogUtil.print("***首页content****", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg=jsonObj.getString("errorMsg");
					if(errorCode!=null&&errorCode.equals("000000")){
						JSONArray questionListObj=jsonObj.getJSONArray("questionList");
						Gson gson=new Gson();
						List<WenDa> list_wenda=gson.fromJson(questionListObj.toString(), new TypeToken<List<WenDa>>() {}.getType());
						// Page 1 replaces the list; later pages are appended, and the pull mode is
						// never changed here.
						if(index==1){
							wendaList.clear();
						}
						wendaList.addAll(list_wenda);
						wendaAdapter.notifyDataSetChanged();
						pLV.onRefreshComplete();
						// Set only on success, so after a failed pull-up the next pull-up retries
						// the same page.
						page=index;
					}else{
						pLV.onRefreshComplete();
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
								  Throwable arg3) {
				pLV.onRefreshComplete();
				Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Clears the refresh indicator on every outcome, including a JSON parse failure,
				// which neither onSuccess branch reaches.
				pLV.onRefreshComplete();
			}
		});
	}
}
