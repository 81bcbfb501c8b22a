/*
 * Binds SearchHistory entries to ListView rows showing each entry's key, and adds one footer row
 * after them when there is at least one entry. getView uses the footer layout for the last
 * position and a recycled or newly inflated history row for the others.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.SearchHistory;

import java.util.List;

/**
 * 搜索历史记录的适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<SearchHistory> list;
	private LayoutInflater listContainer;

	public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
		this.context = context;
		this.list = list;
		listContainer = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Adds one row for the footer only when the list is non-empty; e.g. 3 entries give 4 rows
		// (positions 0 to 2 are history, 3 is the footer), and 0 entries give none.
		return (list.size()>0 ? (list.size() + 1):0);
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
		Holder holder = null;
		if (position < list.size()) {
			if (convertView == null) {
				holder = new Holder();
				convertView = listContainer.inflate(
						R.layout.listitem_searchhistory, null);
				holder.content = (TextView) convertView
						.findViewById(R.id.listitem_searchhistory_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

				// A footer view carries no tag, so when one is handed back for a history position
				// a fresh history row is inflated instead of reusing it.
				if (holder == null) {
					holder = new Holder();
					convertView = listContainer.inflate(
							R.layout.listitem_searchhistory, null);
					holder.content = (TextView) convertView
							.findViewById(R.id.listitem_searchhistory_tv);
					convertView.setTag(holder);
				}
			}
		} else {
			// The footer row is inflated anew on every call and carries no Holder.
			convertView = listContainer.inflate(
					R.layout.listitem_searchhistory_bottom, null);
		}

		// Only history rows with a holder get text; the footer has nothing to bind.
		if (position < list.size() && null != holder) {
			holder.content.setText(list.get(position).getKey());
		}

		return convertView;
	}

	class Holder {
		TextView content;
	}

}
