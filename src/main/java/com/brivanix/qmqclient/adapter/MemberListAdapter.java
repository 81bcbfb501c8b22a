/*
 * Renders Member records into listitem_member rows showing an avatar, a sex icon, a name, three
 * counters and either a distance or a call button. A Holder stored in each row's tag caches child
 * views across recycling, and the avatar's tag caches the last loaded URL. The member's status
 * picks the row mode: status "0" shows the range text, and any other status offers a call button
 * unless the member is the logged-in user in MainApp.userInfo. Tapping the call button asks for
 * confirmation in an AlertDialog before dialing, and tapping the avatar opens
 * UserDetailActivity1027 with the Member as an extra.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberListAdapter extends BaseAdapter{

	/**
	 * Caller's list, read live; edits need notifyDataSetChanged.
	 */
	private List<Member> list;
	private LayoutInflater listContainer;
	private Context context;
	
	public MemberListAdapter(Context contex,List<Member> list){
		this.context=contex;
		
		this.list=list;
		listContainer=LayoutInflater.from(contex);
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
		// The position is used as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		if(convertView==null){
			holder=new Holder();
			convertView=listContainer.inflate(R.layout.listitem_member, null);
			holder.iv_userhead=(ImageView) convertView.findViewById(R.id.listitem_member_iv_userhead);
			holder.iv_sex=(ImageView) convertView.findViewById(R.id.listitem_member_iv_sex);
			holder.tv_name=(TextView) convertView.findViewById(R.id.listitem_member_tv_name);
			holder.tv_zannum=(TextView) convertView.findViewById(R.id.listitem_member_tv_zannum);
			holder.tv_initiatenum=(TextView) convertView.findViewById(R.id.listitem_member_tv_initiatenum);
			holder.tv_failnum=(TextView) convertView.findViewById(R.id.listitem_member_tv_failnum);
			holder.tv_distance=(TextView) convertView.findViewById(R.id.listitem_member_tv_distance);
			holder.iv_call=(ImageView) convertView.findViewById(R.id.listitem_member_iv_call);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		final Member member=list.get(position);
		if(member.getMemberImages()!=null){
			// The loader is skipped when the tag already holds this URL; the tag is then set
			// either way, so it follows the current member whenever that member has an image URL.
			if(holder.iv_userhead.getTag()==null || !holder.iv_userhead.getTag().equals(member.getMemberImages())){
				ImageLoader.getInstance().displayImage(member.getMemberImages(), holder.iv_userhead,MainApp.UserHeadOption);
			}
			holder.iv_userhead.setTag(member.getMemberImages());
		}
		// Sex 1 shows the female icon; every other value falls back to the male icon.
		if(member.getSex()==1){
			holder.iv_sex.setImageResource(R.drawable.participate_female_icon);
		}else{
			holder.iv_sex.setImageResource(R.drawable.participate_male_icon);
		}
		
		holder.tv_name.setText(member.getMemberName());
		
		// String.valueOf turns the counters into text; a bare int passed to setText would instead
		// be looked up as a string resource id.
		holder.tv_zannum.setText(String.valueOf(member.getAttentionNum()));
		holder.tv_initiatenum.setText(String.valueOf(member.getInitiateNum()));
		holder.tv_failnum.setText(String.valueOf(member.getFail()));

		// The status is compared as a string; "0" hides the call button and shows the range only
		// when it is non-empty.
		if(member.getStatus().equals("0")){
			holder.iv_call.setVisibility(View.GONE);
			holder.tv_distance.setVisibility(View.VISIBLE);
			
			if(member.getRange().equals("")){
				holder.tv_distance.setVisibility(View.GONE);
			}else{
				holder.tv_distance.setVisibility(View.VISIBLE);
				holder.tv_distance.setText(member.getRange());
			}
		}else{
			holder.tv_distance.setVisibility(View.GONE);
			// A null userInfo, meaning no one is logged in, makes every member count as someone
			// else, so the call button appears.
			if(MainApp.userInfo!=null && member.getId().equals(MainApp.userInfo.getId())){
				holder.iv_call.setVisibility(View.GONE);
			}else{
			holder.iv_call.setVisibility(View.VISIBLE);
			holder.iv_call.setOnClickListener(new View.OnClickListener(){
			
				@Override
				public void onClick(View arg0) {
					// The dialog's positive button places the call with ACTION_CALL, which needs
					// the CALL_PHONE permission; the negative button only closes the dialog.
					new AlertDialog(context).builder() .setMsg("拨打电话:"+member.getPhone()).setPositiveButton("确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+member.getPhone()));//调用拨号
							context.startActivity(intent);
						}
					}).setNegativeButton("取消",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			});
			}
		}
		
		// The listener is reassigned on every bind, so a recycled row opens the detail page of the
		// member it now shows.
		holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, UserDetailActivity1027.class);
				intent.putExtra("member", member);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	class Holder{
		ImageView iv_userhead;
		ImageView iv_sex;
		TextView tv_name;
		TextView tv_zannum;
		TextView tv_initiatenum;
		TextView tv_failnum;
		TextView tv_distance;
		ImageView iv_call;
	}

}
