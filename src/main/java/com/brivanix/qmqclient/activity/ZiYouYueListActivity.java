/*
 * Shows a paged, pull-to-refresh list of free-form activities for the category passed as "TITLE",
 * and opens the detail screen for a tapped row. getZiYouYueList fetches one page: page 1 replaces
 * the rows, and later pages append to them. Pull-down reloads page 1, pull-up requests page + 1,
 * and returning from the publish screen reloads page 1. list is shared with ZiYouYueListAdapter,
 * so it is changed in place and each change is followed by notifyDataSetChanged.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.ZiYouYueListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.ZiYouYue;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由约列表
 */
public class ZiYouYueListActivity extends BaseActivity {

    private PullToRefreshListView lv;
    private TextView titleTV;
    private ZiYouYueListAdapter adapter;

    private String title;
    private ArrayList<ZiYouYue> list = new ArrayList<>();
    /**
     * Holds the last page loaded successfully. It starts at 1 and is updated only in onSuccess, so
     * a failed pull-up leaves it unchanged and the next pull-up asks for the same page again.
     */
    private int page = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ziyouyue_list;
    }

    @Override
    protected void initGui() {
        titleTV = (TextView) findViewById(R.id.ziyouyueList_top_title_TV);
        lv = (PullToRefreshListView) findViewById(R.id.ziyouyueList_LV);
        lv.setEmptyView(findViewById(R.id.ziyouyueList_empty));
    }

    @Override
    protected void initAction() {
        title = getIntent().getStringExtra("TITLE");
        titleTV.setText(title);

        // The adapter holds the same list instance that getZiYouYueList fills, so list must keep
        // that instance rather than being reassigned.
        adapter = new ZiYouYueListAdapter(activity, list);
        lv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getZiYouYueList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getZiYouYueList(page + 1);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, ZiYouYueDetailActivity.class);
                // The code treats clicked positions as one higher than list indexes: position 1
                // maps to list.get(0).
                intent.putExtra("activityId", list.get(position - 1).getId());
                startActivity(intent);
            }
        });

        // The first load always requests page 1.
        getZiYouYueList(page);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.ziyouyueList_top_goback_TV:
                //返回
                finish();
                break;
            case R.id.ziyouyueList_send_IV:
                //发布
                if (MainApp.isLogin) {
                    Intent intent = new Intent(this, ZiYouYueSendActivity.class);
                    // Request code 1 is matched in onActivityResult, which reloads page 1 whatever
                    // result code the publish screen returns.
                    startActivityForResult(intent, 1);
                } else {
                    //未登录
                    new LoginService(this).autoLogin();
                }
                break;
        }
    }

    /**
     * The parameter shadows the field, which is why the success handler sets the field through
     * ZiYouYueListActivity.this.page.
     */
    private void getZiYouYueList(final int page) {

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("categoryId", title);
        // sex is always sent as -1 and status as 0. The coordinates come from MainApp.LAT_LNG at
        // call time.
        params.put("sex", -1);
        params.put("longitude", MainApp.LAT_LNG.longitude);
        params.put("latitude", MainApp.LAT_LNG.latitude);
        params.put("status", 0);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_FREE_LIST,
                params, new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // Only a first-page load shows the blocking prompt; pull-up loads rely on
                        // the list's own refresh indicator.
                        if (page == 1) {
                            ProcessingPrompt.show(activity, "加载中...");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            String errorCode = jsonObj.getString("errorCode");
                            String errorMsg = jsonObj.getString("errorMsg");

                            if (errorCode.equals("000000")) {
                                JSONArray jsonZiYouYueList = jsonObj.getJSONArray("activityList");
                                Gson gson = new Gson();
                                ArrayList<ZiYouYue> ziyouyuelist = gson.fromJson(jsonZiYouYueList.toString(),
                                        new TypeToken<ArrayList<ZiYouYue>>() {
                                        }.getType());
                                // A first-page reply clears the old rows and re-enables both pull
                                // directions, undoing any earlier switch to pull-down only.
                                if (page == 1) {
                                    list.clear();
                                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                ZiYouYueListActivity.this.page = page;
                                list.addAll(ziyouyuelist);
                                adapter.notifyDataSetChanged();
                                // The check uses the accumulated list size, not the size of this
                                // page. With 7 rows after page 1, pull-up is turned off; once 10
                                // or more rows are held, the mode is left as it is.
                                if (list.size() < 10) {
                                    lv.onRefreshComplete();
                                    lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                                }
                            } else {
                                MainApp.showError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures show nothing to the user. onFinish still closes the prompt
                    // and the refresh indicator.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onFinish() {
                        ProcessingPrompt.dismiss();
                        lv.onRefreshComplete();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with request code 1 reloads from page 1, which resets paging and replaces the
        // rows.
        if (requestCode == 1) {
            getZiYouYueList(1);
        }
    }

}
