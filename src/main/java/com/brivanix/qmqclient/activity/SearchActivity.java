/*
 * Lets the user search either venues or members by keyword and pages the results into one
 * pull-to-refresh list. The keyword is never typed here: tapping the top box opens
 * SearchKeyActivity for a result, and onActivityResult stores the returned key in curKey and runs
 * a fresh search. search() picks searchSite or searchUser from type and decides which page to ask
 * for. Each success handler then refills or extends list_site or list_user and records the page in
 * siteIndex or userIndex. The two tabs swap type and the adapter, while the two popups set
 * categoryId and sex and close themselves.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.MemberAdapter;
import com.brivanix.qmqclient.adapter.SiteListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.Site;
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
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

	// 顶部搜索框
	private EditText et_top;

	// 场馆，用户切换
	private TextView tv_site, tv_user;

	// 场地类型选择
	private LinearLayout lay_select;
	// 上方的分隔线
	private View top_line;

	// 运动类型选择
	private TextView tv_selectcategory;
	private ImageView iv_selectcategory;
	/**
	 * Holds the label of the chosen sport option, and "全部" is the label the all option stores.
	 */
	private String categoryId = "全部";

	// 性别选择
	private TextView tv_selectsex;
	private ImageView iv_selectsex;

	/**
	 * -1 is stored by the all option of the sex popup, and 0 and 1 by its other two options.
	 */
	private int sex=-1;
	
	/**
	 * Shows whichever adapter matches type, and shows emptyview when that adapter has no rows.
	 */
	private PullToRefreshListView lv;
	private TextView emptyview;

	private SiteListAdapter siteAdapter;
	private MemberAdapter userAdapter;

	/**
	 * These lists belong to the adapters built in initGui, so the search handlers change them in
	 * place and notify rather than reassigning them.
	 */
	private List<Member> list_user = new ArrayList<Member>();
	private List<Site> list_site = new ArrayList<Site>();

	/** 表示当前为搜索场地或者用户，搜索场地为1，搜索用户为2 */
	private int type = 1;

	/**
	 * Last page loaded per mode. A load-more asks for this value plus one, and a fresh search sets
	 * it back to 1 once page 1 arrives.
	 */
	private int userIndex = 1;
	private int siteIndex = 2;
	/** 当前的搜索关键字 */
	private String curKey = "";

	@Override
	protected int getContentLayout() {
		return R.layout.activity_search;
	}

	@Override
	protected void initGui() {

		et_top = (EditText) findViewById(R.id.search_et_top);
		// Not focusable, so a tap reaches click() and opens SearchKeyActivity instead of raising
		// the keyboard.
		et_top.setFocusable(false);

		tv_site = (TextView) findViewById(R.id.search_tv_site);
		tv_user = (TextView) findViewById(R.id.search_tv_user);
		tv_user.setSelected(false);
		tv_site.setSelected(true);

		lay_select = (LinearLayout) findViewById(R.id.search_lay_select);
		lay_select.setVisibility(View.GONE);

		top_line = findViewById(R.id.search_topline);

		tv_selectcategory = (TextView) findViewById(R.id.search_tv_selectcategory);
		iv_selectcategory = (ImageView) findViewById(R.id.search_iv_selectcateogry);

		tv_selectsex = (TextView) findViewById(R.id.search_tv_selectsex);
		iv_selectsex = (ImageView) findViewById(R.id.search_iv_selectsex);

		lv = (PullToRefreshListView) findViewById(R.id.search_lv);
		emptyview = (TextView) findViewById(R.id.empty_view);
		lv.setEmptyView(emptyview);

		// Only pulling up at the end is enabled, and that fires onPullUpToRefresh to load the next
		// page.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		siteAdapter = new SiteListAdapter(activity, list_site);
		userAdapter = new MemberAdapter(activity, list_user);
		// Site mode is the starting state, matching type 1 and the selected tv_site.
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
				search(true);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//起始位置为1
				if (type==1) {
					Intent intent=new Intent(activity,SiteInfoActivity1028.class);
					intent.putExtra("id", list_site.get(position-1).getId());
					activity.startActivity(intent);
				}else if (type==2) {
					Intent intent=new Intent(activity,UserDetailActivity1027.class);
					intent.putExtra("member", list_user.get(position-1));
					startActivity(intent);
				}
			}
			
		});
		
	}

	@Override
	protected void initData() {

	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a result that SearchKeyActivity ends with result code 2 carries a key. The back
		// button ends that screen without setting a result, and the short-circuit keeps data from
		// being read in that case.
		if (requestCode==2 && resultCode==2) {
			String key=data.getStringExtra("curKey");
			// An empty key leaves the previous search and its list untouched.
			if (!key.equals("")) {
				curKey=key;
				et_top.setText(curKey);
				
				search(false);
			}
		}
		
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();

			break;

		case R.id.search_et_top:
			Intent intent=new Intent(activity,SearchKeyActivity.class);
			intent.putExtra("curKey", curKey);
			// Request code 2 is the one onActivityResult matches, and the current key is passed so
			// the input screen can prefill it.
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.fade_ins,R.anim.fade_outs);
			break;

		case R.id.search_tv_site:
			tv_user.setSelected(false);
			tv_site.setSelected(true);
			lay_select.setVisibility(View.GONE);
			// Switching tab requests page 1 of the other mode for the same curKey, then shows that
			// mode's adapter.
			type = 1;
			
			search(false);
			
			lv.setAdapter(siteAdapter);
			break;

		case R.id.search_tv_user:
			tv_site.setSelected(false);
			tv_user.setSelected(true);
			lay_select.setVisibility(View.GONE);
			type = 2;
			
			search(false);
			
			lv.setAdapter(userAdapter);
			break;

		case R.id.search_lay_selectcategory:
			showpop_selectcategory();
			break;

		case R.id.search_lay_selectsex:
			showpop_selectsex();
			break;

		default:
			break;
		}
	}

	/**
	 * Drops down under top_line with the sport options. Choosing one stores its label and closes
	 * the window, and any dismissal restores the black label and down arrow that opening replaced.
	 */
	private void showpop_selectcategory() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_selectcategory, null);
		// A background drawable is set so outside touches can dismiss the window.
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		view.findViewById(R.id.pop_selectcategory_outside)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		view.findViewById(R.id.pop_selectcategory_all).setOnClickListener(
				new CategoryItemClick("全部", pop));
		view.findViewById(R.id.pop_selectcategory_football).setOnClickListener(
				new CategoryItemClick("足球", pop));
		view.findViewById(R.id.pop_selectcategory_basketball)
				.setOnClickListener(new CategoryItemClick("篮球", pop));
		view.findViewById(R.id.pop_selectcategory_billiards)
				.setOnClickListener(new CategoryItemClick("台球", pop));
		view.findViewById(R.id.pop_selectcategory_tennis).setOnClickListener(
				new CategoryItemClick("网球", pop));
		view.findViewById(R.id.pop_selectcategory_badmition)
				.setOnClickListener(new CategoryItemClick("羽毛球", pop));
		view.findViewById(R.id.pop_selectcategory_pingpong)
				.setOnClickListener(new CategoryItemClick("乒乓球", pop));

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tv_selectcategory.setTextColor(getResources().getColor(
						R.color.app_text_black));
				iv_selectcategory.setImageResource(R.drawable.arrow_down_gray);
			}
		});

		pop.showAsDropDown(top_line);
		tv_selectcategory.setTextColor(getResources().getColor(
				R.color.title_bg_color));
		iv_selectcategory.setImageResource(R.drawable.arrow_up);
	}

	/**
	 * Bound to one category option, it keeps the popup so that choosing also closes it.
	 */
	class CategoryItemClick implements View.OnClickListener {
		private String id;
		private PopupWindow pop;

		public CategoryItemClick(String categoryId, PopupWindow pop) {
			this.id = categoryId;
			this.pop = pop;
		}

		@Override
		public void onClick(View v) {
			pop.dismiss();
			SearchActivity.this.categoryId = id;
			
		}
	}

	/**
	 * Follows the same pattern as the category popup but fills the height, with its three options
	 * mapped to -1, 0 and 1.
	 */
	private void showpop_selectsex() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_selectsex1020, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		view.findViewById(R.id.pop_selectsex_outside).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		view.findViewById(R.id.pop_selectsex_all).setOnClickListener(
				new SexItemClick(-1, pop));
		view.findViewById(R.id.pop_selectsex_man).setOnClickListener(
				new SexItemClick(0, pop));
		view.findViewById(R.id.pop_selectsex_woman).setOnClickListener(
				new SexItemClick(1, pop));

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tv_selectsex.setTextColor(getResources().getColor(
						R.color.app_text_black));
				iv_selectsex.setImageResource(R.drawable.arrow_down_gray);
			}
		});

		pop.showAsDropDown(top_line);
		tv_selectsex.setTextColor(getResources().getColor(
				R.color.title_bg_color));
		iv_selectsex.setImageResource(R.drawable.arrow_up);
	}

	class SexItemClick implements View.OnClickListener {
		private int s;
		private PopupWindow pop;

		public SexItemClick(int sex, PopupWindow pop) {
			this.s = sex;
			this.pop = pop;
		}

		@Override
		public void onClick(View v) {
			pop.dismiss();
			SearchActivity.this.sex = s;
		}
	}
	
	/**
	 * 搜索
	 */
	private void search(boolean isLoadMore) {
		// Nothing is requested without a keyword. A fresh search always asks for page 1, and a
		// load-more asks for the stored page plus one, so userIndex 3 leads to page 4.
		if (!curKey.equals("")) {
			if (type == 1) {
				if (isLoadMore) {
					searchSite(siteIndex + 1);
				} else {
					searchSite(1);
				}
			} else if (type == 2) {
				if (isLoadMore) {
					searchUser(userIndex + 1);
				} else {
					searchUser(1);
				}
			}
		}
	}

	/**
	 * 搜索用户
	 */
	private void searchUser(final int index) {
		// Posts the page number and memberName. The handler's behaviour depends on whether index
		// is 1.
		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("memberName", curKey);

		JSONLogUtil.print("搜索用户params", params);

		AsyncHttpClientUtil.post(MainApp.mainApp, API.SEARCH_USER,
				params, new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// Only the first page shows the blocking prompt, because later pages come
						// from pulling up the list.
						if (index == 1) {
							ProcessingPrompt.show(activity, "搜索中...");
						}
					};

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("搜索用户content", content);

						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// Only "000000" counts as success. Any other code shows errorMsg and
							// leaves the list and userIndex unchanged.
							if (errorCode.equals("000000")) {
								JSONArray jsonMemberList = jsonObj
										.getJSONArray("memberList");
								Gson gson = new Gson();
								List<Member> list = gson.fromJson(
										jsonMemberList.toString(),
										new TypeToken<List<Member>>() {
										}.getType());

								// Page 1 replaces the list and later pages append, so the list
								// holds pages 1 to index in order.
								if (index == 1) {
									list_user.removeAll(list_user);
								}
								list_user.addAll(list);
								userAdapter.notifyDataSetChanged();

								// An empty page 1 means nothing matched, and an empty later page
								// means the end was reached. userIndex still moves to that page.
								if (list.size() == 0) {
									if (index == 1) {
										Toast.makeText(MainApp.mainApp,
												"未能找到相关的用户",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MainApp.mainApp,
												"已无更多相关的用户",
												Toast.LENGTH_SHORT).show();
									}
								}
								// Recorded only after a parsed success, so a failed or unparsable
								// response leaves the next load-more asking for the same page.
								userIndex = index;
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

					}

					@Override
					public void onFinish() {
						// Runs after success or failure, so the prompt and the pull-up indicator
						// are cleared either way.
						ProcessingPrompt.dismiss();
						lv.onRefreshComplete();
					}

				});
	}

	/**
	 * 搜索场地
	 */
	private void searchSite(final int index) {

		// Mirrors searchUser with the name parameter and the rows array. Parsing, paging and toast
		// rules are the same, with siteIndex recording the page.
		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("name", curKey);

		JSONLogUtil.print("搜索场馆params", params);

		AsyncHttpClientUtil.post(MainApp.mainApp, API.SEARCH_SITE,
				params, new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						if (index == 1) {
							ProcessingPrompt.show(activity, "搜索中");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("搜索场馆content", content);

						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode.equals("000000")) {
								JSONArray jsonrows = jsonObj
										.getJSONArray("rows");
								Gson gson = new Gson();
								List<Site> list = gson
										.fromJson(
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
												"未能找到相关的场馆",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(MainApp.mainApp,
												"已无更多相关的场馆",
												Toast.LENGTH_SHORT).show();
									}
								}
								siteIndex = index;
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
					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
						lv.onRefreshComplete();
					}

				});
	}

}
