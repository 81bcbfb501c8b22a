/*
 * Shows enabled goods as rows with a stadium image, stadium name, time details, description and a
 * count of missing people. Each row keeps its views in a Holder stored as the row's tag. The image
 * view's own tag records the URL last requested for it, so a reused row showing the same picture
 * does not start the load again.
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
import com.brivanix.qmqclient.bean.EnableGood;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodDetailAdapter extends BaseAdapter {
	private List<EnableGood> list;
	private LayoutInflater listContainer;
	
	public GoodDetailAdapter(Context context,List<EnableGood> list){
		listContainer=LayoutInflater.from(context);
		this.list=list;
	}
	
	class Holder{
		ImageView iv ;
		TextView tv_name;
		TextView tv_time;
		TextView tv_type;
		TextView tv_count;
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
		if (convertView == null) {
			holder = new Holder();
			// Inflated with no parent, so the row is not attached and its root layout params are
			// not taken from the list.
			convertView = listContainer.inflate(R.layout.listitem_gooddetail, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.listitem_gooddetail_iv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.listitem_gooddetail_tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.listitem_gooddetail_tv_time);
			holder.tv_type = (TextView) convertView.findViewById(R.id.listitem_gooddetail_tv_type);
			holder.tv_count = (TextView) convertView.findViewById(R.id.listitem_gooddetail_tv_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

        EnableGood enableGood =list.get(position);

        if (enableGood.getStadiumImage() != null) {
            // A load starts only when the stored URL differs from this item's, so rebinding the
            // same item does not reload its picture.
            if (holder.iv.getTag() == null || !holder.iv.getTag().equals(enableGood.getStadiumImage())) {
    		ImageLoader.getInstance().displayImage(enableGood.getStadiumImage(), holder.iv, MainApp.SiteImageOption);
            }
            holder.iv.setTag(enableGood.getStadiumImage());
        } else {
            // Passing a null URI makes the image loader clear the view or show the options'
            // empty-URI image, and clearing the tag guarantees the next real URL loads.
            ImageLoader.getInstance().displayImage(null, holder.iv, MainApp.SiteImageOption);
            holder.iv.setTag(null);
        }

        holder.tv_name.setText(enableGood.getStadiumName());
        holder.tv_time.setText(enableGood.getTiemDetails());
        holder.tv_type.setText(enableGood.getDetails());
        // The missing count is wrapped in the same "缺…人" text as elsewhere: 2 missing gives "缺2人".
        holder.tv_count.setText("缺"+enableGood.getMissNum()+"人");
		return convertView;
	}

}
