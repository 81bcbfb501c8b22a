package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.brivanix.qmqclient.widget.noscroll.NoScrollGridView;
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
 * Lists venues for the chosen sport, city, area and sort order in a pull-to-refresh list. Every
 * change of filter reloads from page 1, while pulling up appends the next page. The city popup
 * rebuilds its area grid from the current city.
 */
public class DingChangActivity extends BaseActivity {

    private RelativeLayout titleRL;
    private TextView cityTV;
    private PullToRefreshListView lv;
    private TextView emptyTV;
    private ListView listview;
    private SiteListAdapter adapter;
    /**
     * Backing list of SiteListAdapter; it is cleared on a page-1 load and appended to on later
     * pages, so it always matches what the list shows.
     */
    private List<Site> list = new ArrayList<>();
    /**
     * Last page that loaded successfully. Pull-up requests page + 1, and this is only advanced in
     * onSuccess.
     */
    private int page = 1;
    private TextView footballTV,basketballTV,badmintonTV,billiardsTV,pingpongTV,tennisTV;
    /**
     * Sent as categoryId and passed to SiteInfoActivity1028; it also picks which sport tab is
     * selected in switchBall.
     */
    private String curCategory = "足球";
    /**
     * Sort code from the order popup, "0" to "4", sent as the state parameter; "0" is the item
     * tv_all.
     */
    private String curState = "0";
    /**
     * Stays null until showpopCity first inflates the popup, which is why setCity checks it before
     * writing.
     */
    private TextView selectCityTV;
    /**
     * Area name sent as areaId; the "全部" value suppresses the areaId parameter entirely.
     */
    private String curArea = "全部";
    private AreaAdapter areaAdapter;
    /**
     * Shared by reference with areaAdapter, so notifyArea edits it in place rather than replacing
     * it.
     */
    private List<Area> list_area = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_dingchang;
    }

    @Override
    protected void initGui() {
        titleRL = (RelativeLayout) findViewById(R.id.dingchagn_title_RL);
        cityTV = (TextView) findViewById(R.id.dingchang_top_address_TV);
        lv = (PullToRefreshListView) findViewById(R.id.dingchang_lv);
        emptyTV = (TextView) findViewById(R.id.empty_view);
        footballTV = (TextView) findViewById(R.id.dingchang_football_TV);
        basketballTV = (TextView) findViewById(R.id.dingchang_basketball_TV);
        badmintonTV = (TextView) findViewById(R.id.dingchang_badminton_TV);
        billiardsTV = (TextView) findViewById(R.id.dingchang_billiards_TV);
        pingpongTV = (TextView) findViewById(R.id.dingchang_pingpong_TV);
        tennisTV = (TextView) findViewById(R.id.dingchang_tennis_TV);
        // Fills the title with MainApp.CUR_CITY before any data is requested.
        setCity();
    }

    private void setCity() {
        cityTV.setText(MainApp.CUR_CITY);
        if(selectCityTV!=null){
            selectCityTV.setText(MainApp.CUR_CITY);
        }
    }

    @Override
    protected void initAction() {
        // With no rows, the empty view shows in place of the list.
        lv.setEmptyView(emptyTV);
        listview = lv.getRefreshableView();
        listview.setHeaderDividersEnabled(false);
        listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        listview.setDividerHeight((int) getResources().getDimension(R.dimen.listview_dividerheight));
        adapter = new SiteListAdapter(this,list);
        listview.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position from the pull-to-refresh list is one ahead of the data list:
                // tapping position 1 opens list.get(0).
                Intent intent = new Intent(activity,SiteInfoActivity1028.class);
                intent.putExtra("id", list.get(position-1).getId());
                intent.putExtra("categoryId",curCategory);
                activity.startActivity(intent);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, replacing the rows rather than appending.
                getSiteList(1,curCategory);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for one page past the last success. With page = 2 it requests 3; if
                // that fails, page stays 2 and the next pull-up asks for 3 again.
                getSiteList(page+1,curCategory);
            }
        });
    }

    @Override
    protected void initData() {
        // Marks the default football tab and starts the first page-1 load.
        switchBall(curCategory);
        // The adapter must exist before notifyArea, which ends by calling
        // areaAdapter.notifyDataSetChanged.
        areaAdapter = new AreaAdapter(list_area);
        notifyArea();
    }

    /**
     * Rebuilds the area choices for MainApp.CUR_CITY, always with the "全部" entry first.
     */
    private void notifyArea() {
        if(list_area.size()!=0){
            list_area.clear();
        }
        list_area.add(new Area("全部"));
        if (MainApp.CITY_LIST != null) {
            for (City c : MainApp.CITY_LIST) {
                // Adds the areas of every city whose name matches the current city. If none match,
                // only "全部" is left.
                if (c.getCityName().equals(MainApp.CUR_CITY.toString())) {
                    list_area.addAll(c.getAreaList());
                }
            }
        }else {
            // Used only when no city list has been loaded, so the grid still offers four fixed
            // areas.
            list_area.add(new Area("庐阳区"));list_area.add(new Area("蜀山区"));list_area.add(new Area("包河区"));list_area.add(new Area("瑶海区"));
        }
        areaAdapter.notifyDataSetChanged();
    }

    //1009 查询场馆讯息
    private void getSiteList(final int index, String curCategory) {
        RequestParams params = new RequestParams();
        // The "全部" entry means no area filter, so the key is left out rather than sent.
        if(!curArea.equals("全部")){
            params.put("areaId", curArea);
        }
        params.put("categoryId",curCategory);
        // cityId carries the same CUR_CITY value that the title shows.
        params.put("cityId",MainApp.CUR_CITY);
        params.put("page", index);
        params.put("state",curState);
        params.put("longitude",MainApp.LAT_LNG.longitude);
        params.put("latitude",MainApp.LAT_LNG.latitude);
        JSONLogUtil.print("获取场馆信息params",params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.HOMEPAGE_SITELIST, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The blocking prompt appears only for page-1 loads; pull-up appends rely on the
                // list's own refresh indicator.
                if(index==1){
                    ProcessingPrompt.show(activity,"正在获取场馆信息...");
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONLogUtil.print("获取场馆信息content", content);
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    // getString throws JSONException when a key is absent, which lands in the
                    // catch below with the list left unchanged.
                    String errorCode = jsonObj.getString("errorCode");
                    String errorMsg = jsonObj.getString("errorMsg");
                    // Only "000000" counts as success; any other code shows the server's errorMsg
                    // and leaves list and page untouched.
                    if (errorCode != null && errorCode.equals("000000")) {
                        JSONArray rowsObj = jsonObj.getJSONArray("rows");
                        Gson gson = new Gson();
                        List<Site> list_site = gson.fromJson(rowsObj.toString(), new TypeToken<List<Site>>(){}.getType());
                        //更新lv模式
                        if (list_site.size() < 10) {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lv.onRefreshComplete();
                            lv.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        if (index == 1) {
                            // A page-1 result replaces the previous rows, so switching category,
                            // sort or area never mixes old and new venues.
                            list.removeAll(list);
                        }
                        list.addAll(list_site);
                        adapter.notifyDataSetChanged();
                        // Set only after rows are added, so page always names the last page
                        // actually shown.
                        page = index;
                    } else {
                        MainApp.showError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                MainApp.showError("网络连接失败");
                // A failed first page keeps no rows of the previous category, city or area, as an empty page would.
                if (index == 1) {
                    list.removeAll(list);
                    adapter.notifyDataSetChanged();
                    lv.onRefreshComplete();
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            @Override
            public void onFinish() {
                // Runs after success and failure alike, closing the prompt and the refresh
                // indicator even when parsing threw.
                ProcessingPrompt.dismiss();
                lv.onRefreshComplete();
            }
        });
    }

    /**
     * Dispatches clicks by view id: back, the city popup, the sort popup, or one of six sport
     * tabs. Each tab sets curCategory before switchBall reloads.
     */
    public void click(View view) {
        switch (view.getId()){
            case R.id.dingchang_top_goback_IV:     finish();      break;
            case R.id.dingchang_top_address_TV:    showpopCity ();break;
            case R.id.dingchang_top_menu_IV:       showpopMenu();break;
            // Switching sport keeps the current area and sort order and reloads from page 1.
            case R.id.dingchang_football_TV:       curCategory = "足球";switchBall(curCategory);break;
            case R.id.dingchang_basketball_TV:     curCategory = "篮球";switchBall(curCategory);break;
            case R.id.dingchang_badminton_TV:      curCategory = "羽毛球";switchBall(curCategory);break;
            case R.id.dingchang_billiards_TV:      curCategory = "台球";switchBall(curCategory);break;
            case R.id.dingchang_pingpong_TV:       curCategory = "乒乓球";switchBall(curCategory);break;
            case R.id.dingchang_tennis_TV:         curCategory = "网球";switchBall(curCategory);break;
        }
    }
    /**
     * Selects exactly one of the six tabs matching the category. An unmatched name leaves the
     * selection as it was but still loads page 1.
     */
    private void switchBall(String curCategory){
        if(curCategory.equals("足球")){
            footballTV.setSelected(true);
            basketballTV.setSelected(false);
            badmintonTV.setSelected(false);
            billiardsTV.setSelected(false);
            pingpongTV.setSelected(false);
            tennisTV.setSelected(false);
        }else if(curCategory.equals("篮球")){
            footballTV.setSelected(false);
            basketballTV.setSelected(true);
            badmintonTV.setSelected(false);
            billiardsTV.setSelected(false);
            pingpongTV.setSelected(false);
            tennisTV.setSelected(false);
        }else if(curCategory.equals("羽毛球")){
            footballTV.setSelected(false);
            basketballTV.setSelected(false);
            badmintonTV.setSelected(true);
            billiardsTV.setSelected(false);
            pingpongTV.setSelected(false);
            tennisTV.setSelected(false);
        }else if(curCategory.equals("台球")){
            footballTV.setSelected(false);
            basketballTV.setSelected(false);
            badmintonTV.setSelected(false);
            billiardsTV.setSelected(true);
            pingpongTV.setSelected(false);
            tennisTV.setSelected(false);
        }else if(curCategory.equals("乒乓球")){
            footballTV.setSelected(false);
            basketballTV.setSelected(false);
            badmintonTV.setSelected(false);
            billiardsTV.setSelected(false);
            pingpongTV.setSelected(true);
            tennisTV.setSelected(false);
        }else if(curCategory.equals("网球")){
            footballTV.setSelected(false);
            basketballTV.setSelected(false);
            badmintonTV.setSelected(false);
            billiardsTV.setSelected(false);
            pingpongTV.setSelected(false);
            tennisTV.setSelected(true);
        }
        getSiteList(1,curCategory);
    }

    //弹出排序menu
    private void showpopMenu() {
        // The popup fills the screen, so the area outside the menu items is part of this layout
        // and is handled by pop_selectorder_outside below.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_selectorder, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable together with setOutsideTouchable lets touches outside the window
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        TextView tv_all = (TextView) view.findViewById(R.id.pop_selectorder_all);
        TextView tv_price = (TextView) view.findViewById(R.id.pop_selectorder_price);
        TextView tv_range = (TextView) view.findViewById(R.id.pop_selectorder_range);
        TextView tv_collection = (TextView) view.findViewById(R.id.pop_selectorder_collection);
        TextView tv_happy = (TextView) view.findViewById(R.id.pop_selectorder_happy);
        // Each item carries its sort code; picking one dismisses the popup, stores the code in
        // curState and reloads page 1.
        tv_all.setOnClickListener(new OrderItemClickListner("0",pop));
        tv_price.setOnClickListener(new OrderItemClickListner("1",pop));
        tv_range.setOnClickListener(new OrderItemClickListner("2",pop));
        tv_collection.setOnClickListener(new OrderItemClickListner("3",pop));
        tv_happy.setOnClickListener(new OrderItemClickListner("4",pop));
        // Highlights the item whose code equals curState, so the menu reflects the sort in use.
        if(curState.equals("0")){
            tv_all.setTextColor(getResources().getColor(R.color.invite_yellow));
        }else if(curState.equals("1")){
            tv_price.setTextColor(getResources().getColor(R.color.invite_yellow));
        }else if(curState.equals("2")){
            tv_range.setTextColor(getResources().getColor(R.color.invite_yellow));
        }else if(curState.equals("3")){
            tv_collection.setTextColor(getResources().getColor(R.color.invite_yellow));
        }
        else if(curState.equals("4")){
            tv_happy.setTextColor(getResources().getColor(R.color.invite_yellow));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        };
        view.findViewById(R.id.pop_selectorder_outside).setOnClickListener(listener);
        pop.showAsDropDown(titleRL);
    }
    /**
     * Binds one sort code and the popup it lives in, so one listener class serves all five order
     * items.
     */
    class OrderItemClickListner implements View.OnClickListener {
        private String state;
        private PopupWindow pop;
        public OrderItemClickListner(String state,PopupWindow pop){
            this.state = state;
            this.pop = pop;
        }
        @Override
        public void onClick(View v) {
            pop.dismiss();
            // The sort must be stored before the reload, because getSiteList reads curState when
            // building its parameters.
            curState = state;
            getSiteList(1,curCategory);
        }
    }

    private void showpopCity() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_selectcity, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        // Kept in a field so setCity can refresh this label after a city is chosen in
        // SelectCityActivity0114.
        selectCityTV = (TextView) view.findViewById(R.id.pop_selectCity_city_TV);
        NoScrollGridView NSGridView = (NoScrollGridView) view.findViewById(R.id.pop_selectCity_NSGridView);
        // Reuses the activity-wide areaAdapter, so the grid shows list_area as last rebuilt by
        // notifyArea.
        NSGridView.setAdapter(areaAdapter);
        selectCityTV.setText(MainApp.CUR_CITY);
        RelativeLayout cityRL = (RelativeLayout) view.findViewById(R.id.pop_selectCity_city_RL);
        cityRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DingChangActivity.this, SelectCityActivity0114.class);
                // Request code 99 is the one onActivityResult checks for.
                startActivityForResult(intent, 99);
            }
        });
        NSGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pop.dismiss();
                // The chosen area name becomes the filter; the shared adapter highlights it the
                // next time the grid is drawn.
                curArea = list_area.get(position).getAreaName();
                getSiteList(1,curCategory);
            }
        });
        pop.showAsDropDown(titleRL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from city selection with result code 2 counts as a city change; any other
        // result leaves the filters as they were.
        if (requestCode == 99 && resultCode == 2) {
            setCity();
            // Areas are rebuilt for the new city before the reset, and curArea goes back to "全部"
            // so an area name from the previous city is not sent as areaId.
            notifyArea();
            curArea = "全部";
            getSiteList(1,curCategory);
        }
    }

    /**
     * Grid adapter over the same list object as list_area; the item matching curArea is drawn in
     * the highlight color.
     */
    class AreaAdapter extends BaseAdapter {
        private List<Area> list;
        private LayoutInflater listContainer;
        public AreaAdapter(List<Area> list) {
            this.list = list;
            listContainer = LayoutInflater.from(DingChangActivity.this);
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
            // Positions double as ids, as the list carries no ids of its own.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse their Holder from the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = listContainer.inflate(R.layout.listitem_selectarea, null);
                holder.tv = (TextView) convertView.findViewById(R.id.listitem_selectarea_tv);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.tv.setText(list.get(position).getAreaName());
            // Matching is by area name, so every entry with the same name as curArea is
            // highlighted.
            if(curArea.equals(list.get(position).getAreaName())){
                holder.tv.setTextColor(getResources().getColor(R.color.invite_yellow));
            }else {
                // Non-selected rows get the color reset explicitly, since a recycled view may
                // still carry the highlight from an earlier position.
                holder.tv.setTextColor(getResources().getColor(R.color.app_text_black));
            }
            return convertView;
        }
        class Holder {
            TextView tv;
        }
    } //AreaAdapter
}
