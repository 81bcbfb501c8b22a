/*
 * Runs keyword searches for sites, users or topics and shows paged results in one pull-to-refresh
 * list. A keyword and type arrive either from SearchKeyActivity1218 through onActivityResult or,
 * when the "from" extra is 2, straight from the launching intent as a user search. search() picks
 * one of three request methods from curType. Each posts the page number and keyword, parses the
 * JSON reply with Gson into its own list, and refreshes the matching adapter. curKey, curType and
 * pageIndex are shared by all paths, and pageIndex only advances after a reply whose errorCode is
 * "000000", so a failed page is requested again on the next pull.
 */
package com.brivanix.qmqclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.MemberAdapter;
import com.brivanix.qmqclient.adapter.SiteListAdapter;
import com.brivanix.qmqclient.adapter.WenDaAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.Site;
import com.brivanix.qmqclient.bean.WenDa;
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
 * 搜索
 * 
 */
public class SearchActivity1218 extends BaseActivity {

	/**
	 * Empty until a keyword arrives; search() sends nothing while it stays empty.
	 */
	private String curKey = "";// 关键字
	/**
	 * Holds one of the TYPE_ constants below and decides which adapter, list, request and detail
	 * screen are used.
	 */
	private int curType = 0;// 搜索的类型
	public static final int TYPE_SITE = 0;// 0：场馆
	public static final int TYPE_USER = 1;// 1、用户
	public static final int TYPE_TOPIC = 2;// 2、话题
	/**
	 * Request code for SearchKeyActivity1218; onActivityResult only reacts to results carrying
	 * this code.
	 */
	private final int REQEST_EDITKEY = 2;

	private TextView tv_search;

	private PullToRefreshListView lv;
	private TextView emptyview;

	private MemberAdapter userAdapter;
	private SiteListAdapter siteAdapter;
	/**
	 * One adapter per type; only the one matching curType is attached to the list at a time.
	 */
	private WenDaAdapter topicAdapter;

	/**
	 * Backing lists handed to the adapters above; they are cleared or appended in place rather
	 * than replaced, so each adapter keeps seeing its own list.
	 */
	private List<Member> list_user = new ArrayList<Member>();
	private List<Site> list_site = new ArrayList<Site>();
	private List<WenDa> list_wenda = new ArrayList<WenDa>();

	/**
	 * Last page that loaded successfully; a pull-up asks for pageIndex + 1, and a successful
	 * first-page reply sets it back to 1.
	 */
	private int pageIndex = 1;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_search1218;
	}

	@Override
	protected void initGui() {

		tv_search = (TextView) findViewById(R.id.tv_search);

		lv = (PullToRefreshListView) findViewById(R.id.search_lv);
		emptyview = (TextView) findViewById(R.id.empty_view);

		// The empty TextView is shown by the list when the attached adapter has no rows.
		lv.setEmptyView(emptyview);
		// Only pulling up from the end is enabled, which serves as the load-more gesture; the
		// pull-down callback stays empty.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		siteAdapter = new SiteListAdapter(activity, list_site);
		userAdapter = new MemberAdapter(activity, list_user);
		topicAdapter = new WenDaAdapter(activity, list_wenda);

		// curType starts at TYPE_SITE, so the site adapter is attached first.
		lv.setAdapter(siteAdapter);
	}

	@Override
	protected void initAction() {
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Load more: requests the page after pageIndex for the current type.
				search(true);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one relative to the data lists (position 1 is
				// index 0), so each branch reads position - 1; curType picks the list and the
				// detail screen.
				if (curType == TYPE_SITE) {
					Intent intent = new Intent(activity,
							SiteInfoActivity1028.class);
					intent.putExtra("id", list_site.get(position - 1).getId());
					startActivity(intent);
				} else if (curType == TYPE_USER) {
					Intent intent = new Intent(activity,
							UserDetailActivity.class);
					intent.putExtra("memberId", list_user.get(position - 1)
							.getId());
					startActivity(intent);
				} else if (curType == TYPE_TOPIC) {
					Intent intent = new Intent(activity,
							WenDaDetailActivity.class);
					intent.putExtra("id",
							list_wenda.get(position - 1).getId());
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void initData() {
		// -1 when no extra is given, which falls to the default case and leaves the screen idle
		// with no key.
		int from = getIntent().getIntExtra("from", -1);
		switch (from) {
		// 1 opens the keyword screen at once; the search starts when it returns through
		// onActivityResult.
		case 1:
			startActivityForResult(new Intent(activity,
					SearchKeyActivity1218.class), REQEST_EDITKEY);

			overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
			break;
		// 2 runs a user search straight away for the key carried by the intent, skipping the
		// keyword screen.
		case 2:
			curKey = getIntent().getStringExtra("curKey");
			curType = TYPE_USER;
			tv_search.setText(curKey);
			lv.setAdapter(userAdapter);
			search(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the keyword screen, or returning an empty key, leaves the current key and
		// results untouched.
		if (requestCode == REQEST_EDITKEY && resultCode == Activity.RESULT_OK) {
			String key = data.getStringExtra("curKey");
			if (!TextUtils.isEmpty(key)) {
				curKey = key;
				tv_search.setText(curKey);
				// The type defaults to TYPE_SITE when the result carries none.
				curType = data.getIntExtra("curType", 0);
				// Swapping the adapter and clearing its list before the request keeps results of a
				// previous keyword from showing while the first page loads.
				if (curType == TYPE_SITE) {
					lv.setAdapter(siteAdapter);
					list_site.clear();
					siteAdapter.notifyDataSetChanged();
				} else if (curType == TYPE_USER) {
					lv.setAdapter(userAdapter);
					list_user.clear();
					userAdapter.notifyDataSetChanged();
				} else if (curType == TYPE_TOPIC) {
					lv.setAdapter(topicAdapter);
					list_wenda.clear();
					topicAdapter.notifyDataSetChanged();
				}
				// Reset so later pull-ups continue from the new search's first page.
				pageIndex = 1;
				search(false);
			}
		}
	}

	/**
	 * Back closes the screen; tapping the keyword opens the keyword screen prefilled with curKey,
	 * and its choice comes back through onActivityResult.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_search:
			Intent intent = new Intent(activity, SearchKeyActivity1218.class);
			intent.putExtra("curKey", curKey);
			startActivityForResult(intent, REQEST_EDITKEY);

			overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
			break;
		default:
			break;
		}
	}

	/**
	 * Routes to the request for curType: a fresh search asks for page 1, a load-more for pageIndex
	 * + 1. An empty key sends nothing, and a type outside the three constants matches no branch.
	 */
	private void search(boolean isLoadMore) {
		if (curKey.equals("")) {
		} else {
			if (curType == TYPE_SITE) {
				if (isLoadMore) {
					searchSite(pageIndex + 1);
				} else {
					searchSite(1);
				}
			} else if (curType == TYPE_USER) {
				if (isLoadMore) {
					searchUser(pageIndex + 1);
				} else {
					searchUser(1);
				}
			} else if (curType == TYPE_TOPIC) {
				if (isLoadMore) {
					searchTopic(pageIndex + 1);
				} else {
					searchTopic(1);
				}
			}
		}
	}

	/**
	 * 搜索会员
	 */
	private void searchUser(final int index) {
		// The keyword goes in as memberName with the page number; the reply is read for errorCode,
		// errorMsg and a memberList array.
		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("memberName", curKey);
		JSONLogUtil.print("\u641c\u7d22\u7528\u6237params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.SEARCH_USER, params,
				new TextHttpResponseHandler() {
					public void onStart() {
						// The blocking prompt appears only for a first-page search; load-more
						// requests show none.
						if (index == 1) {
							ProcessingPrompt.show(activity, "\u641c\u7d22\u4e2d...");
						}
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("\u641c\u7d22\u7528\u6237content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							// getString throws if either field is missing, which lands in the
							// catch below and leaves the list unchanged.
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray jsonMemberList = jsonObj
										.getJSONArray("memberList");
								Gson gson = new Gson();
								List<Member> list = gson.fromJson(
										jsonMemberList.toString(),
										new TypeToken<List<Member>>() {
										}.getType());
								// Page 1 replaces the current results; later pages append to them.
								if (index == 1) {
									list_user.removeAll(list_user);
								}
								list_user.addAll(list);
								userAdapter.notifyDataSetChanged();
								// An empty page gets one toast on a first-page search and a
								// different one on a later page.
								if (list.size() == 0) {
									if (index == 1) {
										Toast.makeText(MainApp.mainApp,
												"\u672a\u80fd\u627e\u5230\u76f8\u5173\u7684\u7528\u6237",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MainApp.mainApp,
												"\u5df2\u65e0\u66f4\u591a\u76f8\u5173\u7684\u7528\u6237",
												Toast.LENGTH_SHORT).show();
									}
								}
								// Stored only here, after a successful reply, so pageIndex never
								// points at a page that failed to load.
								pageIndex = index;
							} else {
								// Other codes show the server's errorMsg and leave both the list
								// and pageIndex as they were.
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Network or HTTP failures only show a toast; onFinish still runs
						// afterwards.
						Toast.makeText(MainApp.mainApp, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, closing the prompt and ending the
						// pull-up animation so another pull can start.
						ProcessingPrompt.dismiss();
						lv.onRefreshComplete();
					}
				});
	}

	/**
	 * 搜索场馆
	 */
	private void searchSite(final int index) {
		// Same flow as searchUser, with the keyword sent as name and results read from a rows
		// array into list_site.
		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("name", curKey);
		JSONLogUtil.print("\u641c\u7d22\u573a\u9986params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.SEARCH_SITE, params,
				new TextHttpResponseHandler() {
					public void onStart() {
						if (index == 1) {
							ProcessingPrompt.show(activity, "\u641c\u7d22\u4e2d");
						}
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("\u641c\u7d22\u573a\u9986content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray jsonrows = jsonObj
										.getJSONArray("rows");
								Gson gson = new Gson();
								List<Site> list = gson.fromJson(
										jsonrows.toString(),
										new TypeToken<List<Site>>() {
										}.getType());
								if (index == 1) {
									list_site.removeAll(list_site);
								}
								list_site.addAll(list);
								siteAdapter.notifyDataSetChanged();
								if (list.size() == 0) {
									if (index == 1) {
										Toast.makeText(MainApp.mainApp,
												"\u672a\u80fd\u627e\u5230\u76f8\u5173\u7684\u573a\u9986",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MainApp.mainApp,
												"\u5df2\u65e0\u66f4\u591a\u76f8\u5173\u7684\u573a\u9986",
												Toast.LENGTH_SHORT).show();
									}
								}
								pageIndex = index;
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(MainApp.mainApp, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
						lv.onRefreshComplete();
					}
				});
	}

	/**
	 * 搜索话题
	 */
	private void searchTopic(final int index) {
		// Same flow as searchUser, with the keyword sent as content and results read from a
		// questionList array into list_wenda; this one empties its list with clear().
		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("content", curKey);
		JSONLogUtil.print("\u641c\u7d22\u8bdd\u9898params", params);
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.SEARCH_TOPIC, params,
				new TextHttpResponseHandler() {
					public void onStart() {
						if (index == 1) {
							ProcessingPrompt.show(activity, "\u641c\u7d22\u4e2d");
						}
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("\u641c\u7d22\u8bdd\u9898content", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray questionListObj = jsonObj
										.getJSONArray("questionList");
								Gson gson = new Gson();
								List<WenDa> list = gson.fromJson(
										questionListObj.toString(),
										new TypeToken<List<WenDa>>() {
										}.getType());
								if (index == 1) {
									list_wenda.clear();
								}
								list_wenda.addAll(list);
								topicAdapter.notifyDataSetChanged();
								if (list.size() == 0) {
									if (index == 1) {
										Toast.makeText(MainApp.mainApp,
												"\u672a\u80fd\u627e\u5230\u76f8\u5173\u7684\u8bdd\u9898",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MainApp.mainApp,
												"\u5df2\u65e0\u66f4\u591a\u76f8\u5173\u7684\u8bdd\u9898",
												Toast.LENGTH_SHORT).show();
									}
								}
								pageIndex = index;
							} else {
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(MainApp.mainApp, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
						lv.onRefreshComplete();
					}
				});
	}

}
