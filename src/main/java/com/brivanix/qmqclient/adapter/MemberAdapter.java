/*
 * Fills listitem_member1020 rows from a list of Member records for an appointment list: avatar,
 * trimmed name, an optional highlighted good-position line, a highlighted participation count, a
 * sex icon and range text. Rows are recycled through a Holder held in the view tag. The avatar URL
 * is also kept as the image view's tag so the same picture is not loaded again. The appointment
 * button opens MyGoodsActivity with the row's Member, or starts an automatic login through
 * LoginService when MainApp.isLogin is false.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.MyGoodsActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.service.LoginService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Caller's list, read live by getCount and getView; edits need notifyDataSetChanged.
	 */
	private List<Member> list;
	private LayoutInflater listContainer;
/**
 * 预约列表数据适配器
 * @param context 
 * @param list 预约列表数据(Member)
 */
	public MemberAdapter(Context context, List<Member> list) {
		this.context=context;
		this.listContainer=LayoutInflater.from(context);
		this.list=list;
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
		// The position serves as the id, so ids are not stable across list edits.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=listContainer.inflate(R.layout.listitem_member1020, null);
			holder.iv_userhead=(ImageView) convertView.findViewById(R.id.listitem_member1020_iv_userhead);
			holder.tv_nicename=(TextView) convertView.findViewById(R.id.listitem_member1020_tv_nicename);
			holder.iv_sex=(ImageView) convertView.findViewById(R.id.listitem_member1020_iv_sex);
			holder.tv_num=(TextView) convertView.findViewById(R.id.listitem_member1020_tv_num);
			holder.tv_goodposition=(TextView) convertView.findViewById(R.id.listitem_member1020_tv_goodposition);
			holder.tv_appointment=(TextView) convertView.findViewById(R.id.listitem_member1020_tv_appointment);
			holder.tv_range=(TextView) convertView.findViewById(R.id.listitem_member1020_tv_range);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		final Member member=list.get(position);
		if(member.getMemberImages()!=null){
			// A load starts only when the recycled view's tag is empty or holds a different URL,
			// and the tag is updated right after that load.
			if(holder.iv_userhead.getTag()==null || !holder.iv_userhead.getTag().equals(member.getMemberImages())){
				ImageLoader.getInstance().displayImage(member.getMemberImages(), holder.iv_userhead,MainApp.UserHeadOption);
				holder.iv_userhead.setTag(member.getMemberImages());
			}
		}
			holder.tv_nicename.setText(member.getMemberName().trim());
		// A null or empty position name hides the line entirely, so a reused row never shows the
		// previous member's position.
		if(member.getPositionName()!=null && !member.getPositionName().equals("")){
			SpannableStringBuilder style=new SpannableStringBuilder("擅长位置:"+member.getPositionName());   
			// The span starts at 5, the length of the fixed label, and covers just the name: for a
			// two-character name the text is 7 characters long and indices 5 to 7 are colored.
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow)),5, 5+member.getPositionName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
			holder.tv_goodposition.setVisibility(View.VISIBLE);
			holder.tv_goodposition.setText(style);
		}else{
			holder.tv_goodposition.setVisibility(View.GONE);
		}
		
		SpannableStringBuilder style1=new SpannableStringBuilder("共参与"+member.getNumber()+"场");   
		// The prefix is 3 characters, so the number is colored from index 3: a number "12" colors
		// indices 3 to 5 and leaves the trailing unit character plain.
		style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow)),3, 3+member.getNumber().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
		holder.tv_num.setText(style1);
		
		// Sex 1 gets the female icon and 0 the male icon; other values keep whatever icon the
		// reused row already had.
		if(member.getSex()==1){
			holder.iv_sex.setImageResource(R.drawable.sex_woman);
		}else if(member.getSex()==0){
			holder.iv_sex.setImageResource(R.drawable.sex_man);
		}
		
		holder.tv_range.setText(member.getRange());
		
		holder.tv_appointment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The login state is read when the button is tapped, not when the row was bound.
				if(MainApp.isLogin){
					Intent intent=new Intent(context, MyGoodsActivity.class);
					// Passing the Member as an extra needs it to be Serializable or Parcelable for
					// this putExtra overload.
					intent.putExtra("member", member);
					context.startActivity(intent);
				}else{
					LoginService login=new LoginService(context);
					login.autoLogin();
				}
			}
		});
		
		return convertView;
	}
	
	
	class Holder{
		ImageView iv_userhead;
		TextView tv_nicename;
		ImageView iv_sex;
		TextView tv_num;
		TextView tv_goodposition;
		TextView tv_appointment;
		TextView tv_range;
	}

}
