/*
 * Binds a list of consumption records to list-view rows, filling each row's four text views with
 * the record's stadium name, details, creation date and paid amount. A row view is inflated only
 * when the list view supplies none to reuse. Its looked-up text views are stored on the row as a
 * tag, so reused rows skip the findViewById calls.
 */
package com.brivanix.qmqclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.ConsumeRecord;

import java.util.List;

public class ConsumRecordAdapter extends BaseAdapter {
	private Context context;
	private List<ConsumeRecord> list;
	/**
	 * Shared across calls and reassigned on every getView, so it only ever points at the holder of
	 * the row being bound at that moment.
	 */
	private Holder holder;
	
	public ConsumRecordAdapter(Context context,List<ConsumeRecord> list){
		this.context=context;
		this.list=list;
	}

	class Holder {
		TextView money;
		TextView time;
		TextView description;
		TextView name;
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
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		if(convertView==null){
			// The context is cast to Activity to reach its inflater, so the adapter must be built
			// with an Activity; passing parent with false applies the parent's layout params
			// without attaching the row.
			convertView=((Activity) context).getLayoutInflater().inflate(R.layout.listitem_consumrecord, parent, false);
			holder=new Holder();
			holder.name=(TextView) convertView.findViewById(R.id.listitem_consumrecord_name_TV);
			holder.description=(TextView) convertView.findViewById(R.id.listitem_consumrecord_description_TV);
			holder.time=(TextView) convertView.findViewById(R.id.listitem_consumrecord_time_TV);
			holder.money=(TextView) convertView.findViewById(R.id.listitem_consumrecord_money_TV);
			convertView.setTag(holder);
		}else{
			// A reused row already carries the Holder set when it was first inflated, so the four
			// views are taken from the tag instead of being looked up again.
			holder=(Holder) convertView.getTag();
		}
		
		ConsumeRecord record=list.get(position);
		holder.name.setText(record.getStadiumName());
		holder.description.setText(record.getDetails());
		holder.time.setText(record.getCreateDate());
		holder.money.setText(record.getPayMoeny());
		return convertView;
	}

}
