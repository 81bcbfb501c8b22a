/*
 * Binds each Site into a list row with its thumbnail, name, trimmed address, current price,
 * struck-through original price and range, reusing inflated rows through a Holder kept in the view
 * tag.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Site;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SiteListAdapter extends BaseAdapter {
	private List<Site> list;
	private LayoutInflater listContainer;
	public SiteListAdapter(Context context,List<Site> list){
		this.list=list;
		listContainer=LayoutInflater.from(context);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	class Holder{
		ImageView iv;
		TextView tv_name;
		TextView tv_address;
		TextView tv_price;
		TextView tv_originalprice;
		TextView tv_range;
	}
	/**
	 * Inflates listitem_site only when no recycled view is given; otherwise the Holder from the
	 * view tag supplies the child views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			convertView=listContainer.inflate(R.layout.listitem_site, null);
			holder=new Holder();
			holder.iv=(ImageView) convertView.findViewById(R.id.listitem_site_item_iv);
			holder.tv_name=(TextView) convertView.findViewById(R.id.listitem_site_item_name);
			holder.tv_address=(TextView) convertView.findViewById(R.id.listitem_site_item_address);
			holder.tv_price=(TextView) convertView.findViewById(R.id.listitem_site_item_price);
			holder.tv_originalprice=(TextView) convertView.findViewById(R.id.listitem_site_item_originalprice);
			holder.tv_range=(TextView) convertView.findViewById(R.id.listitem_site_item_range);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		Site site=list.get(position);
		if(site.getName()!=null)
			holder.tv_name.setText(site.getName());
		if(site.getAddress()!=null)
			holder.tv_address.setText(site.getAddress().trim());
		// An empty price hides the price view; otherwise it is shown between the yuan sign and the
		// character for yuan, so "12" becomes ￥12元.
		if(site.getPrice().equals("")){
			holder.tv_price.setVisibility(View.GONE);
		}else{
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText("￥"+site.getPrice()+"元");
		}
		// The original price is shown only when it differs from the price, so price 12 with
		// original 20 shows ￥20元 with a line through it; setPaintFlags replaces the TextView's
		// paint flags with just the strike-through flag.
		if(site.getOriginalPrice().equals(site.getPrice())){
			holder.tv_originalprice.setVisibility(View.GONE);
		}else{
			holder.tv_originalprice.setVisibility(View.VISIBLE);
			holder.tv_originalprice.setText("￥"+site.getOriginalPrice()+"元");
			holder.tv_originalprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// The range is shown as returned, with no unit or prefix added.
		holder.tv_range.setText(site.getRange());
		
		// The tag stores the loaded thumbnail URL so the same image is not requested again. When
		// the thumbnail is null, the image and tag are cleared.
		if(site.getPhotoThumbnail()!=null){
			if(holder.iv.getTag()==null||!holder.iv.getTag().equals(site.getPhotoThumbnail()))
				ImageLoader.getInstance().displayImage(site.getPhotoThumbnail(), holder.iv,MainApp.SiteImageOption);
			holder.iv.setTag(site.getPhotoThumbnail());
		}else{
			ImageLoader.getInstance().displayImage(null, holder.iv,MainApp.SiteImageOption);
			holder.iv.setTag(null);
		}
		return convertView;
	}
}
