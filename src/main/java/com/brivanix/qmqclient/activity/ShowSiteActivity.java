/*
 * Paged, filterable list of venues for the category passed in the "Category" extra. getSiteList
 * posts the category, city, area, sort state, page and the current coordinates to the site-list
 * API. It parses the JSON rows with Gson into the list shared with SiteListAdapter. Pulling down
 * reloads page 1, pulling up asks for page + 1, and page only advances after a successful
 * response. The area and sort popups change curArea or curState and reload from page 1. The area
 * choices come from MainApp.CITY_LIST for the current city, or from a fixed set when that list is
 * null.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.SiteListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Area;
import com.brivanix.qmqclient.bean.City;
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
 * 展示场馆
 *
 */
public class ShowSiteActivity extends BaseActivity {

    private TextView titleTV, tv_selectarea, tv_selectorder;
    private ImageView iv_selectarea, iv_selectorder;
    private View top_line;
    private PullToRefreshListView lv;
    private SiteListAdapter adapter;

    private ArrayAdapter<Area> areaAdapter; // 区域Adapter

    /**
     * Filled from the intent extra in initGui. The same value is sent as categoryId and shown as
     * the title.
     */
    private String curCategory = ""; // curCategory分类ID
    /**
     * "全部" is the no-filter value: getSiteList leaves areaId out while curArea holds it.
     */
    private String curArea = "全部"; // curArea，当前区域
    private String curState = "0"; // curState: 排序方式，0全部，1价格，2距离，3收藏，4幸福点

    /**
     * The adapter holds this same list object, so it is only ever mutated in place, never
     * reassigned.
     */
    private List<Site> list = new ArrayList<Site>();
    /**
     * Last page loaded successfully; pull-up asks for page + 1.
     */
    private int page = 1;
    /**
     * Index 0 is always the "全部" entry added in initData, so picking it clears the area filter.
     */
    private List<Area> list_area = new ArrayList<Area>(); // 区域列表

    @Override
    protected int getContentLayout() {
        return R.layout.activity_showsite;
    }

    @Override
    protected void initGui() {
        top_line = findViewById(R.id.showsite_topline);
        tv_selectarea = (TextView) findViewById(R.id.showsite_tv_selectarea);
        iv_selectarea = (ImageView) findViewById(R.id.showsite_iv_selectarea);
        tv_selectorder = (TextView) findViewById(R.id.showsite_tv_selectorder);
        iv_selectorder = (ImageView) findViewById(R.id.showsite_iv_selectorder);
        titleTV = (TextView) findViewById(R.id.showsite_top_title_TV);

        curCategory = getIntent().getStringExtra("Category");
        titleTV.setText(curCategory);
    }

    @Override
    protected void initAction() {
        lv = (PullToRefreshListView) findViewById(R.id.showsite_lv);
        TextView tv_empty = (TextView) findViewById(R.id.empty_view);
        lv.setEmptyView(tv_empty);
        adapter = new SiteListAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(activity, SiteInfoActivity1028.class);
                // The tapped position is mapped to a list index by subtracting one, so a tap at
                // position 1 opens element 0 of list.
                intent.putExtra("id", list.get(position - 1).getId());
                intent.putExtra("categoryId", curCategory);
                activity.startActivity(intent);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSiteList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSiteList(page + 1);
            }
        });
    }

    @Override
    protected void initData() {

        // 获取场馆列表
        getSiteList(1);

        list_area.add(new Area("全部"));
        if (MainApp.CITY_LIST != null) {
            for (City c : MainApp.CITY_LIST) {
                // Areas are matched by city name against MainApp.CUR_CITY.toString(); every
                // matching city's areas are appended.
                if (c.getCityName().equals(MainApp.CUR_CITY.toString())) {
                    list_area.addAll(c.getAreaList());
                }
            }
        } else {
            // When no city list is loaded, a fixed set of four areas is offered after "全部".
            list_area.add(new Area("庐阳区"));
            list_area.add(new Area("蜀山区"));
            list_area.add(new Area("包河区"));
            list_area.add(new Area("瑶海区"));
        }

        // ArrayAdapter renders each Area through its toString().
        areaAdapter = new ArrayAdapter<Area>(activity, R.layout.listitem_selectarea, list_area);
    }

    /**
     * 获取场馆列表
     *
     * @param index 页码
     */
    private void getSiteList(final int index) {
        RequestParams params = new RequestParams();
        // areaId carries the area name, since the area popup stores getAreaName() in curArea.
        if (!curArea.equals("全部")) {
            params.put("areaId", curArea);
        }
        params.put("categoryId", curCategory);
        params.put("cityId", MainApp.CUR_CITY);
        params.put("page", index);
        params.put("state", curState);
        // The coordinates come from MainApp.LAT_LNG, so it must be non-null before any request is
        // made.
        params.put("longitude", Double.valueOf(MainApp.LAT_LNG.longitude));
        params.put("latitude", Double.valueOf(MainApp.LAT_LNG.latitude));

        JSONLogUtil.print("获取场馆信息params", params);

        AsyncHttpClientUtil.post(MainApp.mainApp, API.HOMEPAGE_SITELIST, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The blocking prompt appears only for page 1; pull-up loads rely on the list's
                // own refresh indicator.
                if (index == 1) {
                    ProcessingPrompt.show(activity, "正在获取场馆信息...");
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the prompt and the pull
                // indicator are always cleared.
                ProcessingPrompt.dismiss();
                lv.onRefreshComplete();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String content) {
                JSONLogUtil.print("获取场馆信息content", content);
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String errorCode = jsonObj.getString("errorCode");
                    String errorMsg = jsonObj.getString("errorMsg");

                    // "000000" is the only success code; any other code shows errorMsg and leaves
                    // the list and page unchanged. A missing key makes getString throw a
                    // JSONException, which is caught and printed.
                    if (errorCode != null && errorCode.equals("000000")) {
                        JSONArray rowsObj = jsonObj.getJSONArray("rows");
                        Gson gson = new Gson();
                        List<Site> list_site = gson.fromJson(rowsObj.toString(), new TypeToken<List<Site>>() {
                        }.getType());

                        // A page with fewer than 10 rows is treated as the last page, so pull-up
                        // is turned off. For example, 7 rows from page 3 leave only pull-down
                        // active, while 10 rows keep both directions.
                        if (list_site.size() < 10) {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        // Page 1 replaces the contents, which covers refreshes and filter changes;
                        // later pages append.
                        if (index == 1) {
                            list.removeAll(list);
                        }
                        list.addAll(list_site);
                        adapter.notifyDataSetChanged();
                        // page is set only here, so a failed pull-up asks for the same next page
                        // again.
                        page = index;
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

    public void click(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.showsite_top_goback_TV:
                finish();
                break;

            // 区域选择
            case R.id.showsite_lay_selectarea:
                showpop_selectarea();
                break;

            // 排序
            case R.id.showsite_lay_selectorder:
                showpop_selectorder();
                break;

            default:
                break;
        }

    }

    /**
     * 筛选-区域
     */
    private void showpop_selectarea() {
        // A full-screen popup whose outside area dismisses it. The background drawable together
        // with setOutsideTouchable lets touches outside its content close it as well.
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_selectarea, null);
        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        View outside = view.findViewById(R.id.pop_selectarea_outside);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ListView lv = (ListView) view.findViewById(R.id.pop_selectarea_lv);
        lv.setAdapter(areaAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pop.dismiss();
                // Stores the chosen area's name and reloads from page 1.
                curArea = list_area.get(position).getAreaName();
                getSiteList(1);
            }
        });
        // Closing the popup by any path restores the header's normal color and down arrow.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_selectarea.setTextColor(getResources().getColor(R.color.app_text_black));
                iv_selectarea.setImageResource(R.drawable.arrow_down_gray);
            }
        });
        pop.showAsDropDown(top_line);
        // While the popup is open, the area header is highlighted and shows an up arrow.
        tv_selectarea.setTextColor(getResources().getColor(R.color.title_bg_color));
        iv_selectarea.setImageResource(R.drawable.arrow_up);
        pop.showAsDropDown(titleTV);
    }

    /**
     * 筛选-排序
     */
    private void showpop_selectorder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_selectorder, null);
        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        // Each option passes the state code sent to the server: 0 all, 1 price, 2 distance, 3
        // favourites, 4 happiness points.
        view.findViewById(R.id.pop_selectorder_all).setOnClickListener(new OrderItemClickListner("0", pop));
        view.findViewById(R.id.pop_selectorder_price).setOnClickListener(new OrderItemClickListner("1", pop));
        view.findViewById(R.id.pop_selectorder_range).setOnClickListener(new OrderItemClickListner("2", pop));
        view.findViewById(R.id.pop_selectorder_collection).setOnClickListener(new OrderItemClickListner("3", pop));
        view.findViewById(R.id.pop_selectorder_happy).setOnClickListener(new OrderItemClickListner("4", pop));
        view.findViewById(R.id.pop_selectorder_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_selectorder.setTextColor(getResources().getColor(R.color.app_text_black));
                iv_selectorder.setImageResource(R.drawable.arrow_down_gray);
            }
        });
        pop.showAsDropDown(top_line);
        tv_selectorder.setTextColor(getResources().getColor(R.color.title_bg_color));
        iv_selectorder.setImageResource(R.drawable.arrow_up);
        pop.showAsDropDown(titleTV);
    }

    /**
     * Each instance carries one sort code and the popup it belongs to. A tap closes the popup,
     * stores the code in curState and reloads from page 1.
     */
    class OrderItemClickListner implements View.OnClickListener {
        private String state;
        private PopupWindow pop;

        public OrderItemClickListner(String state, PopupWindow pop) {
            this.state = state;
            this.pop = pop;
        }

        @Override
        public void onClick(View v) {
            pop.dismiss();
            curState = this.state;
            getSiteList(1);
        }
    }
}
