/*
 * Lets the user browse either people or nearby venues in one pull-to-refresh list, switching
 * between them with two top tabs. The people side has four sources chosen by type (1 to 4), each
 * with its own URL, plus an optional category filter that can also be set from
 * MoreConditionsActivity. The venue side is filtered by sport category. getMembers and
 * getBearbyGood post to the server, fill list_member or list_site, and then notify whichever
 * adapter is current, because click swaps the adapter when the tab changes. The two drop-down
 * menus change type, url or category and trigger a first-page reload.
 */
package com.brivanix.qmqclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.MemberAdapter;
import com.brivanix.qmqclient.adapter.NearbyGoodAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.NearbyGood;
import com.brivanix.qmqclient.service.LoginService;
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

public class InviteActivity extends BaseActivity {
    /**
     * People rows. MemberAdapter wraps this same list, so it is refilled in place, and a new
     * adapter is built around it when the people tab is chosen again.
     */
    private List<Member> list_member = new ArrayList<>();
    /**
     * Venue rows for NearbyGoodAdapter. They are loaded lazily the first time the venue tab opens
     * while this list is empty.
     */
    private ArrayList<NearbyGood> list_site = new ArrayList<>();

    /**
     * 人 / 场地 切换标签
     */
    private TextView invitePeople, inviteSite;
    private PullToRefreshListView pLV;
    private RelativeLayout titleBar;
    /**
     * Holds whichever adapter is attached at the moment. Both response handlers call
     * notifyDataSetChanged on this field, whatever it holds when the response arrives.
     */
    private BaseAdapter adapter;
    private ListView listview;
    /**
     * Last people page loaded successfully. Pull-up asks for page + 1.
     */
    private int page = 1;

    /**
     * Endpoint used by getMembers. menuPeople and onActivityResult always set it together with
     * type.
     */
    private String url = API.GET_NEARBY_USER;
    /**
     * People source: 1 nearby, 2 played together, 3 followed by me, 4 following me. This numbering
     * matches the url array order in onActivityResult.
     */
    private int type = 1;
    /**
     * Category filter for people. The default value means no categoryId is sent, and initData
     * replaces it with the user's hobby when one is set.
     */
    private String typeCategory = "全部";

    /**
     * Sport category for venues. It is always sent as categoryId and is changed only from the
     * venue menu.
     */
    private String category = "足球";
    /**
     * Also decides what a row tap and the menu button do.
     */
    private int topType = 1;// 1球队或人 2 场地
    /**
     * Request code matched in onActivityResult to recognise the MoreConditionsActivity result.
     */
    private final int REQUESTCODE_MORECONDITIONS = 1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initGui() {
        invitePeople = (TextView) findViewById(R.id.invite_top_people_TV);
        inviteSite = (TextView) findViewById(R.id.invite_top_site_TV);
        // The people tab starts selected, matching topType 1 and the MemberAdapter set below.
        invitePeople.setSelected(true);
        pLV = (PullToRefreshListView) findViewById(R.id.invite_lv);
        titleBar = (RelativeLayout) findViewById(R.id.invite_top_bar);
        // Adapters and dividers go on the inner ListView, and click later swaps adapters on this
        // same view.
        listview = pLV.getRefreshableView();
        listview.setHeaderDividersEnabled(false);
        listview.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        listview.setDividerHeight((int) getResources().getDimension(R.dimen.listview_dividerheight));
        adapter = new MemberAdapter(InviteActivity.this, list_member);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        pLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull gestures page through people with getMembers, whatever tab is showing.
                getMembers(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues from the last successful page, not from the last page requested.
                getMembers(page + 1);
            }
        });
        /**
         * 列表项点击事件
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only people rows open a detail screen, and venue taps do nothing. Clicked
                // position 1 maps to list_member index 0.
                if (topType == 1) {//人
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    intent.putExtra("memberId", list_member.get(position - 1).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // userInfo may be null when the user is not logged in. In that case, or when the hobby is
        // empty, the default category stays.
        if (MainApp.userInfo != null && !TextUtils.isEmpty(MainApp.userInfo.getHobby())) {
            typeCategory = MainApp.userInfo.getHobby();
        }
        // page is still 1 here, so this is a first-page load that shows the prompt.
        getMembers(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are required, because a cancelled filter screen must not change
        // anything. The type extra falls back to the current type when it is absent.
        if (requestCode == REQUESTCODE_MORECONDITIONS && resultCode == RESULT_OK) {
            int resultType = data.getIntExtra("type", type);
            String resultCategory = data.getStringExtra("category");
            // Reloads only when a non-empty category came back and either the type or the category
            // differs, so an unchanged choice sends no request.
            if (!TextUtils.isEmpty(resultCategory) && (resultType != type || !resultCategory.equals(typeCategory))) {
                //如果发生了改变则刷新数据
                type = resultType;
                // type picks the endpoint by position, so it must be 1 to 4. For example, type 3
                // gives index 2, GET_MY_ATTATIONS, which is the same URL the menu sets for type 3.
                url = new String[]{API.GET_NEARBY_USER, API.GET_TOGATHER_PLAY, API.GET_MY_ATTATIONS, API.GET_MY_FANS}[type - 1];
                typeCategory = resultCategory;
                getMembers(1);
            }
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.invite_top_goback_IV:
                finish();
                break;
            case R.id.invite_top_people_TV:
                // The tabs use the selected state for styling, and each branch also clears the
                // other tab.
                if (!invitePeople.isSelected()) {
                    invitePeople.setSelected(true);
                    inviteSite.setSelected(false);
                }
                topType = 1;
                // A new MemberAdapter around the existing list_member, so people loaded earlier
                // reappear without a new request.
                adapter = new MemberAdapter(InviteActivity.this, list_member);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case R.id.invite_top_site_TV:
                if (!inviteSite.isSelected()) {
                    inviteSite.setSelected(true);
                    invitePeople.setSelected(false);
                }
                topType = 2;
                adapter = new NearbyGoodAdapter(InviteActivity.this, list_site);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Venues are fetched only while list_site is empty. Later switches to this tab
                // reuse the rows already held.
                if (list_site.size() == 0) {
                    getBearbyGood(1);
                }
                break;
            case R.id.invite_top_menu_IV:
                // The menu button opens the menu for whichever tab is active.
                if (topType == 1) {
                    menuPeople();
                } else {
                    menuSite();
                }
                break;
        }
    }

    /**
     * 场地下拉菜单
     */
    private void menuSite() {
        // Shows six sport options below the title bar and marks the current category. A pick
        // stores the new category, reloads venue page 1 and closes the menu.
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_invitesite_menu, null);
        final PopupWindow pop = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that taps outside the popup can close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        final TextView football = (TextView) view.findViewById(R.id.pop_invitesite_football_TV);
        final TextView basketball = (TextView) view.findViewById(R.id.pop_invitesite_basketball_TV);
        TextView badminton = (TextView) view.findViewById(R.id.pop_invitesite_badminton_TV);
        TextView pingpong = (TextView) view.findViewById(R.id.pop_invitesite_pingpong_TV);
        TextView billiards = (TextView) view.findViewById(R.id.pop_invitesite_billiards_TV);
        TextView tennis = (TextView) view.findViewById(R.id.pop_invitesite_tennis_TV);
        // At most one sport is marked. A category matching none of the six leaves every option
        // unmarked.
        if (category.equals("足球")) {
            football.setSelected(true);
        } else if (category.equals("篮球")) {
            basketball.setSelected(true);
        } else if (category.equals("羽毛球")) {
            badminton.setSelected(true);
        } else if (category.equals("乒乓球")) {
            pingpong.setSelected(true);
        } else if (category.equals("台球")) {
            billiards.setSelected(true);
        } else if (category.equals("网球")) {
            tennis.setSelected(true);
        }
        football.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = "足球";
                getBearbyGood(1);
                pop.dismiss();
            }
        });
        basketball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = "篮球";
                getBearbyGood(1);
                pop.dismiss();
            }
        });
        badminton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = "羽毛球";
                getBearbyGood(1);
                pop.dismiss();
            }
        });
        pingpong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = "乒乓球";
                getBearbyGood(1);
                pop.dismiss();
            }
        });
        billiards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = "台球";
                getBearbyGood(1);
                pop.dismiss();
            }
        });
        tennis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category = "网球";
                getBearbyGood(1);
                pop.dismiss();
            }
        });
        //给活动界面选框设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is open. The dismiss listener restores full
        // opacity however the popup closes, whether by a pick or by a tap outside.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //为了恢复透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Anchored to the title bar so the menu drops down just below it.
        pop.showAsDropDown(titleBar);
    }


    /**
     * 球队或人下拉菜单
     */
    @SuppressLint("NewApi")
    private void menuPeople() {
        // Same popup pattern as menuSite. It lists the four people sources plus a link to the full
        // filter screen, and shows the current type in the highlight color.
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_invitepeople_menu, null);
        final PopupWindow pop = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        final TextView nearby = (TextView) view.findViewById(R.id.pop_invitepeople_nearby_TV);//附近的
        final TextView togather = (TextView) view.findViewById(R.id.pop_invitepeople_togather_TV);
        final TextView focus = (TextView) view.findViewById(R.id.pop_invitepeople_focus_TV);
        final TextView beFocus = (TextView) view.findViewById(R.id.pop_invitepeople_befocus_TV);
        final TextView more = (TextView) view.findViewById(R.id.tv_more);
        // A type outside 1 to 4 leaves no entry highlighted.
        if (type == 1) {
            nearby.setTextColor(getResources().getColor(R.color.app_yellow_submitorder));
        } else if (type == 2) {
            togather.setTextColor(getResources().getColor(R.color.app_yellow_submitorder));
        } else if (type == 3) {
            focus.setTextColor(getResources().getColor(R.color.app_yellow_submitorder));
        } else if (type == 4) {
            beFocus.setTextColor(getResources().getColor(R.color.app_yellow_submitorder));
        }
        //附近的人
        nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                url = API.GET_NEARBY_USER;
                getMembers(1);
                pop.dismiss();
                // setMode runs right after the request is handed off, so pulling is off for nearby
                // people. A short response can also turn it off later.
                pLV.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
        //一起打过球的人
        togather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                url = API.GET_TOGATHER_PLAY;
                getMembers(1);
                pop.dismiss();
                pLV.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
        //我关注的人
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                url = API.GET_MY_ATTATIONS;
                getMembers(1);
                pop.dismiss();
                // Followed and follower lists allow only pull-up paging. Pull-down refresh is off
                // in this mode.
                pLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });
        //关注我的人
        beFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                url = API.GET_MY_FANS;
                getMembers(1);
                pop.dismiss();
                pLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current type and category so the filter screen starts from them. The
                // choice comes back through onActivityResult.
                pop.dismiss();
                Intent intent = new Intent(InviteActivity.this, MoreConditionsActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("category", typeCategory);
                startActivityForResult(intent, REQUESTCODE_MORECONDITIONS);
            }
        });
        //给活动界面选框设置透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //为了恢复透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        pop.showAsDropDown(titleBar);
    }

    /**
     * 获取人员列表
     */
    private void getMembers(final int index) {
        // Builds parameters by type. Nearby sends coordinates and no page. Played-together sends
        // page. Followed and followers send page and memberId only when logged in, and otherwise
        // autoLogin is started instead of adding them. The request is then posted to the current
        // url.
        RequestParams params = new RequestParams();
        // The default category means no filter, so categoryId is left out.
        if (!typeCategory.equals("全部")) {
            params.put("categoryId", typeCategory);
        }
        if (type == 2) {//一起打过球的人接口
            params.put("page", index);
        } else if (type == 3 || type == 4) {//我关注的人,关注我的人
            if (MainApp.isLogin) {
                params.put("page", index);
                params.put("memberId", MainApp.userInfo.getId());
            } else {
                new LoginService(activity).autoLogin();
            }
        } else if (type == 1) { //附近的人
            params.put("longitude", MainApp.LAT_LNG.longitude);
            params.put("latitude", MainApp.LAT_LNG.latitude);
        }
        AsyncHttpClientUtil.post(MainApp.mainApp, url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                if (index == 1) {
                    ProcessingPrompt.show(activity, "正在获取中...");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                // type is read when the response arrives, so the log label follows the type
                // current at that moment.
                if (type == 3) {
                    JSONLogUtil.print("获取我关注的人content:", content);
                } else if (type == 4) {
                    JSONLogUtil.print("获取关注我的人content:", content);
                } else if (type == 2) {
                    JSONLogUtil.print("获取参与过的人content:", content);
                } else if (type == 1) {
                    JSONLogUtil.print("获取附近的人content:", content);
                }
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String errorCode = jsonObj.getString("errorCode");
                    // errorMsg is read before the code check, so a response without it goes to the
                    // catch block even when it succeeded.
                    String errorMsg = jsonObj.getString("errorMsg");
                    if (errorCode.equals("000000")) {
                        JSONArray jsonMemberList = jsonObj.getJSONArray("memberList");
                        Gson gson = new Gson();
                        List<Member> list = gson.fromJson(jsonMemberList.toString(), new TypeToken<List<Member>>() {
                        }.getType());
                        if (index == 1) {
                            // removeAll with the list itself empties it, so page 1 replaces the
                            // earlier rows.
                            list_member.removeAll(list_member);
                        }
                        list_member.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Fewer than 10 rows in this page is treated as the last page: the pull
                        // gesture is ended and paging is turned off. For example, a page of 7
                        // members disables pulling, while a page of 10 keeps it on.
                        if (list.size() < 10) {

                            pLV.onRefreshComplete();
                            pLV.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        // page advances only on success, so a failed pull-up requests the same
                        // page again.
                        page = index;
                    } else {
                        // Any other errorCode shows the message and leaves list_member and page
                        // unchanged.
                        MainApp.showError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network failure only shows a toast, and the list and page stay as they were.
                Toast.makeText(MainApp.mainApp, "网络连接失败", 1000).show();
            }

            @Override
            public void onFinish() {
                ProcessingPrompt.dismiss();
                // Runs after success or failure, ending any pull gesture still in progress.
                pLV.onRefreshComplete();
            }
        });
    }

    /**
     * 获取附近的场地
     */
    private void getBearbyGood(final int page) {
        // Posts page, sport category, coordinates and city. Page 1 replaces list_site, and other
        // pages append to it. The parameter page shadows the page field, so venue loads never
        // change the people page counter.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("categoryId", category);
        params.put("longitude", MainApp.LAT_LNG.longitude);
        params.put("latitude", MainApp.LAT_LNG.latitude);
        params.put("cityId", MainApp.CUR_CITY);
        JSONLogUtil.print("附近的场params", params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_NEARBY_GOOD, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONLogUtil.print("附近的场content", content);
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String errorCode = jsonObj.getString("errorCode");
                    String errorMsg = jsonObj.getString("errorMsg");
                    if (errorCode.equals("000000")) {
                        JSONArray nearbyGoodList = jsonObj.getJSONArray("stadiumList");
                        Gson gson = new Gson();
                        List<NearbyGood> nearbyGoods = gson.fromJson(nearbyGoodList.toString(), new TypeToken<List<NearbyGood>>() {
                        }.getType());
                        if (page == 1) {
                            list_site.clear();
                        }
                        list_site.addAll(nearbyGoods);
                        adapter.notifyDataSetChanged();
                        // Checks the total size of list_site, not the size of this page. A first
                        // page with fewer than 10 venues turns pulling off, and once 10 or more
                        // are held this check no longer fires.
                        if (list_site.size() < 10) {
                            pLV.onRefreshComplete();
                            pLV.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        // Unlike getMembers, other error codes here show errorMsg in a short
                        // toast.
                        Toast.makeText(MainApp.mainApp, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the blocking prompt.
                if (page == 1) {
                    ProcessingPrompt.show(activity, "加载中...");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProcessingPrompt.dismiss();
            }
        });
    }


}
