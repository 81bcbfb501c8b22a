/*
 * Binds each ZiYouYue into a list row with its photo, name, range with an M suffix, start and end
 * times, a status line for how many people are still missing, and the member name. Rows are
 * recycled through a Holder in the view tag. The photo ImageView's tag holds the last requested
 * URL, so ImageLoader is only called when that URL changes.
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
import com.brivanix.qmqclient.bean.ZiYouYue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ZiYouYueListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ZiYouYue> list;
	private LayoutInflater listContainer;
	
	public ZiYouYueListAdapter(Context context,ArrayList<ZiYouYue> list){
		this.list = list;
		this.context = context;
		listContainer = LayoutInflater.from(context);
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
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_ziyouyue_lis, null);
			holder.Img = (ImageView)convertView.findViewById(R.id.listitem_ziyouyueList_Img);
			holder.tv_title = (TextView)convertView.findViewById(R.id.listitem_ziyouyueList_title_TV);
			holder.tv_range = (TextView)convertView.findViewById(R.id.listitem_ziyouyueList_range_TV);
			holder.tv_beginTime = (TextView)convertView.findViewById(R.id.listitem_ziyouyueList_beginTime_TV);
			holder.tv_endTime = (TextView)convertView.findViewById(R.id.listitem_ziyouyueList_endTime_TV);
			holder.tv_missNum = (TextView)convertView.findViewById(R.id.listitem_ziyouyueList_missNum_TV);
			holder.tv_name = (TextView)convertView.findViewById(R.id.listitem_ziyouyueList_name_TV);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// A null entry skips all binding and returns the row as inflated or recycled.
		ZiYouYue ziYouYue = list.get(position);
		if(ziYouYue!=null){
			if(ziYouYue.getPhoto()!=null){
				// The photo uses the avatar display options; a null photo clears both the image
				// and the tag so a later URL always loads.
				if(holder.Img.getTag()==null||!holder.Img.getTag().equals(ziYouYue.getPhoto())){
					ImageLoader.getInstance().displayImage(ziYouYue.getPhoto(), holder.Img, MainApp.UserHeadOption);
					holder.Img.setTag(ziYouYue.getPhoto());
				}
			}else{
				ImageLoader.getInstance().displayImage(null, holder.Img, MainApp.UserHeadOption);
				holder.Img.setTag(null);
			}
			// Labels prefix the distance, start and end times; the name, times and member name are
			// converted with toString, so those values must be non-null.
			holder.tv_title.setText(ziYouYue.getName().toString());
			holder.tv_range.setText("距离: "+ziYouYue.getRange()+"M");
			holder.tv_beginTime.setText("开始时间: "+ziYouYue.getBeginTime().toString());
			holder.tv_endTime.setText("结束时间: "+ziYouYue.getEndTime().toString());
			// A missing count of exactly the string "0" shows the status as full; any other value,
			// for example "3", is shown as short by 3 people (缺3人).
			if("0".equals(ziYouYue.getMissNum())){
				holder.tv_missNum.setText("状态 : 已满");
			}else {
				holder.tv_missNum.setText("状态 : 缺"+ziYouYue.getMissNum().toString()+"人");
			}
			holder.tv_name.setText(ziYouYue.getMemberName().toString());
		}
		return convertView;
	}
	
	class Holder{
		TextView tv_title;
		TextView tv_range;
		TextView tv_beginTime;
		TextView tv_endTime;
		TextView tv_missNum;
		ImageView Img;
		TextView tv_name;
	}

}
