/*
 * Lists bookable slots as rows showing price, original price, time range, type, a booking status
 * and an action button. Status "1" items are priced per person and their button opens
 * ParticipateActivity with the good's id. Status "0" items are priced per session and open
 * BookActivity with the whole good. A typeface loaded from an asset in the constructor is applied
 * to the two time fields when loading succeeded. A tap made while not logged in starts auto-login
 * instead of either screen.
 */
package com.brivanix.qmqclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.BookActivity;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Good;
import com.brivanix.qmqclient.service.LoginService;

import java.io.IOException;
import java.util.ArrayList;

public class FiledInfoListAdapter extends BaseAdapter {

    private ArrayList<Good> list = new ArrayList<Good>();
    private Context mContext;
    /**
     * Stays null when the asset cannot be loaded, which getView checks before applying it.
     */
    private Typeface tf;

    public FiledInfoListAdapter(ArrayList<Good> list, Context mContext) {
        super();
        this.list = list;
        this.mContext = mContext;
        // If opening the asset throws, the exception is printed and tf stays null, so the time
        // fields keep their default font.
        try {
            AssetManager manager = mContext.getAssets();
            manager.open("digital-7.ttf");
            tf = Typeface.createFromAsset(manager, "digital-7.ttf");
        } catch (IOException e) {
			e.printStackTrace();
        }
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.listitem_filedinfo, parent, false);
            holder = new Holder();
            holder.tv_beginTime = (TextView) convertView.findViewById(R.id.listitem_filedinfo_beginTime_TV);
            holder.tv_endTime = (TextView) convertView.findViewById(R.id.listitem_filedinfo_endTime_TV);
            holder.tv_type = (TextView) convertView.findViewById(R.id.listitem_filedinfo_description_TV);
            holder.tv_price = (TextView) convertView.findViewById(R.id.listitem_filedinfo_tv_price);
            holder.tv_originalprice = (TextView) convertView.findViewById(R.id.listitem_filedinfo_tv_originalprice);
            holder.tv_status = (TextView) convertView.findViewById(R.id.listitem_filedinfo_tv_status);
            holder.tv_sure = (TextView) convertView.findViewById(R.id.listitem_filedinfo_button);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Good good = list.get(position);
        // Only the exact string "0.0" counts as free: it is shown in red and the original price is
        // hidden. Strings such as "0" or "0.00" take the priced branch instead.
        if (good.getPrice().equals("0.0")) {
            holder.tv_price.setTextColor(Color.RED);
            holder.tv_price.setText("免费");
            holder.tv_originalprice.setVisibility(View.GONE);
        } else {
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
            SpannableStringBuilder sp = null;
            // For a status other than "1" or "0", sp stays null and the price text is not set
            // here.
            if (good.getStatus().equals("1")) {
                sp = new SpannableStringBuilder(good.getPrice().concat("元/人"));
            } else if (good.getStatus().equals("0")) {
                sp = new SpannableStringBuilder(good.getPrice().concat("元/场"));
            }

            //设置实时价格
			if (sp != null) {
				// Only the number is coloured: for price "30.0" the text "30.0元/人" gets the span
				// over indices 0 to 4, leaving the unit in the default colour.
				sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.invite_yellow)), 0, good.getPrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.tv_price.setText(sp);
			}

            //设置原价,原价和现价不同显示删除线,相同隐藏
            if (!good.getOriginalPrice().equals(good.getPrice())) {
                holder.tv_originalprice.setVisibility(View.VISIBLE);
                holder.tv_originalprice.setText("原价:" + good.getOriginalPrice());
                // setPaintFlags replaces all of the view's paint flags with strike-through alone
                // rather than adding to them.
                holder.tv_originalprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.tv_originalprice.setVisibility(View.GONE);
            }

        }


        // orderType holds either the literal "未订" (not booked), shown as is, or a number of
        // missing people used in the branch below.
        if (good.getOrderType().equals("未订")) {
            holder.tv_status.setText("未订");
        } else {
            SpannableStringBuilder sp = new SpannableStringBuilder("缺" + good.getOrderType() + "人");
            // The span starts after the leading character: for orderType "3" the text "缺3人" is
            // coloured from index 1 to 2, covering only the number.
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.invite_yellow)), 1, good.getOrderType().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_status.setText(sp);
        }

        if (tf != null) {
            holder.tv_beginTime.setTypeface(tf);
            holder.tv_endTime.setTypeface(tf);
        }
        holder.tv_beginTime.setText(good.getBeginTime());
        holder.tv_endTime.setText(good.getEndTime() + " 结束");
        holder.tv_type.setText(good.getType());


        // The label follows the same status codes as the click handler; for any other status the
        // button text is not set here.
        if (good.getStatus().equals("1")) {
            holder.tv_sure.setText("参与");
        } else if (good.getStatus().equals("0")) {
            holder.tv_sure.setText("预订");
        }
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login state is read when the tap happens, not when the row is bound.
                if (MainApp.isLogin) {
                    if (good.getStatus().equals("1")) {
                        Intent intent = new Intent(mContext, ParticipateActivity.class);
                        intent.putExtra("goodid", good.getId());
                        mContext.startActivity(intent);
                    } else if (good.getStatus().equals("0")) {
                        Intent intent = new Intent(mContext, BookActivity.class);
                        intent.putExtra("good", good);
                        mContext.startActivity(intent);
                    }
                } else {
                    // Not logged in: auto-login is started and no screen is opened for this tap.
                    new LoginService(mContext).autoLogin();
                }

            }
        });

        return convertView;
    }

    class Holder {
        TextView tv_price, tv_beginTime, tv_endTime, tv_type, tv_originalprice, tv_status;
        TextView tv_sure;
    }
}
