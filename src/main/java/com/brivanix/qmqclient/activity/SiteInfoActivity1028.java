/*
 * Shows one venue's details and lets the user browse its bookable sessions for one day within a
 * seven-day window that starts today. initData sets the window, formats the selected day through
 * resetOrderTime and calls getSiteDetail. That response fills the image pager, the venue text and
 * scores, the facility grid and the first session list. After that, the day arrows, the date
 * picker popup and every onResume after the first call getGoodByDate, which replaces list_good
 * with the sessions for orderTime. The shared calendar holds the selected day, and resetOrderTime
 * must run after each change to it so orderTime, the label and the arrow states agree before a
 * request goes out.
 */
package com.brivanix.qmqclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.BasePagerAdapter;
import com.brivanix.qmqclient.adapter.FiledInfoListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Good;
import com.brivanix.qmqclient.bean.Site;
import com.brivanix.qmqclient.bean.SiteImage;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteInfoActivity1028 extends BaseActivity {

    /**
     * Bound to list_good in initGui. The list is changed in place and this adapter is then
     * notified, so neither the adapter nor the list reference may be reassigned.
     */
    private FiledInfoListAdapter adapter;//场次适配器
    private FacilitiesAdapter facilitiesAdapter;//设施适配器
    /**
     * Null until the detail request succeeds; the click handlers check it before use.
     */
    private Site site;//场馆对象
    /**
     * Selected booking day. It keeps the time of day read in initData, because it is only moved by
     * whole days or by setting year, month and date. That lets resetOrderTime compare its millis
     * with the window bounds exactly.
     */
    private Calendar calendar;

    private TextView phoneNum, tv_sitename, tv_location, tv_allevaluate, score_environment, score_service, tv_curday,
            tv_imageIndex, tv_preday, tv_afterday;//联系电话，场馆名，地址，全部评价，环境评分，服务态度评分，当前日期，图片所在位置，上一天，下一天
    private ImageView iv_collection;//收藏图标
    private RatingBar ratingbar; //评分
    private GridView gv_facilities;//设施
    private ListView lv_good;//场次
    private ViewPager vp_images;//图片轮播

    /**
     * Number of pager pages, at most three. While it is -1, onPageSelected leaves the index label
     * untouched.
     */
    private int imageSum = -1;

    /**
     * Facility codes parsed from the venue's comma-separated string. FacilitiesAdapter reads this
     * same list, so adding to it and notifying is how the grid gets updated.
     */
    private List<Integer> list_facilities = new ArrayList<Integer>();
    private ArrayList<Good> list_good = new ArrayList<Good>();
    private ArrayList<SiteImage> list_siteImage = new ArrayList<SiteImage>();//获取的场馆图片
    private ArrayList<SiteImage> list_showImage;//活动风采图片

    /**
     * Together with maxOrderTime, bounds both the day arrows and the DatePicker: the moment
     * initData ran and exactly six days later, giving seven selectable days.
     */
    private long minOrderTime;//最小时间
    private long maxOrderTime;//最大时间
    /**
     * Selected day as year-month-day without zero padding, sent as a parameter by getGoodByDate.
     */
    private String orderTime;
    private String id = "";//场馆ID
    private String categoryId = "足球";//类别，默认足球

    /**
     * Cleared in getSiteDetail's onFinish, so onResume reloads sessions only after the first
     * detail request has ended, whether it succeeded or failed.
     */
    private boolean isFirstIn = true;//是否是第一次进入

    @Override
    protected int getContentLayout() {
        return R.layout.activity_siteinfo1028;
    }

    @Override
    protected void initGui() {
        iv_collection = (ImageView) findViewById(R.id.siteinfo_iv_collection);
        phoneNum = (TextView) findViewById(R.id.siteinfo_iv_telephone);
        vp_images = (ViewPager) findViewById(R.id.siteinfo_vp_siteimages);
        tv_imageIndex = (TextView) findViewById(R.id.siteinfo_tv_imageindex);
        tv_sitename = (TextView) findViewById(R.id.siteinfo_tv_sitename);
        ratingbar = (RatingBar) findViewById(R.id.siteinfo_ratingbar);
        tv_allevaluate = (TextView) findViewById(R.id.siteinfo_tv_allevaluation);
        score_environment = (TextView) findViewById(R.id.siteinfo_tv_environment);
        score_service = (TextView) findViewById(R.id.siteinfo_tv_service);
        tv_location = (TextView) findViewById(R.id.siteinfo_tv_address);
        gv_facilities = (GridView) findViewById(R.id.siteinfo_gv_facilities);
        tv_preday = (TextView) findViewById(R.id.siteinfo_tv_preday);
        tv_afterday = (TextView) findViewById(R.id.siteinfo_tv_afterday);
        tv_curday = (TextView) findViewById(R.id.siteinfo_tv_curday);
        lv_good = (ListView) findViewById(R.id.siteinfo_lv_goods);

        // 给gridview与listview添加空视图
        TextView emptyview_gv = (TextView) findViewById(R.id.emptyview_gv);
        gv_facilities.setEmptyView(emptyview_gv);
        TextView emptyview_lv = (TextView) findViewById(R.id.emptyview_lv);
        lv_good.setEmptyView(emptyview_lv);
        gv_facilities.setFocusable(false);
        lv_good.setFocusable(false);
        facilitiesAdapter = new FacilitiesAdapter(activity, list_facilities);
        gv_facilities.setAdapter(facilitiesAdapter);

        adapter = new FiledInfoListAdapter(list_good, this);
        lv_good.setAdapter(adapter);
        // Disabled because the first selectable day is today; resetOrderTime enables it and then
        // disables it again, since calendar equals minOrderTime.
        tv_preday.setEnabled(false);
    }

    @Override
    protected void initAction() {
        vp_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // The page index is zero-based, so the second of three pages shows "2/3".
                if (imageSum != -1)
                    tv_imageIndex.setText((index + 1) + "/" + imageSum);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
        minOrderTime = calendar.getTimeInMillis();// 计算当前日期，因为只能预订一周内的球场信息
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        maxOrderTime = calendar.getTimeInMillis();// 最晚可预订的日期
        // Going six days forward and back returns calendar to the exact start instant, so it
        // equals minOrderTime and the first resetOrderTime disables the back arrow.
        calendar.add(Calendar.DAY_OF_YEAR, -6);
        // Must run before any session request so that orderTime is set.
        resetOrderTime();

        // 获取从上个界面传递的字段
        id = getIntent().getStringExtra("id");
        String category = getIntent().getStringExtra("categoryId");
        // Without a non-empty extra, the default category stays.
        if (category != null && !category.equals("")) {
            categoryId = getIntent().getStringExtra("categoryId");
        }
        // The detail response also carries today's sessions, so no separate getGoodByDate call is
        // made here.
        getSiteDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because the detail request already supplies the sessions;
        // later resumes reload the sessions for the selected day.
        if (!isFirstIn) {
            getGoodByDate();
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.siteinfo_iv_back:// 返回
                finish();
                break;
            case R.id.siteinfo_iv_telephone:// 拨打电话
                if (site == null) {
                    break;
                }
                // Uses getPhone when it is present and otherwise getTelephone; the dialog and the
                // dialled number use the same choice. The dialog is the only confirmation before
                // ACTION_CALL places the call.
                if (site.getPhone() == null) {
                    new AlertDialog(this).builder().setMsg("拨打电话:" + site.getTelephone())
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    phoneCall(site.getTelephone());
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    new AlertDialog(this).builder().setMsg("拨打电话:" + site.getPhone())
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    phoneCall(site.getPhone());
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.siteinfo_iv_collection:// 收藏
                // The icon is flipped locally at once and not from the server's answer;
                // collection() is sent only when user info and the venue are loaded.
                if (MainApp.isLogin) {
                    if (MainApp.userInfo != null && site != null)
                        collection();
                    iv_collection.setSelected(iv_collection.isSelected() ? false : true);
                } else {
                    // Not logged in: hands off to LoginService and leaves the icon unchanged.
                    new LoginService(activity).autoLogin();
                }
                break;
            case R.id.siteinfo_lay_evaluation:// 全部评价
                if (site != null) {
                    Intent intent_comment = new Intent(activity, SiteCommentActivity.class);
                    intent_comment.putExtra("id", site.getId());
                    startActivity(intent_comment);
                }
                break;
            case R.id.siteinfo_tv_address:// 地址
                if (site != null) {
                    Intent intent1 = new Intent(this, ShowPositionActivity.class);
                    intent1.putExtra("longitude", site.getLongitude());
                    intent1.putExtra("latitude", site.getLatitude());
                    JSONLogUtil.log(site.getLongitude() + "----" + site.getLatitude());
                    startActivity(intent1);
                }
                break;
            case R.id.siteinfo_tv_preday:// 上一天
                // Moves one day. resetOrderTime disables the arrows at the window ends, which
                // keeps these steps inside the seven days.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                resetOrderTime();
                getGoodByDate();
                break;
            case R.id.siteinfo_tv_afterday:// 下一天
                calendar.add(Calendar.DAY_OF_YEAR, 1);// 向后移动一天
                resetOrderTime();
                getGoodByDate();
                break;
            case R.id.siteinfo_tv_curday:// 选择日期
                showDatepickPop();
                break;
        }
    }

    /**
     * Reports the call first and dials only inside a callback, so dialling starts after the report
     * succeeds or fails, never before it.
     */
    private void phoneCall(String phoneNumber) {
        RequestParams params = new RequestParams();
        params.put("id", site.getId());
        // 先上报拨打次数，无论成功与否都拨打电话
        AsyncHttpClientUtil.post(MainApp.mainApp, API.PHONE_CALL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Shows the stored call count plus one; the count held in site is not changed
                // here.
                phoneNum.setText(site.getPhoneNum() + 1 + "");
                // call
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                SiteInfoActivity1028.this.startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                SiteInfoActivity1028.this.startActivity(intent);
            }
        });
    }

    /**
     * 重设预定时间
     */
    private void resetOrderTime() {
        tv_afterday.setEnabled(true);
        tv_preday.setEnabled(true);

        JSONLogUtil.print("当前日期", calendar.toString());
        // MONTH is zero-based, hence the +1. There is no padding, so month index 2 and date 5 in
        // year Y give "Y-3-5".
        orderTime = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DATE));
        // Label is month-day, three spaces, then the weekday name from dayOfWeek.
        String viewTime = String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-" + String.valueOf(calendar.get(Calendar.DATE)) + "   "
                + dayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));

        JSONLogUtil.print("orderTime", orderTime);
        JSONLogUtil.print("viewTime", viewTime);
        tv_curday.setText(viewTime);

        // Exact equality works because calendar keeps minOrderTime's time of day. On the first day
        // only the back arrow is disabled, and on the last day only the forward arrow.
        if (calendar.getTimeInMillis() == minOrderTime) {
            tv_preday.setEnabled(false);
        }
        if (calendar.getTimeInMillis() == maxOrderTime) {
            tv_afterday.setEnabled(false);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, from 1 for Sunday through 7 for Saturday, to Chinese
     * weekday names; any other value gives an empty string.
     */
    private String dayOfWeek(int day_of_week) {
        String week = "";

        switch (day_of_week) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            case 7:
                week = "星期六";
                break;
        }
        return week;
    }

    /**
     * 获取场馆详情接口
     */
    private void getSiteDetail() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("categoryId", categoryId);
        JSONLogUtil.print("获取场馆详情parmas", params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.SITE_DETAIL, params, new TextHttpResponseHandler() {

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the prompt always closes and later
                // resumes reload sessions in either case.
                isFirstIn = false;
                ProcessingPrompt.dismiss();
            }

            @Override
            public void onStart() {
                ProcessingPrompt.show(activity, "场馆信息获取中...");
            }

            @Override
            public void onSuccess(int statudCode, Header[] headers, String content) {

                try {
                    JSONObject jsonObj = new JSONObject(content);
                    // getString throws JSONException when a key is missing; the catch below only
                    // prints the trace, and the screen stays as it was.
                    String errorCode = jsonObj.getString("errorCode");
                    String errorMsg = jsonObj.getString("errorMsg");
                    // "000000" is treated as success; any other code shows the server's errorMsg.
                    if (errorCode != null && errorCode.equals("000000")) {
                        Gson gson = new Gson();
                        JSONArray jsonSiteImage = jsonObj.getJSONArray("stadiumsImage");
                        ArrayList<SiteImage> siteImages = gson.fromJson(jsonSiteImage.toString(), new TypeToken<List<SiteImage>>() {
                        }.getType());
                        // Appended rather than replaced; getSiteDetail runs once per activity,
                        // from initData.
                        list_siteImage.addAll(siteImages);

                        JSONArray jsonShowImage = jsonObj.getJSONArray("showImage");
                        list_showImage = gson.fromJson(jsonShowImage.toString(), new TypeToken<List<SiteImage>>() {
                        }.getType());

                        // 获取场馆数据
                        JSONObject jsonSite = jsonObj.getJSONObject("stadium");
                        site = gson.fromJson(jsonSite.toString(), Site.class);
                        JSONLogUtil.log(site.toString());

                        // 获取场次数据
                        ArrayList<Good> goods = gson.fromJson(jsonObj.getJSONArray("goodsList").toString(), new TypeToken<List<Good>>() {
                        }.getType());
                        // Initial sessions for today. Later days go through getGoodByDate, which
                        // clears the list first.
                        list_good.addAll(goods);
                        for (Good good : goods) {
                            JSONLogUtil.print("场次消息", good);
                        }
                        adapter.notifyDataSetChanged();
                        // 添加轮转图片
                        if (list_siteImage != null && list_siteImage.size() > 0) {
                            List<View> list_ivs = new ArrayList<View>();
                            int size = list_siteImage.size();// 设置上限，即有几张显示几张但最多只显示三张图片
                            // For example, five images give three pages and the label "1/3"; one
                            // image gives "1/1".
                            imageSum = Math.min(3, size);
                            for (int i = 0; i < imageSum; i++) {
                                // Each page is a new ImageView. Tapping it opens the preview with
                                // every venue image, not only the pages shown.
                                list_ivs.add(new TopImageView(list_siteImage.get(i).getPhoto()).getView());
                                if (i == 4)
                                    break;
                            }
                            BasePagerAdapter pagerAdapter = new BasePagerAdapter(list_ivs);
                            vp_images.setAdapter(pagerAdapter);
                            tv_imageIndex.setText("1/" + imageSum);
                        }
                        // 显示场馆信息
                        tv_sitename.setText(site.getName());
                        phoneNum.setText(site.getPhoneNum() + "");
                        tv_location.setText(site.getAddress().trim());
                        // "1" marks the venue as already collected; any other value leaves the
                        // icon as it is.
                        if (site.getCollectionStatus().equals("1")) {
                            iv_collection.setSelected(true);
                        }
                        // The total score drives the rating bar; the environment and service
                        // scores are shown as coloured text below.
                        ratingbar.setRating((float) site.getZongScore());

                        String str_enscore = String.valueOf(site.getScore());
                        SpannableStringBuilder score_en = new SpannableStringBuilder("场地环境：" + str_enscore);
                        // "场地环境：" is five characters long, so the span from 5 to 5 plus the score
                        // length colours only the score; "4.5" covers 5 to 8.
                        score_en.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.invite_yellow)), 5, 5 + str_enscore.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        score_environment.setText(score_en);

                        String str_serscore = String.valueOf(site.getServiceScore());
                        SpannableStringBuilder score_ser = new SpannableStringBuilder("服务态度：" + str_serscore);
                        score_ser.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.invite_yellow)), 5, 5 + str_serscore.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        score_service.setText(score_ser);
                        // 判断是否有设施，有则解析显示
                        if (!site.getFacilities().equals("")) {
                            if (site.getFacilities().contains(",")) {
                                String[] arr = site.getFacilities().split(",");
                                for (int i = 0; i < arr.length; i++) {
                                    list_facilities.add(Integer.parseInt(arr[i]));
                                }
                            } else {
                                list_facilities.add(Integer.parseInt(site.getFacilities()));
                            }
                            for (int i = 0; i < list_facilities.size(); i++) {
                                JSONLogUtil.print("i=" + i, list_facilities.get(i));
                            }
                            facilitiesAdapter.notifyDataSetChanged();
                        }

                        // 判断是否有人评价，有则显示全部评论
                        if (!site.getNumber().equals("")) {
                            int count = Integer.parseInt(site.getNumber());
                            if (count > 0) {
                                String str_count = String.valueOf(count);
                                SpannableStringBuilder ssb = new SpannableStringBuilder("查看全部评价(" + str_count + ")");
                                // Index 6 is the opening bracket of "查看全部评价(", and 8 plus the
                                // digit count reaches past the closing bracket. A count of 12
                                // colours "(12)" from 6 to 10.
                                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.invite_yellow)), 6, 8 + str_count.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                                JSONLogUtil.log("******  ssb=" + ssb + "  ******");
                                tv_allevaluate.setText(ssb);
                            }
                        }
                    } else {
                        MainApp.showError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statudCode, Header[] headers, String content, Throwable throwable) {
            }
        });
    }

    /**
     * 收藏接口
     */
    private void collection() {
        RequestParams params = new RequestParams();
        params.put("stadiumId", site.getId());
        params.put("categoryId", categoryId);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.COLLECTION, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONLogUtil.print("收藏结果", content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 根据日期获取场次信息
     */
    private void getGoodByDate() {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("categoryId", categoryId);
        // Sends whatever orderTime holds. The arrows and the picker call resetOrderTime first, and
        // onResume reuses the last value.
        params.put("orderTime", orderTime);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_GOODSDETAIL_BYDATE, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                ProcessingPrompt.show(activity, "场次信息获取中...");
                // The shown sessions go at once, so a failed request shows none under the chosen date.
                list_good.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {

                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String errorCode = jsonObj.getString("errorCode");
                    String errorMsg = jsonObj.getString("errorMsg");
                    if (errorCode.equals("000000")) {
                        JSONArray jsonGoodList = jsonObj.getJSONArray("goodsList");

                        Gson gson = new Gson();
                        List<Good> list = gson.fromJson(jsonGoodList.toString(), new TypeToken<List<Good>>() {
                        }.getType());
                        for (Good good : list) {
                            JSONLogUtil.log(good.toString());
                        }
                        // 刷新界面
                        list_good.clear();
                        list_good.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        MainApp.showError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                MainApp.showError("网络连接失败");
            }

            @Override
            public void onFinish() {
                ProcessingPrompt.dismiss();
            }

        });
    }

    // 时间控制
    int curyear, curmonth, curday;

    private void showDatepickPop() {
        View view = getLayoutInflater().inflate(R.layout.popupwindow_selectgooddate, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DatePicker dp = (DatePicker) view.findViewById(R.id.popupwindow_selectgooddate_datepicker);
        // Bounds the picker to the same seven-day window as the arrows.
        dp.setMinDate(minOrderTime);
        dp.setMaxDate(maxOrderTime);
        // The picker starts at the selected day. Calendar.MONTH and the DatePicker month are both
        // zero-based, so curmonth needs no conversion.
        curyear = calendar.get(Calendar.YEAR);
        curmonth = calendar.get(Calendar.MONTH);
        curday = calendar.get(Calendar.DATE);
        dp.init(curyear, curmonth, curday, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                JSONLogUtil.print("onDateChanged", "year=" + year + ",monthOfYear=" + monthOfYear + ",dayOfMonth=" + dayOfMonth);
                curyear = year;
                curmonth = monthOfYear;
                curday = dayOfMonth;
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.popupwindow_selectgooddate_tv_sure);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing restores the window alpha through the listener. Then only the date
                // fields are set, so the time of day is kept and the bound checks in
                // resetOrderTime still match.
                pop.dismiss();
                calendar.set(Calendar.YEAR, curyear);
                calendar.set(Calendar.MONTH, curmonth);
                calendar.set(Calendar.DATE, curday);
                resetOrderTime();
                getGoodByDate();
            }
        });
        pop.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.popupwindow_bottom);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity while the popup shows; onDismiss sets alpha back to 1 however the
        // popup closes.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        pop.showAtLocation(tv_curday, Gravity.CENTER, 0, 0);
    }

    /**
     * Grid adapter that turns facility codes 0 to 6 into an icon and a label. Its list is the
     * activity's list_facilities itself, so changes show after notifyDataSetChanged.
     */
    class FacilitiesAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private List<Integer> list;

        public FacilitiesAdapter(Context context, List<Integer> list) {
            this.list = list;
            listContainer = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            // A row is inflated only when no recycled view is passed in; its child views are
            // cached in a Holder stored as the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = listContainer.inflate(R.layout.listitem_sitefacilities, null);

                holder.iv = (ImageView) convertView.findViewById(R.id.listitem_sitefacilities_iv);
                holder.tv = (TextView) convertView.findViewById(R.id.listitem_sitefacilities_tv);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Codes outside 0 to 6 set neither the icon nor the text.
            switch (list.get(position)) {
                case 0:
                    holder.iv.setImageResource(R.drawable.site_freewifi);
                    holder.tv.setText("免费WIFI");
                    break;
                case 1:
                    holder.iv.setImageResource(R.drawable.site_store);
                    holder.tv.setText("储物柜");
                    break;
                case 2:
                    holder.iv.setImageResource(R.drawable.site_park);
                    holder.tv.setText("停车场");
                    break;
                case 3:
                    holder.iv.setImageResource(R.drawable.site_rent);
                    holder.tv.setText("器材租赁");
                    break;
                case 4:
                    holder.iv.setImageResource(R.drawable.site_wash);
                    holder.tv.setText("洗浴");
                    break;
                case 5:
                    holder.iv.setImageResource(R.drawable.site_sale);
                    holder.tv.setText("商品售卖");
                    break;
                case 6:
                    holder.iv.setImageResource(R.drawable.site_condinator);
                    holder.tv.setText("空调");
                    break;
            }

            return convertView;
        }

        class Holder {
            ImageView iv;
            TextView tv;
        }

    }

    /**
     * One pager page: a full-size, centre-cropped ImageView whose picture loads asynchronously
     * through the shared ImageLoader with the app's venue image options.
     */
    class TopImageView {
        private ImageView iv;

        public TopImageView(String url) {
            iv = new ImageView(activity);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent previewintent = new Intent(activity, FieldImagesPreviewActivity.class);
                    previewintent.putParcelableArrayListExtra("siteImage", list_siteImage);
                    // site is set in the same onSuccess before these pages are built, so it is
                    // non-null when a page is tapped.
                    previewintent.putExtra("siteName", site.getName());
                    startActivity(previewintent);
                }
            });

            // A null URL leaves the page blank, but it is still clickable.
            if (url != null) {
                ImageLoader.getInstance().displayImage(url, iv, MainApp.SiteImageOption);
            }
        }

        public ImageView getView() {
            return iv;
        }
    }
}
