/*
 * Shows a referee list in a pull-to-refresh list and lets the user narrow it by sport category and
 * by sex through two drop-down popups. The chosen filters live in the categoryId and sex fields.
 * The item click handlers overwrite those fields and then ask for page 1 again, while a pull from
 * the bottom asks for the page after the current one. Each popup highlights its header label and
 * arrow while open and restores them when it is dismissed.
 */
package com.brivanix.qmqclient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;

//裁判
public class RefereesActivity extends BaseActivity {
	private View top_line;
	private TextView tv_selectcategory;
	private ImageView iv_selectcategory;
	private TextView tv_selectsex;
	private ImageView iv_selectsex;
	
	/**
	 * Category filter. The all item writes "全部" back into it, and initData replaces it with the
	 * intent's "category" extra.
	 */
	private String categoryId = "全部";
	/**
	 * Sex filter, using the values the popup items pass in: -1 for all, 0 for the man item and 1
	 * for the woman item.
	 */
	private int sex = -1;
	/**
	 * Current page number; the pull-up handler requests page + 1, so with page at 1 it asks for
	 * page 2.
	 */
	private int page=1;
	
	private PullToRefreshListView lv;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_referees;
	}

	@Override
	protected void initGui() {
		top_line = findViewById(R.id.referees_topline);
		
		tv_selectcategory = (TextView) findViewById(R.id.referees_tv_selectcategory);
		iv_selectcategory = (ImageView) findViewById(R.id.referees_iv_selectcateogry);
		
		tv_selectsex = (TextView) findViewById(R.id.referees_tv_selectsex);
		iv_selectsex = (ImageView) findViewById(R.id.referees_iv_selectsex);
		
		lv = (PullToRefreshListView) findViewById(R.id.referees_lv);
		// Only pulling up from the end of the list triggers a refresh, which is the load-more path
		// in onPullUpToRefresh.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		TextView emptyview = (TextView) findViewById(R.id.empty_view);
		// The empty_view text is shown in place of the list while it has no rows.
		lv.setEmptyView(emptyview);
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
				// Loads the next page after the current one, keeping whatever filters are
				// currently stored.
				getReferees(page+1);
			}
		});
	}

	@Override
	protected void initData() {
		// Overrides the default "全部"; getStringExtra yields null when the starting intent carries
		// no "category" extra.
		categoryId = getIntent().getStringExtra("category");
		
		// The first load always starts at page 1 with the filters as they now stand.
		getReferees(1);
		
	}
	
	public void click(View v){
		// Dispatches by view id. Back closes the screen, and the two header areas open their
		// filter popups.
		switch (v.getId()) {
		case R.id.referees_tv_back:
			finish();
			break;
		case R.id.referees_lay_selectcategory:
			showpop_selectcategory();
			break;
		case R.id.referees_lay_selectsex:
			showpop_selectsex();
			break;

		default:
			break;
		}
	}
	
	//显示category的弹出框
	private void showpop_selectcategory(){
		View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_selectcategory, null);
		// A focusable popup spanning the full width and only as tall as its content, so it drops
		// down under the top line without covering the screen below.
		final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the popup and the back key can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// The layout's own outside area also dismisses the popup, which fires the dismiss listener
		// that resets the header.
		view.findViewById(R.id.pop_selectcategory_outside).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// Each item carries the category string it writes into categoryId. The all item writes
		// "全部", the same value as the field's default.
		view.findViewById(R.id.pop_selectcategory_all).setOnClickListener(new CategoryItemClick("全部",pop));
		view.findViewById(R.id.pop_selectcategory_football).setOnClickListener(new CategoryItemClick("足球",pop));
		view.findViewById(R.id.pop_selectcategory_basketball).setOnClickListener(new CategoryItemClick("篮球",pop));
		view.findViewById(R.id.pop_selectcategory_billiards).setOnClickListener(new CategoryItemClick("台球",pop));
		view.findViewById(R.id.pop_selectcategory_tennis).setOnClickListener(new CategoryItemClick("网球",pop));
		view.findViewById(R.id.pop_selectcategory_badmition).setOnClickListener(new CategoryItemClick("羽毛球",pop));
		view.findViewById(R.id.pop_selectcategory_pingpong).setOnClickListener(new CategoryItemClick("乒乓球",pop));
		
		// Restores the header to its idle colour and down arrow however the popup closes: by an
		// item, by the outside area or by a touch outside.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_selectcategory.setTextColor(getResources().getColor(R.color.app_text_black));
				iv_selectcategory.setImageResource(R.drawable.arrow_down_gray);
			}
		});
		
		pop.showAsDropDown(top_line); 
		
		// The highlight is applied right after showing, so the header looks active only while the
		// popup is up.
		tv_selectcategory.setTextColor(getResources().getColor(R.color.title_bg_color));
		iv_selectcategory.setImageResource(R.drawable.arrow_up);
	}
	
	/**
	 * Shared click handler for category items. It closes the popup first, which resets the header,
	 * then stores its category and reloads from page 1 because the filter changed.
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
			categoryId=id;
			getReferees(1);
		}
	}
	
	
	//显示sex的弹出框
	private void showpop_selectsex(){
		View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_selectsex1020, null);
		// Unlike the category popup, this one fills the whole screen height, so its outside view
		// covers the area below the options.
		final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		view.findViewById(R.id.pop_selectsex_outside).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		view.findViewById(R.id.pop_selectsex_all).setOnClickListener(new SexItemClick(-1,pop));
		view.findViewById(R.id.pop_selectsex_man).setOnClickListener(new SexItemClick(0,pop));
		view.findViewById(R.id.pop_selectsex_woman).setOnClickListener(new SexItemClick(1,pop));
		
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
	 * Same pattern as CategoryItemClick, but it stores the int sex value and then reloads page 1.
	 */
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
			sex=s;
			getReferees(1);
		}
	}
	
	
	//获取裁判数据
	private void getReferees(int pageIndex){
		
		
	}
}
