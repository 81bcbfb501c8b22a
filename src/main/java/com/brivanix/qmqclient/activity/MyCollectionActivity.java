/*
 * Lists the venues the user has collected, loaded page by page from the collection endpoint into
 * list_collection, which SiteListAdapter displays. initData loads page 1, and pulling up from the
 * end of the list requests the next page. A page with fewer than 10 rows switches pull-to-refresh
 * off. Tapping a row opens SiteInfoActivity1028 for that venue, while a long press asks for
 * confirmation before posting to the collection endpoint. The row is removed locally only after
 * the server reports success.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.SiteListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Site;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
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

public class MyCollectionActivity extends BaseActivity {

	private PullToRefreshListView	lv;
	/**
	 * Backs the adapter, which holds this same list, so it is only changed in place and each
	 * change is followed by notifyDataSetChanged.
	 */
	private List<Site>				list_collection	= new ArrayList<Site>();
	private SiteListAdapter			adapter;
	/**
	 * Last page loaded successfully; it advances only inside onSuccess, so after a failed request
	 * the next pull asks for the same page again.
	 */
	private int						page			= 1;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_mycollection;
	}

	@Override
	protected void initGui() {
		lv = (PullToRefreshListView) findViewById(R.id.mycollection_lv);
		TextView tv_empty = (TextView) findViewById(R.id.empty_view);
		lv.setEmptyView(tv_empty);
		// Only pulling from the end is enabled, so the list grows by appending pages and there is
		// no pull-down reload, which is why onPullDownToRefresh is empty.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new SiteListAdapter(activity, list_collection);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getCollection(page + 1);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions here are one ahead of list_collection indices, so position - 1
				// picks the tapped site; sites without an id are not opened.
				if (list_collection.get(position - 1).getId() != null) {
					Intent intent = new Intent(activity, SiteInfoActivity1028.class);
					intent.putExtra("id", list_collection.get(position - 1).getId());
					intent.putExtra("categoryId", list_collection.get(position - 1).getCategoryId());
					startActivity(intent);
				}
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog(activity).builder().setTitle("取消收藏").setMsg("确定取消该收藏？")
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Same one-step shift as taps: list position 1 maps to
								// list_collection index 0.
								collection(position - 1);
							}
						}).show();
				return true;
			}
		});

	}

	@Override
	protected void initData() {
		getCollection(1);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.mycollection_tv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter page shadows the field; the field is set from it only after a successful
	 * response.
	 */
	private void getCollection(final int page) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_MY_COLLECTION, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				// The blocking prompt appears only on the first load; later pages show just the
				// pull-to-refresh state.
				if (page == 1) {
					ProcessingPrompt.show(activity, "正在获取收藏...");
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						JSONArray jsonSiteList = jsonObj.getJSONArray("rows");
						Gson gson = new Gson();
						List<Site> list = gson.fromJson(jsonSiteList.toString(), new TypeToken<List<Site>>() {
						}.getType());
						for (Site site : list) {
							JSONLogUtil.print("收藏的场馆", site.toString());
						}
						// Pages are appended, never replaced, so rows stay in the order they were
						// requested.
						list_collection.addAll(list);
						adapter.notifyDataSetChanged();
						// a page shorter than 10 is the last one, so stop loading more
						if (list.size() < 10) {
							lv.onRefreshComplete();
							// Once disabled, no further pull-up can call getCollection. For
							// example, 10 rows on page 1 keep loading on, while 4 rows on page 2
							// turn it off.
							lv.setMode(PullToRefreshBase.Mode.DISABLED);
						}
						MyCollectionActivity.this.page = page;
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				MainApp.showError("网络请求失败");
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the prompt and the refresh indicator are
				// always cleared.
				ProcessingPrompt.dismiss();
				lv.onRefreshComplete();
			}
		});
	}

	private void collection(final int position) {
		RequestParams params = new RequestParams();
		// The long-pressed site's id is sent as stadiumId. The same index is used again in
		// onSuccess, so the list must not change between the two.
		params.put("stadiumId", list_collection.get(position).getId().toString());
		AsyncHttpClientUtil.post(MainApp.mainApp, API.COLLECTION, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				JSONLogUtil.print("取消收藏", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						JSONLogUtil.log("*********   取消收藏成功   ********");
						// Removal waits for the server's confirmation, so a failed or non-success
						// response leaves the row visible.
						list_collection.remove(position);
						adapter.notifyDataSetChanged();
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

			}
		});
	}

}
