/*
 * Shows one bookable session that the user can join, either as a free request or as a paid order,
 * or that they can accept or decline when they arrive from an invitation message. initData reads
 * the launch extras ("from", "messageId", "member", "goodid"), fills the invitation header and
 * then calls getGoodDetail. That request's callback stores goodDetail, fills every text and image
 * view, loads the member list and picks which bottom control to show. The click handlers read
 * goodDetail and from to choose a network call (apply, submitOrder, acceptApply or refuseApply) or
 * the next screen. Most click paths check goodDetail, because it stays null until the detail
 * request succeeds.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.MemberListAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.GoodDetail;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与定场
 * <p>
 * from=1 表示来自消息中的邀请，此时带有 messageId 和邀请者 member
 */
public class ParticipateActivity extends BaseActivity {

    /**
     * The pattern drops a trailing ".0" and keeps at most one decimal place, so 12.0 is shown as
     * "12" and 12.34 as "12.3".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.#");
    /**
     * Null until getGoodDetail parses a successful response; the click paths that read it check
     * for null first.
     */
    private GoodDetail goodDetail;
    /**
     * When this is null, initData never requests the detail, so the page keeps its layout
     * defaults.
     */
    private String goodid;//传过来的goodid
    /**
     * tv_inviteinfo is looked up only after the invitation stub has been inflated, so it stays
     * null unless from is 1.
     */
    private TextView tv_name, tv_time, tv_description,//
            tv_supplyinvoice, tv_price, tv_orignalprice,//
            tv_address, tv_count, tv_distance, tv_inviteinfo;
    /**
     * iv_invite is also looked up only after the stub is inflated, so it stays null unless from is
     * 1.
     */
    private ImageView iv_siteImage, iv_invite;

    /**
     * Bottom bar for accepting or declining. getGoodDetail makes it visible only when from is 1
     * and the first member's status is not "1".
     */
    private LinearLayout lay_accept_refuse;
    private TextView tv_sure;

    /**
     * Lists the session's members. Its rows come from list through adapter.
     */
    private ListView lv_member;
    private MemberListAdapter adapter;
    /**
     * Holds the rows the adapter displays. getGoodDetail appends the server's members to it, and
     * sortMember reorders it in place.
     */
    private List<Member> list = new ArrayList<Member>();

    /**
     * Values used by the code: 1 is an invitation from a message, 2 turns the bottom button into a
     * "go again" link to the venue, and 3 allows opening venue details. -1 means the extra is
     * absent.
     */
    private int from = -1;//跳本页面的页面标识
    /**
     * Replaced only when from is 1, and then it may become null if the extra is missing. It is
     * sent with the detail, accept and refuse requests.
     */
    private String messageId = "";
    /**
     * The inviter. It is read only when from is 1, and initData assumes it is non-null in that
     * case.
     */
    private Member member;//跳本页面时所带的邀请者实体

    /**
     * Invitation header. It is inflated only when from is 1 and hidden again once the first
     * member's status is "1".
     */
    private ViewStub vs_invite;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_participate;
    }

    @Override
    protected void initGui() {
        tv_name = (TextView) findViewById(R.id.participate_tv_name);
        tv_time = (TextView) findViewById(R.id.participate_tv_time);
        tv_description = (TextView) findViewById(R.id.participate_tv_description);
        tv_supplyinvoice = (TextView) findViewById(R.id.participate_tv_supplyinvoice);
        tv_price = (TextView) findViewById(R.id.participate_tv_price);
        tv_orignalprice = (TextView) findViewById(R.id.participate_tv_orignalprice);
        tv_address = (TextView) findViewById(R.id.participate_tv_address);
        tv_count = (TextView) findViewById(R.id.participate_tv_count);
        tv_distance = (TextView) findViewById(R.id.participate_tv_distance);
        iv_siteImage = (ImageView) findViewById(R.id.participate_iv_images);

        lv_member = (ListView) findViewById(R.id.participate_lv);
        // The adapter is given the field list, so the code later refreshes it with
        // notifyDataSetChanged instead of creating a new adapter.
        adapter = new MemberListAdapter(activity, list);
        lv_member.setAdapter(adapter);
        lv_member.setFocusable(false);

        // The stub keeps the invitation views out of the layout until initData makes it visible.
        vs_invite = (ViewStub) findViewById(R.id.participate_viewstub_invite);

        tv_sure = (TextView) findViewById(R.id.participate_tv_sure);// 底部申请或再去场馆按钮

        lay_accept_refuse = (LinearLayout) findViewById(R.id.participate_lay_accept_refuse);// 底部接收邀请
    }

    @Override
    protected void initAction() {
    }

    @Override
    protected void initData() {
        // -1 is the default when the extra is absent, and it matches none of the branches below.
        from = getIntent().getIntExtra("from", -1);
        if (from == 1) {
            // With from set to 1, getGoodDetail sends this id so the server can return the
            // invitation state.
            messageId = getIntent().getStringExtra("messageId");
            JSONLogUtil.print("ParticipateActivity", "messageId=" + messageId);
            // 来自消息列表
            member = getIntent().getParcelableExtra("member");
            // 显示头部布局项
            vs_invite.setVisibility(View.VISIBLE);
            // Making the ViewStub visible inflates its layout, so these lookups only succeed after
            // the call above. Reversing the order would leave both fields null.
            tv_inviteinfo = (TextView) findViewById(R.id.participate_tv_inviteinfo);
            iv_invite = (ImageView) findViewById(R.id.participate_iv_userhead);
            // 邀请信息
            if (null != member.getMemberName()) {
                // The inviter's name is placed right after the two-character prefix "来自", followed
                // by ":".
                SpannableStringBuilder content = new SpannableStringBuilder("来自" + member.getMemberName() + "的邀请:");
                // 设置部分文字颜色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                        R.color.invite_yellow));
                // Colours only the name. Because the prefix is two characters, the span runs from
                // 2 to length+2; for a three-letter name that is offsets 2 to 5.
                content.setSpan(foregroundColorSpan, 2, member.getMemberName().length() + 2,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_inviteinfo.setText(content);
            }

            // 邀请者头像
            if (null != member.getMemberImages()) {
                // Loads the inviter's avatar with the application's shared display options for
                // user heads.
                ImageLoader.getInstance().displayImage(member.getMemberImages(), iv_invite,
                        MainApp.UserHeadOption);
            }
        } else if (from == 2) {
            // From page 2 the bottom button is shown straight away with the "go again" label. Its
            // click later opens the venue instead of placing an order.
            tv_sure.setText("还去这里");
            tv_sure.setVisibility(View.VISIBLE);
        }

        // The detail is fetched last, after from and messageId are set, because getGoodDetail
        // reads both to build its request and to choose the bottom controls.
        goodid = getIntent().getStringExtra("goodid");
        JSONLogUtil.print("ParticipateActivity", "goodid=" + goodid);
        if (null != goodid) {
            getGoodDetail();
        }
    }

    /**
     * Handles taps by view id. Every action here depends on from and on whether goodDetail has
     * loaded yet.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.participate_tv_back:
                finish();
                break;

            case R.id.participate_lay_sitedetail:
                // Venue details can be opened only for origins 1 and 3, and only after the detail
                // has loaded, since the stadium id comes from goodDetail.
                if ((from == 1 || from == 3) && null != goodDetail) {
                    // 查看场馆详情
                    Intent intent_filedInfo = new Intent(ParticipateActivity.this, SiteInfoActivity1028.class);
                    intent_filedInfo.putExtra("id", goodDetail.getStadiumId());
                    if (null != goodDetail) {
                        intent_filedInfo.putExtra("categoryId", goodDetail.getCategoryId());
                    }
                    startActivity(intent_filedInfo);
                }
                break;

            case R.id.participate_lay_address:// 查看地址
                // The map screen needs both coordinates, so the tap is ignored until the detail
                // supplies them.
                if (null != goodDetail && null != goodDetail.getLongitude() && null != goodDetail.getLatitude()) {
                    Intent intent = new Intent(ParticipateActivity.this, ShowPositionActivity.class);
                    intent.putExtra("longitude", goodDetail.getLongitude());
                    intent.putExtra("latitude", goodDetail.getLatitude());
                    startActivity(intent);
                }
                break;

            // The three headers sort by likes (index 0), by initiate count (index 1) and by fail
            // count (index 2); see sortMember.
            case R.id.participate_tv_zannum:// 按赞排序
                sortMember(0);
                break;

            case R.id.participate_tv_activenum:// 按活跃排序
                sortMember(1);
                break;

            case R.id.participate_tv_failnum:// 按爽约排序
                sortMember(2);
                break;

            case R.id.participate_tv_sure:
                // For origin 2 this button is a shortcut to the venue page, and it never places an
                // order.
                if (from == 2) {
                    if (null == goodDetail) {
                        return;
                    }
                    // 查看场馆详情
                    Intent intent_filedInfo = new Intent(ParticipateActivity.this, SiteInfoActivity1028.class);
                    intent_filedInfo.putExtra("id", goodDetail.getStadiumId());
                    if (null != goodDetail) {
                        intent_filedInfo.putExtra("categoryId", goodDetail.getCategoryId());
                    }
                    startActivity(intent_filedInfo);
                    return;
                }
                // Free sessions (price at or below zero) send a join request. Paid ones create an
                // order and continue to confirmation.
                if (goodid != null && null != goodDetail) {
                    if (goodDetail.getMoeny() <= 0) {
                        // 提交申请参与
                        apply();
                    } else {
                        // 提交订单
                        submitOrder();
                    }
                }
                break;

            case R.id.participate_tv_refuse:// 拒绝邀请
                // Declining needs only the message id, so it does not wait for the detail to load.
                if (null != messageId) {
                    // 提交拒绝申请
                    refuseApply();
                }
                break;

            case R.id.participate_tv_accept:// 接受邀请
                // Accepting waits for goodDetail because acceptApply reads its price to choose the
                // next screen and copies its fields into the Order.
                if (goodid != null && null != member && null != goodDetail) {
                    // 提交接受邀请
                    acceptApply();
                }
                break;

            case R.id.participate_iv_userhead:
                // 来自邀请并且邀请者存在
                if (from == 1 && member != null) {
                    // Opens the inviter's profile using the same Member that arrived with the
                    // launching Intent.
                    Intent intent_userdetail = new Intent(activity, UserDetailActivity1027.class);
                    intent_userdetail.putExtra("member", member);
                    startActivity(intent_userdetail);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取场次详细信息
     */
    private void getGoodDetail() {
        // Posts the session id, with flag "1" meaning a group game according to the comment below.
        // The callback owns all view updates for the loaded session.
        RequestParams params = new RequestParams();
        params.put("id", goodid);// 场次主键
        params.put("flag", "1");// 标识 1：组局 2：场次
        // 来自消息时传入消息主键
        if (from == 1) {
            // Sent only for invitations, so the response reflects this message's invitation
            // status.
            params.put("messageId", messageId);// 消息主键（按此id获取邀请状态）
        }
        JSONLogUtil.log("*****  获取场次信息  ****\nparams=" + params + "\n**************");
        // The request runs asynchronously, and its callbacks update the views and goodDetail.
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GOOD_DETAIL, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // A blocking prompt stays up from onStart until onFinish dismisses it.
                        ProcessingPrompt.show(activity, "场次信息获取中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        JSONLogUtil.log("content=" + content);
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            // getString throws JSONException when a key is missing. The catch
                            // below then only prints the trace, and the page stays unfilled.
                            String errorCode = jsonObj.getString("errorCode");
                            String errorMsg = jsonObj.getString("errorMsg");
                            // "000000" is the success code checked by every request in this class.
                            // Any other code shows the server's errorMsg.
                            if (null != errorCode && errorCode.equals("000000")) {
                                JSONObject jsonGood = jsonObj.getJSONObject("goods");
                                Gson gson = new Gson();
                                // Gson maps the nested "goods" object onto GoodDetail. Once this
                                // is set, the click handlers stop ignoring taps.
                                goodDetail = gson.fromJson(jsonGood.toString(), GoodDetail.class);
                                JSONLogUtil.log("goodDetail=" + String.valueOf(goodDetail));
                                if (null != goodDetail) {
                                    // 名称
                                    tv_name.setText(goodDetail.getStadiumName());
                                    // 时间
                                    tv_time.setText(goodDetail.getTiemDetails());
                                    // 描述
                                    tv_description.setText(goodDetail.getDetails());
                                    // 发票状态
                                    if (goodDetail.getStatus() == 1) {
                                        // A status of 1 reveals the invoice label. Any other value
                                        // leaves it as the layout defines it.
                                        tv_supplyinvoice.setVisibility(View.VISIBLE);
                                    }
                                    // 价格
                                    if (goodDetail.getMoeny() <= 0) {
                                        //免费约场
                                        tv_orignalprice.setVisibility(View.GONE);
                                        // A price at or below zero counts as free. In that case
                                        // the original price is hidden and the word for free is
                                        // shown instead.
                                        tv_price.setText("免费");
                                        // Invitation (1) and revisit (2) pages keep their own
                                        // bottom labels. Only other origins get the "apply to
                                        // join" label.
                                        if (from != 1 && from != 2) {
                                            tv_sure.setText("申请参与");
                                        }
                                    } else {
                                        // Formats with priceFormat, so a price of 40.0 is shown as
                                        // "￥40元".
                                        tv_price.setText("￥"
                                                + priceFormat.format(goodDetail.getMoeny()) + "元");
                                        // 原价
                                        if (null != goodDetail.getOriginalPrice()) {
                                            // The original price arrives as a string and is parsed
                                            // here only to compare it with the current price.
                                            double orignalprice = Double.parseDouble(goodDetail.getOriginalPrice());
                                            // An exact comparison: "50" against 50.0 hides the
                                            // original price, while "50" against 40.0 shows
                                            // "原价:50" struck through.
                                            if (orignalprice == goodDetail.getMoeny()) {
                                                // 原价=优惠后的价格，不显示原价
                                                tv_orignalprice.setVisibility(View.GONE);
                                            } else {
                                                // 原价和优惠后价格不一样，显示原价
                                                tv_orignalprice.setVisibility(View.VISIBLE);
                                                // 添加删除线
                                                tv_orignalprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                                // The struck-through text uses the raw server
                                                // string, not priceFormat.
                                                tv_orignalprice.setText("原价:"
                                                        + goodDetail.getOriginalPrice());
                                            }
                                        }
                                    }
                                    // 地址
                                    tv_address.setText(goodDetail.getAddress());
                                    // 缺人及总人数
                                    if (goodDetail.getMoeny() <= 0) {
                                        // Free sessions show only the missing count, with the
                                        // whole text in the highlight colour.
                                        tv_count.setTextColor(getResources().getColor(R.color.invite_yellow));
                                        tv_count.setText("缺" + goodDetail.getMissNum() + "人");
                                    } else {
                                        // Paid sessions append the total. With 3 missing out of 10
                                        // the text is "缺3人(共10人)".
                                        String miss_count = "缺" + goodDetail.getMissNum() + "人";
                                        SpannableStringBuilder count = new SpannableStringBuilder(miss_count
                                                + "(共" + goodDetail.getAllNum() + "人)");
                                        // 设置部分文字颜色
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                                                getResources().getColor(R.color.invite_yellow));
                                        // Colours only the missing part: in "缺3人(共10人)" the span
                                        // covers offsets 0 to 3, which is "缺3人".
                                        count.setSpan(foregroundColorSpan, 0, miss_count.length(),
                                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                        tv_count.setText(count);
                                    }

                                    // 场馆图片
                                    if (null != goodDetail.getStadiumImage()) {
                                        // The stadium image is skipped when its URL is null, so
                                        // the view keeps its layout drawable.
                                        ImageLoader.getInstance().displayImage(goodDetail.getStadiumImage(),
                                                iv_siteImage, MainApp.SiteImageOption);
                                    }

                                    // 参与者列表及状态
                                    if (null != goodDetail.getMemberList() && goodDetail.getMemberList().size() > 0
                                            && goodDetail.getMemberList().get(0).getStatus().equals("1")) {
                                        // Reached when the first member's status is "1": the
                                        // distance field is labelled "phone", and the invitation
                                        // header is hidden, so neither accept/refuse nor the apply
                                        // button is shown.
                                        tv_distance.setText("电话");
                                        // 隐藏头部布局项
                                        vs_invite.setVisibility(View.GONE);
                                    } else if (from == 1) {
                                        // A pending invitation shows the accept/refuse bar instead
                                        // of the apply button.
                                        lay_accept_refuse.setVisibility(View.VISIBLE);
                                    } else {
                                        // 底部申请项
                                        tv_sure.setVisibility(View.VISIBLE);
                                    }
                                    // Appends rather than replaces, because list starts empty and
                                    // this request runs once from initData.
                                    if (null != goodDetail.getMemberList()) {
                                        list.addAll(goodDetail.getMemberList());
                                    }
                                    // Refreshes the ListView even when no members were added.
                                    adapter.notifyDataSetChanged();

                                }
                            } else {
                                // Non-success codes leave goodDetail as it was, so later taps that
                                // need the detail are ignored.
                                MainApp.showError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        // A transport failure is only logged. The page stays empty and goodDetail
                        // stays null.
                        JSONLogUtil.log("获取场次信息--->failure" + content);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome, closing the prompt opened in onStart.
                        ProcessingPrompt.dismiss();
                    }
                });
    }

    /**
     * 按照排序规则排序
     *
     * @param selectedIndex 0：赞  1：活跃   2：未爽约
     */
    private void sortMember(int selectedIndex) {

        // size is read once. The swaps keep the length unchanged, so the bound stays valid.
        int size = list.size();
        // Selection sort, descending by likes. For likes [3,7,5], pass 0 swaps in 7 to give
        // [7,3,5], and pass 1 swaps in 5 to give [7,5,3].
        if (selectedIndex == 0) {
            for (int i = 0; i < size; i++) {
                // 最大元素
                Member m = list.get(i);
                // 最大元素下标
                int maxIndex = i;
                // 找到最大元素的下标
                for (int j = i + 1; j < size; j++) {
                    // Strictly greater, so among equal counts the first one found stays the pick.
                    // The swaps can still reorder members with equal counts.
                    if (list.get(j).getZanNum() > m.getZanNum()) {
                        m = list.get(j);
                        maxIndex = j;
                    }
                }
                // The swap happens only when a larger element was found, so an already ordered
                // prefix is left untouched.
                if (maxIndex != i) {
                    // 交换最大值和i位置上的值
                    Member temp = list.get(i);
                    list.set(i, m);
                    list.set(maxIndex, temp);
                }
            }
        } else if (selectedIndex == 1) {
            for (int i = 0; i < size; i++) {
                Member m = list.get(i);
                int maxIndex = i;
                for (int j = i + 1; j < size; j++) {
                    // Same descending selection sort as index 0, keyed on getInitiateNum.
                    if (list.get(j).getInitiateNum() > m.getInitiateNum()) {
                        m = list.get(j);
                        maxIndex = j;
                    }
                }
                if (maxIndex != i) {
                    // 交换最大值和i位置上的值
                    Member temp = list.get(i);
                    list.set(i, m);
                    list.set(maxIndex, temp);
                }
            }
        } else if (selectedIndex == 2) {
            for (int i = 0; i < size; i++) {
                Member m = list.get(i);
                int maxIndex = i;
                for (int j = i + 1; j < size; j++) {
                    // 小的排前
                    if (list.get(j).getFail() < m.getFail()) {
                        m = list.get(j);
                        maxIndex = j;
                    }
                }
                if (maxIndex != i) {
                    // 交换最大值和i位置上的值
                    Member temp = list.get(i);
                    list.set(i, m);
                    list.set(maxIndex, temp);
                }
            }
        } else if (selectedIndex == 3) {
            for (int i = 0; i < size; i++) {
                Member m = list.get(i);
                int maxIndex = i;
                if (maxIndex != i) {
                    // 交换最大值和i位置上的值
                    Member temp = list.get(i);
                    list.set(i, m);
                    list.set(maxIndex, temp);
                }
            }
        }

        // The list was reordered in place, so the adapter is told to redraw its rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * 拒绝接受邀请
     */
    private void refuseApply() {
        // Sends only messageId. The server identifies the invitation from it.
        RequestParams params = new RequestParams();
        params.put("messageId", messageId);
        JSONLogUtil.print("拒绝邀请params", params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.REFUSE_APPLY_OR_INVITE, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        ProcessingPrompt.show(activity, "提交处理中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        JSONLogUtil.print("拒绝邀请content", content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String errorCode = jsonObject.getString("errorCode");
                            String errorMsg = jsonObject.getString("errorMsg");
                            // On success the user sees a short toast and the page closes.
                            if (errorCode.equals("000000")) {
                                Toast.makeText(MainApp.mainApp, "已拒绝邀请", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                MainApp.showError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

                    }

                    @Override
                    public void onFinish() {
                        ProcessingPrompt.dismiss();
                        // finish is called here as well, so the page closes after the request ends
                        // whether it succeeded, returned an error code or failed.
                        finish();
                    }
                });
    }

    /**
     * 接受邀请
     */
    private void acceptApply() {
        // Sends only messageId. The response's orderNo and goodDetail's price decide which screen
        // opens next.
        RequestParams params = new RequestParams();
        params.put("messageId", messageId);
        JSONLogUtil.log("*****   同意申请   *********\n" + "params:" + params + "\n***********");
        AsyncHttpClientUtil.post(MainApp.mainApp, API.ACCEPT_APPLY_OR_INVITE, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        ProcessingPrompt.show(activity, "提交处理中...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String errorCode = jsonObject.getString("errorCode");
                            String errorMsg = jsonObject.getString("errorMsg");
                            if (errorCode.equals("000000")) {
                                // The prompt is dismissed before the next screen is started.
                                // onFinish dismisses it again afterwards.
                                ProcessingPrompt.dismiss();
                                // The success body must contain orderNo. If it is missing,
                                // getString throws and the catch leaves the user on this page.
                                String orderNo = jsonObject.getString("orderNo");
                                // The same free-versus-paid rule used elsewhere: a price at or
                                // below zero goes to the success screen, anything else goes to
                                // order confirmation.
                                if (goodDetail.getMoeny() <= 0) {
                                    // 免费接受邀请，提交成功后跳到申请参与成功界面
                                    Intent intent = new Intent(activity, ParticipateSuccessActivity.class);

                                    // 封装订单实体
                                    Order order = new Order();
                                    // 用orderID作为Id封装
                                    order.setId(orderNo);
                                    // 场馆名称
                                    order.setStadiumName(goodDetail.getStadiumName());
                                    // 描述
                                    order.setDetails(goodDetail.getDetails());
                                    // 地址
                                    order.setStadiuAddress(goodDetail.getAddress());
                                    // 免费
                                    order.setPayMoney(goodDetail.getMoeny() + "");
                                    // 组局
                                    order.setFlag("1");
                                    // goodID
                                    order.setGoodid(goodid);

                                    // Order is passed as a parcelable or serializable extra. It
                                    // carries orderNo as its id, together with the venue fields
                                    // copied from goodDetail.
                                    intent.putExtra("order", order);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    // 收费接受邀请，提交成功后跳到确认订单界面
                                    Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                                    // 封装订单实体
                                    Order order = new Order();
                                    // 用orderID作为Id封装
                                    order.setId(orderNo);
                                    // 场馆名称
                                    order.setStadiumName(goodDetail.getStadiumName());
                                    // 描述
                                    order.setDetails(goodDetail.getDetails());
                                    // 地址
                                    order.setStadiuAddress(goodDetail.getAddress());
                                    // 价格
                                    order.setPayMoney(goodDetail.getMoeny() + "");
                                    // 组局
                                    order.setFlag("1");
                                    // goodID
                                    order.setGoodid(goodid);

                                    intent.putExtra("order", order);
                                    // These extras tell ConfirmOrderActivity that the order came
                                    // from an invitation and which message it answers.
                                    intent.putExtra("isInvite", true);
                                    intent.putExtra("messageId", messageId);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                MainApp.showError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

                    }

                    @Override
                    public void onFinish() {
                        ProcessingPrompt.dismiss();
                    }
                });
    }

    /**
     * 申请参与（免费）
     */
    private void apply() {
        // Join request for a free session. Unlike submitOrder, it sends the flag taken from
        // goodDetail rather than a fixed "1".
        RequestParams params = new RequestParams();
        params.put("id", goodDetail.getId());
        params.put("flag", goodDetail.getFlag());
        // apply sends status 1 and submitOrder sends "0" to the same endpoint.
        params.put("status", 1);
        JSONLogUtil.print("申请参与params", params);
        AsyncHttpClientUtil.post(MainApp.mainApp, API.GOODORDER_SUBMIT, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        ProcessingPrompt.show(activity, "正在处理中...");
                    }

                    @Override
                    public void onFinish() {
                        ProcessingPrompt.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        JSONLogUtil.print("申请参与content", content);
                        try {
                            JSONObject jsonObj = new JSONObject(content);
                            String errorCode = jsonObj.getString("errorCode");
                            String errorMsg = jsonObj.getString("errorMsg");
                            // On success a toast confirms the application and the page closes.
                            // Otherwise the server's errorMsg is shown.
                            if (null != errorCode && errorCode.equals("000000")) {
                                Toast.makeText(MainApp.mainApp, "申请成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                MainApp.showError(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

                    }
                });
    }

    /**
     * 提交订单（收费）
     */
    private void submitOrder() {
        // Paid path. The request runs only once the detail has loaded, because its id and the
        // order fields come from goodDetail.
        if (goodDetail != null) {
            RequestParams params = new RequestParams();
            params.put("id", goodDetail.getId());
            params.put("flag", "1");
            // "0" is the status paired with the paid path, as opposed to 1 in apply.
            params.put("status", "0");
            JSONLogUtil.print("订单提交params", params);
            AsyncHttpClientUtil.post(MainApp.mainApp, API.GOODORDER_SUBMIT, params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            ProcessingPrompt.show(activity, "订单生成中...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            JSONLogUtil.print("订单提交content", content);
                            try {
                                JSONObject jsonObj = new JSONObject(content);
                                String errorCode = jsonObj.getString("errorCode");
                                // Only the success code is handled here. Other codes fall through
                                // to onFinish, which just closes the prompt.
                                if (errorCode.equals("000000")) {
                                    ProcessingPrompt.dismiss();
                                    // 返回orderNO
                                    String orderNO = jsonObj.getString("orderNo");
                                    // Unlike acceptApply, this Order also carries the session time
                                    // through setOrderTime.
                                    Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                                    // 封装订单实体
                                    Order order = new Order();
                                    // 价格
                                    order.setPayMoney(goodDetail.getMoeny() + "");
                                    // 名称
                                    order.setStadiumName(goodDetail.getStadiumName().toString());
                                    order.setDetails(goodDetail.getDetails().toString());
                                    // 场次时间
                                    order.setOrderTime(goodDetail.getTiemDetails());
                                    // 地址
                                    order.setStadiuAddress(goodDetail.getAddress().toString());
                                    // 组局
                                    order.setFlag("1");
                                    // 返回的订单号
                                    order.setId(orderNO);
                                    // 场次ID
                                    order.setGoodid(goodid);

                                    intent.putExtra("order", order);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                            // Only a transport failure shows this toast. A body that fails to
                            // parse is just printed.
                            Toast.makeText(MainApp.mainApp, "订单生成失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Closes the prompt after either outcome. The success branch has
                            // already dismissed it once.
                            ProcessingPrompt.dismiss();
                        }
                    });
        }
    }

}
