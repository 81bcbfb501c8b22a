/*
 * Shows one row per CourseChildItem. The image is loaded by the shared ImageLoader with
 * MainApp.SiteImageOption, the video mark and the GIF label are toggled by the item's type, and a
 * tap on the image reports the row position to the registered ImgClickListener.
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
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.CourseChildItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 教学详情（及模仿详情）的子条目：一张图片（视频带播放标记，GIF带标签），点击图片回调ImgClickListener
 */
public class CourseDetailAdapter extends BaseAdapter {

	/**
	 * The wildcard type lets subclasses such as ImitateDetailAdapter pass lists of CourseChildItem
	 * subtypes.
	 */
	private List<? extends CourseChildItem> list;
	private LayoutInflater container;
	/**
	 * Null until setOnImgClickListener is called; taps are ignored while it is null.
	 */
	private ImgClickListener imgClickListener;

	public CourseDetailAdapter(Context context, List<? extends CourseChildItem> list) {
		this.list = list;
		container = LayoutInflater.from(context);
	}

	public void setOnImgClickListener(ImgClickListener listener) {
		imgClickListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = container.inflate(R.layout.listitem_detailchild, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.listitem_detailchild_iv);
			holder.iv_video = (ImageView) convertView.findViewById(R.id.listitem_detailchild_iv_video);
			holder.tv_gif = (TextView) convertView.findViewById(R.id.listitem_detailchild_tv_gif);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CourseChildItem item = list.get(position);
		ImageLoader.getInstance().displayImage(item.getImgages(), holder.iv_img, MainApp.SiteImageOption);
		// 类型"1"为视频，"2"为GIF
		holder.iv_video.setVisibility("1".equals(item.getType()) ? View.VISIBLE : View.GONE);
		// Any type other than "1" or "2" hides both marks; both are set on every bind because rows
		// are recycled.
		holder.tv_gif.setVisibility("2".equals(item.getType()) ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so the captured position is the row's current one
		// and not the one it was first inflated for.
		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgClickListener != null) {
					imgClickListener.onClick(position);
				}
			}
		});
		return convertView;
	}

	public interface ImgClickListener {
		void onClick(int position);
	}

	class Holder {
		ImageView iv_img, iv_video;
		TextView tv_gif;
	}
}
