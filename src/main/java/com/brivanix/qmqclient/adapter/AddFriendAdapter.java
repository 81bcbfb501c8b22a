/*
 * Binds Member records to rows of a find-user list, one row per element of the list passed in,
 * which is held by reference and not copied. getView inflates a row only when no recycled view is
 * given, caches its child views in a Holder stored as the row's tag, and then fills the avatar,
 * name, optional position line, participation count, sex icon and range from the Member at that
 * position. The avatar URL is kept as the avatar ImageView's tag, so a recycled row that already
 * shows the same URL does not start a new load.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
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
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//找用户
public class AddFriendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater  listContainer;
	private List<Member> list;

	public AddFriendAdapter(Context context, List<Member> list) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.list = list;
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
		if (convertView==null) {
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_addfriend, null);
			holder.iv_userhead = (ImageView) convertView.findViewById(R.id.listitem_member1020_iv_userhead);
			holder.tv_nicename = (TextView) convertView.findViewById(R.id.listitem_member1020_tv_nicename);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.listitem_member1020_iv_sex);
			holder.tv_num = (TextView) convertView.findViewById(R.id.listitem_member1020_tv_num);
			holder.tv_goodposition = (TextView) convertView.findViewById(R.id.listitem_member1020_tv_goodposition);
			holder.tv_range = (TextView) convertView.findViewById(R.id.listitem_member1020_tv_range);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		Member model = list.get(position);

		// A null URL clears both the image and the tag, so the next bind with any URL sees a
		// mismatch and loads it.
		if(model.getMemberImages()!=null){
			// Loading only when the tag differs skips restarting the load when getView is called
			// again for a row that already shows this URL.
			if(holder.iv_userhead.getTag()==null ||
					!holder.iv_userhead.getTag().equals(model.getMemberImages())){
				ImageLoader.getInstance().displayImage(model.getMemberImages(), holder.iv_userhead, MainApp.UserHeadOption);
				holder.iv_userhead.setTag(model.getMemberImages());
			}
		}else{
			ImageLoader.getInstance().displayImage(null, holder.iv_userhead, MainApp.UserHeadOption);
			holder.iv_userhead.setTag(null);
		}
		holder.tv_nicename.setText(model.getMemberName());
		// A null or empty position name hides the line with GONE, so it takes no space in the row.
		if(model.getPositionName()!=null && !model.getPositionName().equals("")){
			SpannableStringBuilder stringBuilder_1 = new SpannableStringBuilder("擅长位置:"+model.getPositionName());
			ForegroundColorSpan foregroundColorSpan_1 = new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow));
			// The span starts at 5, the length of the fixed label prefix, and runs for the name's
			// length; a 3-character name colours indices 5 to 8, exactly the name.
			stringBuilder_1.setSpan(foregroundColorSpan_1, 5, model.getPositionName().length()+5,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_goodposition.setVisibility(View.VISIBLE);
			holder.tv_goodposition.setText(stringBuilder_1);
		}else{
			holder.tv_goodposition.setVisibility(View.GONE);
		}

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder("共参与"+model.getNumber()+"场");
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow));
		// The prefix before the number is three characters, so for a number "12" the span is 3 to
		// 5 and colours just the digits. getNumber() must not be null here.
		stringBuilder.setSpan(foregroundColorSpan, 3, model.getNumber().length()+3,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.tv_num.setText(stringBuilder);
		// Only sex values 1 and 0 set an icon; any other value leaves whichever icon the recycled
		// row last showed.
		if(model.getSex()==1){
			holder.iv_sex.setImageResource(R.drawable.sex_woman);
		}else if(model.getSex()==0){
			holder.iv_sex.setImageResource(R.drawable.sex_man);
		}
		holder.tv_range.setText(model.getRange());
		return convertView;
	}

	/**
	 * Caches the findViewById results of one row so rebinding needs no lookups.
	 */
	class Holder{ 
		ImageView iv_userhead;
		TextView tv_nicename,tv_num,tv_goodposition,tv_range;
		ImageView iv_sex;
	}
}
