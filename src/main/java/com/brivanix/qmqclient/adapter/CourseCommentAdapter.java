/*
 * Shows course comments as rows with avatar, name, time and HTML-styled text, and tapping an
 * avatar opens UserDetailActivity with that commenter's memberId. getView makes one of two row
 * kinds: with an empty list it inflates a placeholder whose tag is the string "empty", otherwise
 * it reuses or inflates a comment row whose tag is a Holder. The "empty" tag is how the recycle
 * check tells the two kinds apart before the tag is cast.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.CourseComment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程评论
 */
public class CourseCommentAdapter extends BaseAdapter {

	private Context context;
    private List<CourseComment> list;
    private LayoutInflater container;

	public CourseCommentAdapter(Context context, List<CourseComment> list) {
		this.context = context;
        this.list = list;
        container = LayoutInflater.from(this.context);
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
		// The placeholder is inflated anew on every call and its text is a single space.
		if (list.size()==0) {
			convertView = container.inflate(R.layout.listitem_empey_textview, null);
			TextView tv = (TextView) convertView.findViewById(R.id.listitem_empty_tv);
			tv.setText(" ");
			convertView.setTag("empty");
		}else{
			Holder holder;
			// A recycled placeholder carries the string "empty" rather than a Holder, so it is
			// replaced by a fresh comment row; the cast in the else branch depends on this check.
			// Any non-null convertView must have a non-null tag for toString() to work.
			if(convertView==null || convertView.getTag().toString().equals("empty")){
				holder = new Holder();
				convertView = container.inflate(R.layout.listitem_wenda_pinglun, null);
				holder.iv_userhead = (RoundedImageView) convertView.findViewById(R.id.listitem_wenda_pinglun_roundImg);
				holder.tv_nicename = (TextView) convertView.findViewById(R.id.listitem_wenda_pinglun_name_TV);
				holder.tv_time = (TextView) convertView.findViewById(R.id.listitem_wenda_pinglun_time_TV);
				holder.tv_content = (TextView) convertView.findViewById(R.id.listitem_wenda_pinglun_content_TV);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			final CourseComment comment = list.get(position);

			ImageLoader.getInstance().displayImage(comment.getPhoto(),
					holder.iv_userhead, MainApp.UserHeadOption);
			holder.tv_nicename.setText(comment.getMemberName());
			holder.tv_time.setText(comment.getCreateDate());
			String newMessageInfo;
			// A non-empty reply target builds "reply" text plus the target name in its own colour,
			// then the content; otherwise only the content is shown.
			if(comment.getReMemberName()!=null && !comment.getReMemberName().equals("")){
				newMessageInfo = "<font color='#666666';style='font-weight:100;'<b>回复  </b></font>"+
						"<font color='#00aeff'<b>"+comment.getReMemberName()+"</b></font>"+
						"<font color='#666666';style='font-weight:100;'<b>:"+comment.getContent()+"</b></font>";
			}else{
				newMessageInfo = "<font color='#666666';style='font-weight:100;'<b>"+comment.getContent()+"</b></font>";
			}
			holder.tv_content.setText(Html.fromHtml(newMessageInfo));

			// The listener is set on every bind so it captures the comment now shown, not the one
			// bound when the row was first created.
			holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UserDetailActivity.class);
					intent.putExtra("memberId", comment.getMemberId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class Holder{ 
		RoundedImageView iv_userhead;
		TextView tv_nicename , tv_time , tv_content;
	}
}
