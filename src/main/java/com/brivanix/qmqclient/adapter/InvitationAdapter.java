/*
 * Binds a list of Invitation records to list rows, inflating one listitem_invitation view per
 * visible position and recycling rows through a Holder kept in each row's tag. getView fills in
 * the avatar, a joined/total count, an accepted-or-declined line and the creation time. It also
 * wires a contact button that places a phone call. The adapter reads the caller's list directly,
 * so getCount and getView reflect whatever that list holds when the ListView asks.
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
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Invitation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InvitationAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so after changing it the owner calls
	 * notifyDataSetChanged to make the view re-query it.
	 */
	private List<Invitation> list;
	private LayoutInflater listContainer;
	
	private Context context;
	
	
	public InvitationAdapter(Context context, List<Invitation> list) {
		this.list = list;
		this.listContainer = LayoutInflater.from(context); 
		this.context=context;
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
		// The position doubles as the id, so ids do not stay stable once items are inserted or
		// removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=listContainer.inflate(R.layout.listitem_invitation, null);
			// These lookups run only when a row is first inflated; on reuse the Holder stored in
			// the tag supplies them.
			holder.iv_userhead=(ImageView) convertView.findViewById(R.id.listitem_invitation_iv_userhead);
			holder.tv_time=(TextView) convertView.findViewById(R.id.listitem_invitation_tv_time);
			holder.tv_count=(TextView) convertView.findViewById(R.id.listitem_invitation_tv_count);
			holder.tv_state=(TextView) convertView.findViewById(R.id.listitem_invitation_tv_state);
			holder.tv_contact=(TextView) convertView.findViewById(R.id.listitem_invitation_tv_contact);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		final Invitation invite=list.get(position);
		// Shows joined over total: allNum 10 and missNum 3 give "7/10".
		holder.tv_count.setText((invite.getAllNum()-invite.getMissNum())+"/"+invite.getAllNum());
		if(invite.getMemberImages()!=null){
			// The avatar view's tag remembers the last URL loaded into it, so a recycled row
			// already showing this image skips another ImageLoader request.
			if(holder.iv_userhead.getTag()==null || !holder.iv_userhead.getTag().equals(invite.getMemberImages())){
				ImageLoader.getInstance().displayImage(invite.getMemberImages(), holder.iv_userhead, MainApp.UserHeadOption);
			}
			holder.iv_userhead.setTag(invite.getMemberImages());
		}
		// Status 0 reads as accepted and shows the contact button; status 1 reads as declined and
		// hides it.
		if(invite.getStatus()==0){
			holder.tv_state.setText(invite.getMemberName()+"接受了你的邀请");
			holder.tv_contact.setVisibility(View.VISIBLE);
		}else if(invite.getStatus()==1){
			holder.tv_state.setText(invite.getMemberName()+"拒绝了你的邀请");
			holder.tv_contact.setVisibility(View.GONE);
		}
		holder.tv_time.setText(invite.getCreateDate());
		
		holder.tv_contact.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once without a dialer confirmation step and needs the
				// CALL_PHONE permission; a null phone makes the tap do nothing.
				if(invite.getPhone()!=null){
					context.startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+invite.getPhone())));//调用拨号
				}
			}
		});
		
		return convertView;
	}

	
	/**
	 * Per-row cache of child views, stored on the row with setTag so findViewById runs once per
	 * inflated view.
	 */
	class Holder{
		ImageView iv_userhead;
		TextView tv_time;
		TextView tv_count;
		TextView tv_state;
		TextView tv_contact;
	}
}
