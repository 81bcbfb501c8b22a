/*
 * Binds a list of RechargeRecord items to ListView rows that show each record's time, recharge
 * type and amount as text, recycling rows through a Holder kept in each view's tag.
 */
package com.brivanix.qmqclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.RechargeRecord;

import java.util.ArrayList;

public class RechargeRecordAdapter extends BaseAdapter{

	private ArrayList<RechargeRecord> list;
	private Context context;
	/**
	 * Holds the holder being bound; getView resets and reassigns it on every call, so it carries
	 * nothing between rows.
	 */
	private Holder holder;
	
	public RechargeRecordAdapter(Context c, ArrayList<RechargeRecord> list) {
		this.context = c;
		this.list = list;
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
		View row = convertView;
		holder = null;
		if (row == null) {
			// The context is cast to Activity to get its inflater, so the adapter must be built
			// with an Activity; inflating against parent without attaching keeps the row's layout
			// params.
			row = ((Activity) context).getLayoutInflater().inflate(
					R.layout.listitem_rechargerecord, parent, false);
			holder = new Holder();
			holder.time = (TextView) row
					.findViewById(R.id.listitem_rechargerecord_time_TV);
			holder.pay = (TextView) row
					.findViewById(R.id.listitem_rechargerecord_pay_TV);
			holder.money = (TextView) row
					.findViewById(R.id.listitem_rechargerecord_money_TV);
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}

		// 时间
		holder.time.setText(list.get(position).getRecordTime());
		// 类型
		holder.pay.setText(list.get(position).getRechargeType());
		// 金额
		holder.money.setText(list.get(position).getMoney() + "");
		return row;
	}

	class Holder {
		TextView time, pay, money;
	}

}
