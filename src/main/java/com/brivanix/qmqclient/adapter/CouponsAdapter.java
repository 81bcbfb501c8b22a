/*
 * Fills a list with one listitem_coupons row per Coupons entry and recycles rows through a Holder
 * kept in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.Coupons;

import java.util.List;

/**
 * 优惠券列表：适用范围和是否已使用
 */
public class CouponsAdapter extends BaseAdapter {

	private List<Coupons> list;
	private LayoutInflater container;

	public CouponsAdapter(Context context, List<Coupons> list) {
		this.list = list;
		container = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so the layout params on the row's root are not applied
			// against the list.
			convertView = container.inflate(R.layout.listitem_coupons, null);
			holder.iv_state = (ImageView) convertView.findViewById(R.id.listitem_coupons_iv_state);
			holder.tv_scope = (TextView) convertView.findViewById(R.id.listitem_coupons_tv_scope);
			convertView.setTag(holder);
		} else {
			// A recycled row already has its Holder, and both fields are reset below, so nothing
			// from its earlier item is left.
			holder = (Holder) convertView.getTag();
		}
		Coupons coupons = list.get(position);
		// 选中状态表示已使用
		holder.iv_state.setSelected(coupons.isUsed());
		holder.tv_scope.setText(coupons.getScope());
		return convertView;
	}

	class Holder {
		ImageView iv_state;
		TextView tv_scope;
	}
}
