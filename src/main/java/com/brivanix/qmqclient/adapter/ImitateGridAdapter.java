/*
 * Feeds a grid with at most the first three Imitate entries, each cell a square thumbnail with a
 * title and, by type, a video overlay or a GIF label. The cell size is computed once in the
 * constructor, and one LayoutParams instance is shared by the image views of every cell.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Imitate;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 跟拍前三个
 */
public class ImitateGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater container;
	private List<Imitate> list;
	private RelativeLayout.LayoutParams params;
	
	public ImitateGridAdapter(Context context, List<Imitate> list) {
		this.context = context;
		this.container = LayoutInflater.from(this.context);
		this.list = list;
		// Three square cells fill the screen width minus dip2px(context, 40). For example, with a
		// 1080-wide screen and dip2px returning 120, size is (1080-120)/3 = 320.
		int size = (int) ((MainApp.getScreenWidth(context)-DensityUtil.dip2px(context, 4*10))/3f);
		JSONLogUtil.print("ImitateGridAdapter", "size="+size);
		params = new RelativeLayout.LayoutParams(size, size);
	}

	@Override
	public int getCount() {
		// Caps the grid at three cells: 5 items give 3, 2 give 2, and an empty list gives 0.
		return Math.min(3, list.size());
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
		if(convertView==null){
			holder = new Holder();
			convertView = container.inflate(R.layout.griditem_imitate, null);
			holder.iv= (ImageView) convertView.findViewById(R.id.iv);
			holder.iv_video= (ImageView) convertView.findViewById(R.id.iv_video);
			holder.tv_gif= (TextView) convertView.findViewById(R.id.tv_gif);
			holder.tv= (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Imitate item = list.get(position);
		// Both markers are hidden first so a recycled cell does not keep the previous item's
		// marker.
		holder.iv_video.setVisibility(View.GONE);
		holder.tv_gif.setVisibility(View.GONE);
		// With an empty image string no LayoutParams or image is set, and only the title is
		// updated.
		if(!TextUtils.isEmpty(item.getImgages())){
			holder.iv.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(item.getImgages(),
					holder.iv,MainApp.SiteImageOption);
			// Type "1" shows the video overlay, sized like the image, and "2" shows the GIF label;
			// any other type shows neither. getType() must not be null when an image is present.
			if(item.getType().equals("1")){
				holder.iv_video.setLayoutParams(params);
				holder.iv_video.setVisibility(View.VISIBLE);
			}else if(item.getType().equals("2")){
				holder.tv_gif.setVisibility(View.VISIBLE);
			}
		}
		holder.tv.setText(item.getTitle());
		return convertView;
	}
	
	class Holder{
		ImageView iv,iv_video;
		TextView tv,tv_gif;
	}
}
