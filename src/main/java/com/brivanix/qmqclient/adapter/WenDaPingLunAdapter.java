/*
 * Lists the answers to a question. Each row shows the answerer's avatar, nickname, time and text
 * from a WenDaPingLun, and a tap on the avatar opens UserDetailActivity for that answerer. Rows
 * are recycled through a Holder kept in the view tag.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.WenDaPingLun;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 问答的回答列表
 */
public class WenDaPingLunAdapter extends BaseAdapter {

	/**
	 * Kept both to build the inflater and to start UserDetailActivity from avatar taps.
	 */
	private Context context;
	private List<WenDaPingLun> list;
	private LayoutInflater container;

	public WenDaPingLunAdapter(Context context, List<WenDaPingLun> list) {
		this.context = context;
		this.list = list;
		container = LayoutInflater.from(this.context);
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
		if (convertView == null) {
			holder = new Holder();
			convertView = container.inflate(R.layout.listitem_wenda_pinglun, null);
			holder.iv_userhead = (RoundedImageView) convertView.findViewById(R.id.listitem_wenda_pinglun_roundImg);
			holder.tv_nicename = (TextView) convertView.findViewById(R.id.listitem_wenda_pinglun_name_TV);
			holder.tv_time = (TextView) convertView.findViewById(R.id.listitem_wenda_pinglun_time_TV);
			holder.tv_content = (TextView) convertView.findViewById(R.id.listitem_wenda_pinglun_content_TV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so that the listener below captures the answer bound now; the listener is replaced
		// on each bind, so a recycled row never opens an earlier answer's member.
		final WenDaPingLun pinglun = list.get(position);

		// UserHeadOption shows the default avatar while loading, for an empty URL and on failure.
		ImageLoader.getInstance().displayImage(pinglun.getPhoto(), holder.iv_userhead, MainApp.UserHeadOption);
		holder.tv_nicename.setText(pinglun.getMemberName());
		holder.tv_time.setText(pinglun.getCreateDate());
		holder.tv_content.setText(pinglun.getContent());

		// 点击头像查看回答者的资料
		holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserDetailActivity.class);
				// The member to show is passed under the "memberId" key.
				intent.putExtra("memberId", pinglun.getMemberId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		RoundedImageView iv_userhead;
		TextView tv_nicename, tv_time, tv_content;
	}
}
