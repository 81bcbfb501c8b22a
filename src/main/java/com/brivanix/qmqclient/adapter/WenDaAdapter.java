/*
 * Binds a list of WenDa entries to rows of the listitem_wenda layout, reusing row views through a
 * Holder kept in each row's tag. Each row shows the author head, loaded with
 * MainApp.UserHeadOption, along with the nickname, creation date, optional distance, content and
 * review count. Tapping the head opens UserDetailActivity for the author.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.WenDa;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 问答列表适配器
 * 
 */
public class WenDaAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	/**
	 * The list passed to the constructor, used as given by getCount, getItem and getView.
	 */
	private List<WenDa> list;

	public WenDaAdapter(Context context, List<WenDa> list) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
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
		// The id equals the position and does not identify the entry itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows are inflated and their views cached in a Holder stored in the tag; recycled
		// rows reuse that Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_wenda, null);
			holder.iv_userhead = (RoundedImageView) convertView
					.findViewById(R.id.listitem_wenda_roundImg);
			holder.tv_nicename = (TextView) convertView
					.findViewById(R.id.listitem_wenda_name_TV);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.listitem_wenda_time_TV);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.listitem_wenda_distance_TV);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.listitem_wenda_content_TV);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.listitem_wenda_count_TV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 获取数据
		final WenDa wenda = list.get(position);
		// The URL goes to the loader without an emptiness check, so an empty or null value is
		// handled by UserHeadOption; the call also replaces any head a recycled row still shows.
		ImageLoader.getInstance().displayImage(wenda.getPhotoThumbnail(),
				holder.iv_userhead, MainApp.UserHeadOption);
		holder.tv_nicename.setText(wenda.getNiceName());
		holder.tv_time.setText(wenda.getCreateDate());
		// The distance is cleared when absent so a recycled row does not keep the earlier entry's
		// text. For example, a range of "2km" shows "距离你2km".
		if (!TextUtils.isEmpty(wenda.getRange())) {
			holder.tv_distance.setText("距离你" + wenda.getRange());
		} else {
			holder.tv_distance.setText("");
		}
		holder.tv_content.setText(wenda.getContent());
		holder.tv_count.setText(wenda.getReviewNum());
		// Unlike the other fields, this listener is set for every row, and it passes memberId
		// without checking whether it is empty.
		holder.iv_userhead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserDetailActivity.class);
				intent.putExtra("memberId", wenda.getMemberId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views, filled once when the row is inflated.
	 */
	class Holder {
		RoundedImageView iv_userhead;
		TextView tv_nicename;
		TextView tv_time;
		TextView tv_distance;
		TextView tv_content;
		TextView tv_count;
	}

}
