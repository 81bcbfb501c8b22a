/*
 * Home screen fragment that shows a slideshow, four embedded lists (sites, teaching, free matches,
 * Q&A) and shortcut links to each section. initView finds the views and wires the shortcut, search
 * and add buttons. initAction binds one adapter to each of the four list fields. initData then
 * sends a single POST request and installs item click handlers. The response fills all four lists
 * at once by clearing and refilling the same list objects the adapters hold, so the adapters must
 * exist before a response arrives. onDestroy stops the slideshow's task.
 */
package com.brivanix.qmqclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.AddFriendActivity;
import com.brivanix.qmqclient.activity.CircleActivity;
import com.brivanix.qmqclient.activity.CourseDetailActivity0111;
import com.brivanix.qmqclient.activity.CourseListActivity;
import com.brivanix.qmqclient.activity.DingChangActivity;
import com.brivanix.qmqclient.activity.InviteActivity;
import com.brivanix.qmqclient.activity.SearchActivity1218;
import com.brivanix.qmqclient.activity.SiteInfoActivity1028;
import com.brivanix.qmqclient.activity.WenDaActivity;
import com.brivanix.qmqclient.activity.WenDaDetailActivity;
import com.brivanix.qmqclient.activity.ZiYouYueActivity;
import com.brivanix.qmqclient.activity.ZiYouYueDetailActivity;
import com.brivanix.qmqclient.adapter.SiteListAdapter;
import com.brivanix.qmqclient.adapter.TeachAdapter;
import com.brivanix.qmqclient.adapter.WenDaAdapter;
import com.brivanix.qmqclient.adapter.ZiYouYueListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Site;
import com.brivanix.qmqclient.bean.Teach;
import com.brivanix.qmqclient.bean.WenDa;
import com.brivanix.qmqclient.bean.ZiYouYue;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.adWidget.SlideShowView;
import com.brivanix.qmqclient.widget.noscroll.NoScrollListView;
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

public class FragmentMain_1218 extends BaseFragment implements
		View.OnClickListener {

	// 顶部轮播
	private SlideShowView ssv;
	// 订场列表
	private SiteListAdapter dingchangAdapter;
	// 教学列表
	private TeachAdapter teachAdapter;
	// 自由约列表
	private ZiYouYueListAdapter ziyouyueAdapter;
	// 问答列表
	private WenDaAdapter wendaAdapter;
	
	// NoScrollListView
	private NoScrollListView dingchangNSListView,teachNSListView,ziyouyueNSListView,wendaNSListView;
	// 点击控件
	private TextView dingchangTV, yaoyueTV, ziyouyueTV, teachTV, wendaTV,circleTV;
	
	/**
	 * Every id looked up in initView must exist in this layout, because each found view is used at
	 * once without a null check.
	 */
	public int getMianLayout() {
		return R.layout.fragment_main_1218;
	}
	
	/**
	 * These four lists are never reassigned, only cleared and refilled in getMain, because the
	 * adapters and the click handlers keep references to these exact objects.
	 */
	private ArrayList<WenDa> wendaList = new ArrayList<WenDa>();
	private ArrayList<Teach> teachList = new ArrayList<Teach>();
	private ArrayList<ZiYouYue> ziyouyueList = new ArrayList<ZiYouYue>();
	private ArrayList<Site> dingchangList = new ArrayList<Site>();
	
	@Override
	protected void initView() {
		ssv = (SlideShowView) contentView.findViewById(R.id.fragmentMain_slideshowview);

		dingchangNSListView = (NoScrollListView) contentView.findViewById(R.id.main_dingchang_NSListView);
		teachNSListView = (NoScrollListView) contentView.findViewById(R.id.main_teach_NSListView);
		ziyouyueNSListView = (NoScrollListView) contentView.findViewById(R.id.main_ziyouyue_NSListView);
		wendaNSListView = (NoScrollListView) contentView.findViewById(R.id.main_wenda_NSListView);
		

		// Stops the embedded lists from taking focus; they are for display and item clicks only.
		dingchangNSListView.setFocusable(false);
		teachNSListView.setFocusable(false);
		ziyouyueNSListView.setFocusable(false);
		wendaNSListView.setFocusable(false);

		dingchangTV = (TextView) contentView.findViewById(R.id.fragmentMain_dingchang_TV);
		yaoyueTV = (TextView) contentView.findViewById(R.id.fragmentMain_yaoyue_TV);
		ziyouyueTV = (TextView) contentView.findViewById(R.id.fragmentMain_ziyouyue_TV);
		teachTV = (TextView) contentView.findViewById(R.id.fragmentMain_teach_TV);
		wendaTV = (TextView) contentView.findViewById(R.id.fragmentMain_wenda_TV);
		circleTV = (TextView) contentView.findViewById(R.id.fragmentMain_circle_TV);

		dingchangTV.setOnClickListener(this);
		yaoyueTV.setOnClickListener(this);
		ziyouyueTV.setOnClickListener(this);
		teachTV.setOnClickListener(this);
		wendaTV.setOnClickListener(this);
		circleTV.setOnClickListener(this);

		
		// 搜索
		contentView.findViewById(R.id.main_top_et_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								SearchActivity1218.class);
						intent.putExtra("from", 1);
						startActivity(intent);
					}
				});
		//添加
		contentView.findViewById(R.id.main_top_add_IV).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// When not logged in, the tap only starts an automatic login and does not
						// open the add-friend screen afterwards, so the user must tap again.
						if(!MainApp.isLogin){
							new LoginService(activity).autoLogin();
						}else{
							startActivity(new Intent(activity,AddFriendActivity.class));
						}
					}
				});
	}
	
	@Override
	protected void initAction() {
		// Each adapter wraps the shared list field, so a later notifyDataSetChanged shows whatever
		// getMain has put into that list.
		wendaAdapter = new WenDaAdapter(getActivity(), wendaList);
		teachAdapter = new TeachAdapter(getActivity(), teachList);
		ziyouyueAdapter = new ZiYouYueListAdapter(getActivity(), ziyouyueList);
		
		dingchangAdapter = new SiteListAdapter(getActivity(), dingchangList);


		dingchangNSListView.setAdapter(dingchangAdapter);
		teachNSListView.setAdapter(teachAdapter);
		ziyouyueNSListView.setAdapter(ziyouyueAdapter);
		wendaNSListView.setAdapter(wendaAdapter);
	}

	
	@Override
	protected void initData() {
		super.initData();
		// The request is asynchronous. The item handlers below read the lists only when a row is
		// clicked, so before a response they see empty lists and no rows exist to click.
		getMain();
		
		dingchangNSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into dingchangList, which holds the
				// adapter's rows in the same order.
				JSONLogUtil.log(position+"---"+dingchangList.get(position).getId()+"****传入订场****"+
												dingchangList.get(position).getCategoryId());
				Intent intent = new Intent(activity, SiteInfoActivity1028.class);
				// The site screen receives both the id and the categoryId of the tapped row.
				intent.putExtra("id", dingchangList.get(position).getId());
				intent.putExtra("categoryId", dingchangList.get(position).getCategoryId());
				activity.startActivity(intent);
				
			}
		});
		teachNSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), CourseDetailActivity0111.class);
				intent.putExtra("id", teachList.get(position).getId());
				startActivity(intent);
			}
		});
		ziyouyueNSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						ZiYouYueDetailActivity.class);
				// This screen reads the id under the key "activityId", unlike the other detail
				// screens, which use "id".
				intent.putExtra("activityId", ziyouyueList.get(position).getId());
				startActivity(intent);
			}
		});
		
		wendaNSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, WenDaDetailActivity.class);
				intent.putExtra("id", wendaList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each shortcut label opens its section screen. Clicks from any other view fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.fragmentMain_dingchang_TV:
			getActivity().startActivity(new Intent(getActivity(), DingChangActivity.class));
			break;
		case R.id.fragmentMain_yaoyue_TV:
			getActivity().startActivity(new Intent(getActivity(), InviteActivity.class));
			break;
		case R.id.fragmentMain_ziyouyue_TV:
			getActivity().startActivity(new Intent(getActivity(), ZiYouYueActivity.class));
			break;
		case R.id.fragmentMain_teach_TV:
			getActivity().startActivity(new Intent(getActivity(), CourseListActivity.class));
			break;
		case R.id.fragmentMain_wenda_TV:
			getActivity().startActivity(new Intent(getActivity(), WenDaActivity.class));
			break;
		case R.id.fragmentMain_circle_TV:
			getActivity().startActivity(new Intent(getActivity(), CircleActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网络请求
	 */
	private void getMain() {
		RequestParams params = new RequestParams();
		// The request carries the position currently held in MainApp.LAT_LNG.
		params.put("latitude",MainApp.LAT_LNG.latitude);
		params.put("longitude",MainApp.LAT_LNG.longitude);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_MAIN, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						JSONLogUtil.print("***首页content****", content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							// getString throws JSONException if either key is missing; the catch
							// below only prints it, so the lists stay unchanged. Only errorCode
							// "000000" counts as success; any other code shows errorMsg.
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							if (errorCode != null && errorCode.equals("000000")) {
								//日常门店
								JSONArray rowsObj = jsonObj.getJSONArray("rows");
								//自由约战
								JSONArray activityListObj = jsonObj.getJSONArray("activityList");
								//问答
								JSONArray questionListObj = jsonObj.getJSONArray("questionList");
								//教学
								JSONArray teachingListObj = jsonObj.getJSONArray("teachingList");
								
								//日常门店
								Gson gson = new Gson();
								// The TypeToken keeps the element type, so Gson builds a List of
								// Site objects instead of generic maps. The same pattern follows
								// for the other three lists.
								List<Site> list_site = gson
										.fromJson(
												rowsObj.toString(),
												new TypeToken<List<Site>>() {
												}.getType());
								//自由约战
								List<ZiYouYue> list_ziyouyue = gson
										.fromJson(
												activityListObj.toString(),
												new TypeToken<List<ZiYouYue>>() {
												}.getType());
								//问答
								List<WenDa> list_wenda = gson
										.fromJson(
												questionListObj.toString(),
												new TypeToken<List<WenDa>>() {
												}.getType());
								
								//教学
								List<Teach> list_teach = gson
										.fromJson(
												teachingListObj.toString(),
												new TypeToken<List<Teach>>() {
												}.getType());
								
								// Lists are cleared before addAll so a reload replaces the rows
								// instead of appending duplicates. All parsing is done before this
								// point.
								dingchangList.clear();
								wendaList.clear();
								ziyouyueList.clear();
								teachList.clear();

								dingchangList.addAll(list_site);
								wendaList.addAll(list_wenda);
								ziyouyueList.addAll(list_ziyouyue);
								teachList.addAll(list_teach);
								
								// Adapters are notified only after all four lists are refilled, so
								// every list redraws from complete data.
								dingchangAdapter.notifyDataSetChanged();
								wendaAdapter.notifyDataSetChanged();
								ziyouyueAdapter.notifyDataSetChanged();
								teachAdapter.notifyDataSetChanged();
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
						Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
					}
				});
	}
	
	
	/**
	 * Cancels the slideshow's task so it does not keep running after the fragment is destroyed.
	 * ssv is set in initView.
	 */
	public void onDestroy() {
		super.onDestroy();
		ssv.cancelGetListTask();
	}
}
