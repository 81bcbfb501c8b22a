/*
 * Loads one free-form activity by the id passed in the "activityId" extra, fills the detail views
 * from the server reply, and lets a logged-in user join it. initGui binds the views. initAction
 * reads the id and calls getDetail, whose reply is parsed with Gson into a ZiYouYue and handed to
 * init, which writes into those views. joinIn posts the same id to a separate endpoint.
 * MemberAdapter renders the member list in the grid, and activityId is the state both requests
 * share.
 */
package com.brivanix.qmqclient.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.MemberZiYouYue;
import com.brivanix.qmqclient.bean.ZiYouYue;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.noscroll.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由约详情
 */
public class ZiYouYueDetailActivity extends BaseActivity {

    private TextView nameTV;
    private TextView typeTV;
    private TextView addressTV;
    private TextView beginTimeTV;
    private TextView endTimeTV;
    private TextView numTV;
    private TextView limitTV;
    private TextView toolsTV;
    private TextView remarkTV;
    private NoScrollGridView gridView;

    /**
     * Set from the launching intent in initAction and sent as the activityId parameter by both
     * getDetail and joinIn. It stays null if the extra is absent.
     */
    private String activityId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_ziyouyue_detail;
    }

    @Override
    protected void initGui() {
        nameTV = (TextView) findViewById(R.id.ziyouyueDetail_name_TV);
        typeTV = (TextView) findViewById(R.id.ziyouyueDetail_type_TV);
        addressTV = (TextView) findViewById(R.id.ziyouyueDetail_address_TV);
        beginTimeTV = (TextView) findViewById(R.id.ziyouyueDetail_beginTime_TV);
        endTimeTV = (TextView) findViewById(R.id.ziyouyueDetail_endTime_TV);
        numTV = (TextView) findViewById(R.id.ziyouyueDetail_num_TV);
        limitTV = (TextView) findViewById(R.id.ziyouyueDetail_limit_TV);
        toolsTV = (TextView) findViewById(R.id.ziyouyueDetail_tools_TV);
        remarkTV = (TextView) findViewById(R.id.ziyouyueDetail_remark_TV);
        gridView = (NoScrollGridView) findViewById(R.id.ziyouyueDetail_member_NSGV);
    }

    @Override
    protected void initAction() {
        // The id must be read before getDetail, which sends it straight away.
        activityId = getIntent().getStringExtra("activityId");
        getDetail();
    }

    @Override
    protected void initData() {
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.ziyouyueDetail_top_goback_TV:
                //返回
                finish();
                break;
            case R.id.ziyouyueDetail_joinIn_TV:
                //参加
                if (MainApp.isLogin) {
                    //已登录
                    joinIn();
                } else {
                    //未登录
                    new LoginService(this).autoLogin();
                }
                break;
        }
    }

    /**
     * Posts the activity id to the join endpoint. An errorCode of "000000" shows the success
     * toast; any other code shows the server's errorMsg. The detail is not reloaded after joining,
     * so the missing count and member grid stay as first loaded.
     */
    private void joinIn() {
        RequestParams params = new RequestParams();
        params.put("activityId", activityId);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.JOININ_FREE, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String errorCode = jsonObject.getString("errorCode");
                    if ("000000".equals(errorCode)) {
                        Toast.makeText(MainApp.mainApp, "参与成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainApp.mainApp, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the detail. The loading prompt opens in onStart and closes in onFinish, so it is
     * dismissed after both success and failure.
     */
    private void getDetail() {
        RequestParams params = new RequestParams();
        params.put("activityId", activityId);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_FREE_DETAIL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String errorCode = jsonObject.getString("errorCode");
                    if ("000000".equals(errorCode)) {
                        // Only the nested "activity" object is converted, and other top-level
                        // fields are ignored.
                        JSONObject activityObject = jsonObject.getJSONObject("activity");
                        Gson gson = new Gson();
                        ZiYouYue ziyouyue = gson.fromJson(activityObject.toString(), new TypeToken<ZiYouYue>() {
                        }.getType());
                        init(ziyouyue);
                    } else {
                        Toast.makeText(MainApp.mainApp, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT).show();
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
                ProcessingPrompt.show(activity, "加载中...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProcessingPrompt.dismiss();
            }
        });
    }

    /**
     * Copies the fields to the views. Sex, material, remark and members are each applied only when
     * present and non-empty; otherwise those views keep what the layout gives them.
     */
    private void init(ZiYouYue ziyouyue) {
        nameTV.setText(ziyouyue.getName().toString());
        typeTV.setText(ziyouyue.getCategoryName().toString());
        addressTV.setText(ziyouyue.getAddress().toString());
        beginTimeTV.setText(ziyouyue.getBeginTime().toString());
        endTimeTV.setText(ziyouyue.getEndTime().toString());
        // missNum arrives as text: "0" shows 已满, and a value such as "3" shows 缺3人.
        if ("0".equals(ziyouyue.getMissNum())) {
            numTV.setText("已满");
        } else {
            numTV.setText("缺" + ziyouyue.getMissNum().toString() + "人");
        }
        if (ziyouyue.getSex() != null && !ziyouyue.getSex().equals("")) {
            //性别
            int sex = Integer.parseInt(ziyouyue.getSex().toString());
            // -1 shows 不限, 0 shows 男, and 1 shows 女. Any other number leaves limitTV unchanged.
            switch (sex) {
                case -1:
                    limitTV.setText("不限");
                    break;
                case 0:
                    limitTV.setText("男");
                    break;
                case 1:
                    limitTV.setText("女");
                    break;
            }
        }
        if (ziyouyue.getMaterial() != null && !"".equals(ziyouyue.getMaterial())) {
            //是否提供器材
            int material = Integer.parseInt(ziyouyue.getMaterial().toString());
            // 0 shows 否 and 1 shows 是. Any other number leaves toolsTV unchanged.
            switch (material) {
                case 0:
                    toolsTV.setText("否");
                    break;
                case 1:
                    toolsTV.setText("是");
                    break;
            }
        }
        if (!"".equals(ziyouyue.getRemark().toString())) {
            //备注
            remarkTV.setVisibility(View.VISIBLE);
            remarkTV.setText(ziyouyue.getRemark().toString());
        }
        if (ziyouyue.getMemberList() != null && ziyouyue.getMemberList().size() != 0) {
            //成员
            gridView.setVisibility(View.VISIBLE);
            MemberAdapter adapter = new MemberAdapter(ziyouyue.getMemberList());
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Backs the member grid with the list taken from the detail, one cell per member showing
     * avatar and name.
     */
    class MemberAdapter extends BaseAdapter {
        private ArrayList<MemberZiYouYue> list;
        /**
         * Reassigned on every getView call, so it refers only to the cell currently being bound.
         */
        private Holder holder;

        @Override
        public int getCount() {
            return list.size();
        }

        public MemberAdapter(ArrayList<MemberZiYouYue> list) {
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; this screen does not use item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when no recycled view is supplied and caches its child views in
            // the tag. Recycled cells reuse that cached Holder instead of calling findViewById
            // again.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.griditem_ziyouyue_detail, null);
                holder.img = (ImageView) convertView.findViewById(R.id.griditem_ziyouyueDetail_img);
                holder.nameTV = (TextView) convertView.findViewById(R.id.griditem_ziyouyueDetail_name_TV);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Loads the avatar URL through the shared ImageLoader using the app's user-head
            // display options.
            ImageLoader.getInstance().displayImage(list.get(position).getMemberImages().toString(), holder.img, MainApp.UserHeadOption);
            holder.nameTV.setText(list.get(position).getMemberName().toString());
            return convertView;
        }

        class Holder {
            ImageView img;
            TextView nameTV;
        }
    }

}
