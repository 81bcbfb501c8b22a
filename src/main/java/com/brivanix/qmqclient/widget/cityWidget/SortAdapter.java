/*
 * A ListView adapter over SortModel rows that must already be grouped by sort letter, for example
 * sorted with PinyinComparator. A row shows its letter header only if it is the first row with
 * that letter. getPositionForSection returns that row for a letter, so an index bar can scroll to
 * it.
 */
package com.brivanix.qmqclient.widget.cityWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行上方显示该组的字母
 */
public class SortAdapter extends BaseAdapter {
	private List<SortModel> list;
	private LayoutInflater inflater;

	public SortAdapter(Context context, List<SortModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Reused rows keep their views in a Holder tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listitem_sortcity, null);
			holder.tv_letter = (TextView) convertView.findViewById(R.id.title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The header is shown when this row is the first with its letter: for letters a, a, b,
		// rows 0 and 2 show "a" and "b" and row 1 hides its header. Sort letters must be
		// non-empty, because charAt(0) is read.
		SortModel model = list.get(position);
		// 该字母第一次出现的行才显示字母
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(model.getSortLetters());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		holder.tv_name.setText(model.getName());
		return convertView;
	}

	/**
	 * 首字母为section的第一行的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, costing O(n) on every getView call; it returns -1 when no
		// row starts with the section letter.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	class Holder {
		TextView tv_letter, tv_name;
	}
}
