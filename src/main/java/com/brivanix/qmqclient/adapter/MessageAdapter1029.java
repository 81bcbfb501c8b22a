/*
 * Turns Message records into listitem_message1029 rows: an avatar, a sentence built from the
 * message's state, an extra line, an unread marker and the creation time. getView runs two
 * switches on getState. The first picks the sentence and hides the unread marker for states 2 to
 * 4. The second builds the extra line: a colored price and missing-player count for states 0 and
 * 1, or the time details for states 2 to 4. Rows are recycled through a Holder in the view tag,
 * and the avatar URL is cached as the image view's tag.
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
import com.brivanix.qmqclient.bean.Message;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息列表适配器MessageAdapter1029
 */
public class MessageAdapter1029 extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	/**
	 * Caller's list, read live by getCount and getView.
	 */
	private List<Message> list;

	public MessageAdapter1029(Context context, List<Message> list) {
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
		// The position doubles as the id, so ids are not stable across list edits.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = listContainer.inflate(R.layout.listitem_message1029, null);
			holder.iv_userhead = (ImageView) convertView.findViewById(R.id.listitem_message_iv_userhead);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.listitem_message_iv_sex);
			holder.tv_content = (TextView) convertView.findViewById(R.id.listitem_message_tv_content);
			holder.tv_extra = (TextView) convertView.findViewById(R.id.listitem_message_tv_extra);
			holder.iv_isread = (ImageView) convertView.findViewById(R.id.listitem_message_iv_isread);
			holder.tv_time = (TextView) convertView.findViewById(R.id.listitem_message_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Message msg = list.get(position);
		if (msg.getMemberImages() != null) {
			if (holder.iv_userhead.getTag() == null || !holder.iv_userhead.getTag().equals(msg.getMemberImages())) {
				ImageLoader.getInstance().displayImage(msg.getMemberImages(), holder.iv_userhead, MainApp.UserHeadOption);
				holder.iv_userhead.setTag(msg.getMemberImages());
			}
		}
		// The sex icon is hidden in every row of this list.
		holder.iv_sex.setVisibility(View.GONE);

		// Status 0 shows the unread marker, but the state switch below can still hide it.
		if (msg.getStatus() == 0) {
			holder.iv_isread.setVisibility(View.VISIBLE);
		}else {
			holder.iv_isread.setVisibility(View.GONE);
		}

		String content = "";
		// States 0 and 1 are application and invitation requests and keep the marker set by
		// status; states 2, 3 and 4 are replies or join notices and always hide it; any other
		// state leaves the content empty.
		switch (msg.getState()) {
		case 0:		// 申请参与
			content = msg.getMemberName() + " 申请参与您发起的" + msg.getBallName() + "比赛";
			break;
		case 1:		// 邀请参与
			content = msg.getMemberName() + " 邀请您参加" + msg.getBallName() + "比赛";
			break;
		case 2:
			content = msg.getMemberName() + " 拒绝了您的邀请";
			holder.iv_isread.setVisibility(View.GONE);
			break;
		case 3:
			content = msg.getMemberName() + " 同意了您的邀请";
			holder.iv_isread.setVisibility(View.GONE);
			break;
		case 4:
			content = msg.getMemberName() + " 加入了您所在的场次";
			holder.iv_isread.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		holder.tv_content.setText(content);

		SpannableStringBuilder style = null;
		switch (msg.getState()) {
		case 0:
		case 1:		// 邀请参与和申请参与
			String count = String.valueOf(msg.getMissNum());
			String price = null;
			// Free case: the text is the two-character free label, five spaces, one character,
			// then the count, so the label is colored from 0 to 2 and the count starts at 8; a
			// count "3" colors indices 8 to 9 (end exclusive).
			if(msg.getPayMoney()==0){
				price = "免费";
				style = new SpannableStringBuilder(price.concat("     缺").concat(count).concat("人"));
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow)), 0,2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow)), 8,8 + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}else{
				price = String.valueOf(msg.getPayMoney());

				// Paid case: the price, the two-character per-person suffix, five spaces and one
				// more character put the count at price.length()+8; price 30 and count 3 give
				// "30/人     缺3人", with 0 to 2 and 10 to 11 colored.
				style = new SpannableStringBuilder(price.concat("/人     缺").concat(count).concat("人"));
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow)), 0,price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.invite_yellow)), price.length() + 8, price.length() + count.length() + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			break;
		case 2:
		case 3:
		case 4:
			// Null time details leave style null, so the extra line is not set.
			if (msg.getTiemDetails() != null) {
				style = new SpannableStringBuilder(msg.getTiemDetails());
			}
			break;
		default:
			break;
		}
		// The text is set only when a style was built; otherwise the text view keeps its current
		// text.
		if (style != null) {
			holder.tv_extra.setText(style);
		}

		// Logs the position and creation date on each bind.
		JSONLogUtil.print("position=" + position, msg.getCreateDate());
		holder.tv_time.setText(msg.getCreateDate());

		return convertView;
	}

	class Holder {
		ImageView iv_userhead;
		ImageView iv_sex;
		TextView tv_content;
		TextView tv_extra;
		TextView tv_time;
		ImageView iv_isread;
	}

}
