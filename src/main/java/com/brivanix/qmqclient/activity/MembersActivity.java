package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.MemberAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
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
 * @Description: 成员列表页面 
 */
public class MembersActivity extends BaseActivity {
	private TextView tv_title;
	private View top_line;
	private TextView tv_selectcategory;
	private ImageView iv_selectcategory;
	private TextView tv_selectsex;
	private ImageView iv_selectsex;
	private PullToRefreshListView lv;
	private List<Member> list_member = new ArrayList<Member>();
	private MemberAdapter adapter;
	/**
	 * Stays -1 until initData reads it; any value outside 1 to 4 leaves url empty and skips
	 * loading.
	 */
	private int type = -1;
	private String url = "";
	private String status;	//关注状态
	/**
	 * The value "全部" means no category filter, and getMembers then omits the categoryId parameter.
	 */
	private String categoryId = "全部";	//项目
	/**
	 * The value -1 means no sex filter and is never sent; 0 and 1 are sent as the sex parameter.
	 */
	private int sex = -1; 	//性别
	/**
	 * The last page loaded successfully; it changes only in onSuccess, so a failed pull-up retries
	 * the same next page.
	 */
	private int page = 1;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_members;
	}

	@Override
	protected void initGui() {
		tv_title = (TextView) findViewById(R.id.members_tv_title);
		top_line = findViewById(R.id.fans_topline);
		tv_selectcategory = (TextView) findViewById(R.id.fans_tv_selectcategory);
		iv_selectcategory = (ImageView) findViewById(R.id.fans_iv_selectcateogry);
		tv_selectsex = (TextView) findViewById(R.id.fans_tv_selectsex);
		iv_selectsex = (ImageView) findViewById(R.id.fans_iv_selectsex);
		TextView emptyview = (TextView) findViewById(R.id.empty_view);
		lv = (PullToRefreshListView) findViewById(R.id.fans_lv);
		lv.setEmptyView(emptyview);
		adapter = new MemberAdapter(activity, list_member);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down does nothing; only pull-up loads, asking for the page after the last
				// one loaded.
				getMembers(page+1);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(activity,UserDetailActivity1027.class);
				intent.putExtra("member", list_member.get(position-1));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// An explicit "type" extra wins. Without it, a TITLE of "粉丝" gives 2 (my followers) and
		// any other title, or none, gives 1.
		type = getIntent().getIntExtra("type", "粉丝".equals(getIntent().getStringExtra("TITLE")) ? 2 : 1);
		JSONLogUtil.log("******* type="+type+"(1 我关注的人 2 关注我的人 3 参与过的人 4 附近的人 *******");
		if(type == 1){
			tv_title.setText("我关注的人");
			url = API.GET_MY_ATTATIONS;
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}else if(type == 2){
			tv_title.setText("关注我的人");
			url = API.GET_MY_FANS;
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}else if(type == 3){
			tv_title.setText("参与过的人");
			url = API.GET_TOGATHER_PLAY;
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}else if(type == 4){
			tv_title.setText("附近的人");
			url = API.GET_NEARBY_USER;
			lv.setMode(PullToRefreshBase.Mode.DISABLED);
		}else{
			// Returns before any request, so the list stays empty and the default title text
			// remains.
			return;
		}
		getMembers(1);
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.fans_tv_back:
			finish();
			break;
		case R.id.fans_lay_selectcategory:
			showpop_selectcategory();
			break;
		case R.id.fans_lay_selectsex:
			showpop_selectsex();
			break;
		}
	}

	private void showpop_selectcategory() {
		View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_selectcategory, null);
		// Focusable, and together with the background drawable and outside touch, a touch outside
		// the popup dismisses it. The category popup wraps its content height, while the sex popup
		// fills the screen.
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		view.findViewById(R.id.pop_selectcategory_outside).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		view.findViewById(R.id.pop_selectcategory_all).setOnClickListener(new CategoryItemClick("全部", pop));
		view.findViewById(R.id.pop_selectcategory_football).setOnClickListener(new CategoryItemClick("足球",pop));
		view.findViewById(R.id.pop_selectcategory_basketball).setOnClickListener(new CategoryItemClick("篮球",pop));
		view.findViewById(R.id.pop_selectcategory_billiards).setOnClickListener(new CategoryItemClick("台球",pop));
		view.findViewById(R.id.pop_selectcategory_tennis).setOnClickListener(new CategoryItemClick("网球",pop));
		view.findViewById(R.id.pop_selectcategory_badmition).setOnClickListener(new CategoryItemClick("羽毛球",pop));
		view.findViewById(R.id.pop_selectcategory_pingpong).setOnClickListener(new CategoryItemClick("乒乓球",pop));
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_selectcategory.setTextColor(getResources().getColor(R.color.app_text_black));
				iv_selectcategory.setImageResource(R.drawable.arrow_down_gray);
			}
		});
		// Drops down below top_line. The header is highlighted while the popup is open, and the
		// dismiss listener restores the grey text and down arrow however the popup closes.
		pop.showAsDropDown(top_line);
		tv_selectcategory.setTextColor(getResources().getColor(R.color.title_bg_color));
		iv_selectcategory.setImageResource(R.drawable.arrow_up);
	}
	
	private void showpop_selectsex() {
		View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_selectsex1020, null);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		view.findViewById(R.id.pop_selectsex_outside).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		view.findViewById(R.id.pop_selectsex_all).setOnClickListener(new SexItemClick(-1, pop));
		view.findViewById(R.id.pop_selectsex_man).setOnClickListener(new SexItemClick(0, pop));
		view.findViewById(R.id.pop_selectsex_woman).setOnClickListener(new SexItemClick(1, pop));
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_selectsex.setTextColor(getResources().getColor(R.color.app_text_black));
				iv_selectsex.setImageResource(R.drawable.arrow_down_gray);
			}
		});
		pop.showAsDropDown(top_line);
		tv_selectsex.setTextColor(getResources().getColor(R.color.title_bg_color));
		iv_selectsex.setImageResource(R.drawable.arrow_up);
	}

	/**
	 * Each instance carries one fixed category name. A tap closes the popup, stores the name as
	 * the filter and reloads from page 1, replacing the list.
	 */
	class CategoryItemClick implements View.OnClickListener{
		private String id;
		private PopupWindow pop;
		public CategoryItemClick(String id,PopupWindow pop) {
			this.id = id;
			this.pop = pop;
		}
		@Override
		public void onClick(View v) {
			pop.dismiss();
			categoryId = id;
			getMembers(1);
		}
	}
	
	/**
	 * Same pattern as CategoryItemClick, for sex: -1 means all, 0 means man and 1 means woman.
	 */
	class SexItemClick implements View.OnClickListener{
		private int s;
		private PopupWindow pop;
		public SexItemClick(int sex,PopupWindow pop) {
			this.s = sex;
			this.pop = pop;
		}
		@Override
		public void onClick(View v) {
			pop.dismiss();
			sex = s;
			getMembers(1);
		}
	}
	
	/**
	 * Index 1 means a fresh load that replaces the list; a higher index appends to it. Example:
	 * with page 2, a pull-up calls index 3. If 7 members come back, they are appended, pull-up is
	 * turned off because 7 is fewer than 10, and page becomes 3.
	 */
	private void getMembers(final int index) {
		RequestParams params = new RequestParams();
		if(sex != -1){
			params.put("sex", sex);	//性别 :-1表示不限 0 表示男 1 表示女
		}
		if(!categoryId.equals("全部")){
			params.put("categoryId", categoryId);
		}
		// Only types 1 to 3 are paged and tied to a memberId from the intent. The nearby query
		// sends coordinates from MainApp.LAT_LNG and no page, so it always returns a single batch.
		if(type == 1 || type == 2 || type == 3){
			params.put("status", status);
			params.put("memberId", getIntent().getStringExtra("memberId"));
			params.put("page", index);
		}else if(type == 4){
			params.put("longitude", MainApp.LAT_LNG.longitude);
			params.put("latitude", MainApp.LAT_LNG.latitude);
		}
		if(type == 1){
			JSONLogUtil.print("获取我关注的人params:", params);
		}else if(type == 2){
			JSONLogUtil.print("获取关注我的人params:", params);
		}else if(type == 3){
			JSONLogUtil.print("获取参与过的人params:", params);
		}else if(type == 4){
			JSONLogUtil.print("获取附近的人params:", params);
		}
		AsyncHttpClientUtil.post(MainApp.mainApp, url, params,
				new TextHttpResponseHandler(){

					@Override
					public void onStart() {
						// The blocking prompt appears only for fresh loads, so a pull-up shows
						// just the list's own refresh indicator.
						if(index == 1){
							ProcessingPrompt.show(activity, "正在获取中...");
						}
					}
					
					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						if(type == 1){
							JSONLogUtil.print("获取我关注的人content:", content);
						}else if(type == 2){
							JSONLogUtil.print("获取关注我的人content:", content);
						}else if(type == 3){
							JSONLogUtil.print("获取参与过的人content:", content);
						}else if(type == 4){
							JSONLogUtil.print("获取附近的人content:", content);
						}
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							String errorMsg = jsonObj.getString("errorMsg");
							// errorMsg is read with getString before this check, so a response
							// without it throws, is caught below and shows nothing.
							if(errorCode.equals("000000")){
								JSONArray jsonMemberList = jsonObj.getJSONArray("memberList");
								Gson gson = new Gson();
								java.lang.reflect.Type listType = new TypeToken<List<Member>>() {}.getType();
								List<Member> list = gson.fromJson(jsonMemberList.toString(), listType);
								// Clears the old rows and restores the pull mode, which an earlier
								// short page may have turned off; nearby stays disabled.
								if(index == 1){
									list_member.removeAll(list_member);
									lv.setMode(type == 4 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
								}
								list_member.addAll(list);
								adapter.notifyDataSetChanged();
								// A batch of fewer than 10 is taken as the last page, so pull-up
								// is turned off until the next fresh load.
								if(list.size() < 10){
									lv.onRefreshComplete();
									lv.setMode(PullToRefreshBase.Mode.DISABLED);
								}
								page = index;
							}else{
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
					
					// Runs after both success and failure, so the prompt and the refresh animation
					// always stop.
					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
						lv.onRefreshComplete();
					}
		});
	}
}
