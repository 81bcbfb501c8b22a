/*
 * Shows the imitate entries for one teachingId taken from the launching Intent, loaded page by
 * page from API.GET_IMITATE_LIST into a pull-to-refresh list. initData reads the id and requests
 * page 1. Pulling down reloads page 1, and pulling up asks for curIndex + 1. Each successful
 * response is merged into the list that the adapter displays. Tapping a row opens the detail
 * screen with that row's id.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.ImitateListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Imitate;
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

public class ImitateListActivity extends BaseActivity{
    private PullToRefreshListView lv;
    /**
     * Backing store shared with the adapter, which gets this same instance in initGui. It is only
     * cleared and refilled, never replaced, so the adapter keeps seeing the current rows.
     */
    private List<Imitate> list = new ArrayList<Imitate>();
    private ImitateListAdapter adapter;
    private String teachingId;
    /**
     * Last page that loaded successfully. It starts at 1 and is set only in the success branch, so
     * a failed load-more asks for the same next page again.
     */
    private int curIndex = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_imitatelist;
    }

    @Override
    protected void initGui() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        adapter = new ImitateListAdapter(activity,list);
        lv.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1, which replaces the list rather than
                // appending to it.
                getImitateList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getImitateList(curIndex + 1);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImitateListActivity.this,ImitateDetailActivity0111.class);
                // The code maps clicked position 1 to list index 0, so row positions run one ahead
                // of the list.
                intent.putExtra("id",list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        teachingId = getIntent().getStringExtra("teachingId");
        if (TextUtils.isEmpty(teachingId)) finish();
        getImitateList(1);
    }


    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }



    /**
     * Posts the page number and teachingId. On success, page 1 replaces the list and any other
     * page is appended, then curIndex records the page. For example, with curIndex 2 a pull-up
     * requests page 3, and if that succeeds curIndex becomes 3. Any other errorCode shows errorMsg
     * and leaves the list and curIndex as they were.
     */
    private void getImitateList(final int index) {
        RequestParams params = new RequestParams();
        params.put("page",index );
        params.put("teachingId",teachingId);
        JSONLogUtil.print("获取模仿序列params",params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_IMITATE_LIST, params, new TextHttpResponseHandler() {
            @Override
            @SuppressWarnings("deprecation")
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONLogUtil.print("获取模仿序列content", content);
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String code = jsonObj.getString("errorCode");
                    if (code.equals("000000")) {
                        JSONArray jsonImitateList = jsonObj.getJSONArray("imitateList");
                        Gson gson = new Gson();
                        List<Imitate> imitateList = gson.fromJson(jsonImitateList.toString(), new TypeToken<List<Imitate>>(){}.getType());
                        if (index == 1) list.clear();
                        list.addAll(imitateList);
                        adapter.notifyDataSetChanged();
                        curIndex = index;
                    } else {
                        String errorMsg = jsonObj.getString("errorMsg");
                        MainApp.showError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onStart() {
                // Only a first-page load shows the blocking prompt. Paging relies on the list's
                // own refresh indicator.
                if (index == 1) ProcessingPrompt.show(activity, "获取中");
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the pull gesture is ended
                // either way.
                lv.onRefreshComplete();
                ProcessingPrompt.dismiss();
            }
        });
    }
}
