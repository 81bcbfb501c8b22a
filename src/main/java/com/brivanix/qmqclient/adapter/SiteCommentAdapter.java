/*
 * Binds each SiteComment into a list row showing the commenter's avatar, name, time, text and up
 * to four reply thumbnails. The constructor sizes the thumbnails once from the screen width.
 * getView applies those shared layout params when a row is first inflated, then reuses the row
 * through its Holder tag. Each ImageView's tag remembers the URL it last requested, so ImageLoader
 * is only called when a recycled view needs a different image. Tapping the avatar opens the
 * member's detail screen, and tapping any thumbnail opens a preview of all of that comment's reply
 * images.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.FieldImagesPreviewActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.CommentImage;
import com.brivanix.qmqclient.bean.SiteComment;
import com.brivanix.qmqclient.bean.SiteImage;
import com.brivanix.qmqclient.util.DensityUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SiteCommentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater listContainer;
	private List<SiteComment> list;
	/**
	 * Both params share one square size; params_other adds a left margin so thumbnails after the
	 * first are spaced apart while the first sits flush.
	 */
	private LinearLayout.LayoutParams params_first;
	private LinearLayout.LayoutParams params_other;

	public SiteCommentAdapter(Context context,List<SiteComment> list){
		this.context = context;
		this.list = list;
		listContainer = LayoutInflater.from(context);
		JSONLogUtil.log("****   SCREEN_WIDTH="+MainApp.SCREEN_WIDTH+"    ******");
		
		// Four squares share the screen width minus 100dp; for example, with a 1080px screen and
		// dip2px returning 300, each side is (1080 - 300) / 4 = 195px, with integer division
		// dropping any remainder.
		int size=(MainApp.SCREEN_WIDTH-DensityUtil.dip2px(context, 100))/4;
		params_first=new LinearLayout.LayoutParams(size,size);
		
		params_other=new LinearLayout.LayoutParams(size,size);
		int magin=DensityUtil.dip2px(context, 10);
		params_other.setMargins(magin, 0, 0, 0);
		JSONLogUtil.log("****   size="+size+"    ******");
		JSONLogUtil.log("****   magin="+magin+"    ******");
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
	class Holder{
		ImageView iv_userhead;
		TextView tv_nicename;
		TextView tv_date;
		TextView tv_content;
		ImageView iv0;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=listContainer.inflate(R.layout.listitem_sitecomment,null);
			holder.iv_userhead=(ImageView) convertView.findViewById(R.id.listitem_sitecomment_iv_userhead);
			holder.tv_nicename=(TextView) convertView.findViewById(R.id.listitem_sitecomment_tv_nicename);
			holder.tv_date=(TextView) convertView.findViewById(R.id.listitem_sitecomment_tv_date);
			holder.tv_content=(TextView) convertView.findViewById(R.id.listitem_sitecomment_tv_content);
			holder.iv0=(ImageView) convertView.findViewById(R.id.listitem_sitecomment_iv1);
			holder.iv1=(ImageView) convertView.findViewById(R.id.listitem_sitecomment_iv2);
			holder.iv2=(ImageView) convertView.findViewById(R.id.listitem_sitecomment_iv3);
			holder.iv3=(ImageView) convertView.findViewById(R.id.listitem_sitecomment_iv4);
			// Layout params are set only at inflation, since every row uses the same thumbnail
			// size.
			holder.iv0.setLayoutParams(params_first);
			holder.iv1.setLayoutParams(params_other);
			holder.iv2.setLayoutParams(params_other);
			holder.iv3.setLayoutParams(params_other);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		final SiteComment siteComment=list.get(position);
		if(siteComment.getMemberImages()!=null){
			// Skips the load when the tag already holds this URL, so a recycled row showing the
			// same avatar is not requested again; a null avatar URL passes null to ImageLoader and
			// clears the tag so a later non-null URL always reloads.
			if(holder.iv_userhead.getTag()==null||!holder.iv_userhead.getTag().equals(siteComment.getMemberImages())){
				ImageLoader.getInstance().displayImage(siteComment.getMemberImages(),holder.iv_userhead, MainApp.UserHeadOption);
				holder.iv_userhead.setTag(siteComment.getMemberImages());
			}
		}else{
			ImageLoader.getInstance().displayImage(null,holder.iv_userhead, MainApp.UserHeadOption);
			holder.iv_userhead.setTag(null);
		}
		holder.tv_nicename.setText(siteComment.getMemberName());
		holder.tv_date.setText(siteComment.getTime());
		holder.tv_content.setText(siteComment.getContent());
		List<CommentImage> list_images=siteComment.getReplyImages();
		// All four thumbnails start hidden on every bind so a recycled row never keeps slots from
		// a comment with more images; the nested checks then reveal one slot per image up to four,
		// and a fifth or later image is not shown.
		holder.iv0.setVisibility(View.GONE);
		holder.iv1.setVisibility(View.GONE);
		holder.iv2.setVisibility(View.GONE);
		holder.iv3.setVisibility(View.GONE);
		if(list_images.size()>0){
			holder.iv0.setVisibility(View.VISIBLE);
			if(list_images.get(0).getPhotoThumbnail()!=null){
				if(holder.iv0.getTag()==null||!holder.iv0.getTag().equals(list_images.get(0).getPhotoThumbnail())){
					ImageLoader.getInstance().displayImage(list_images.get(0).getPhotoThumbnail(),holder.iv0, MainApp.CommodityImageOption);
					holder.iv0.setTag(list_images.get(0).getPhotoThumbnail());
				}
			}
			if(list_images.size()>1){
				holder.iv1.setVisibility(View.VISIBLE);
				if(list_images.get(1).getPhotoThumbnail()!=null){
					if(holder.iv1.getTag()==null||!holder.iv1.getTag().equals(list_images.get(1).getPhotoThumbnail())){
						ImageLoader.getInstance().displayImage(list_images.get(1).getPhotoThumbnail(),holder.iv1, MainApp.CommodityImageOption);
						holder.iv1.setTag(list_images.get(1).getPhotoThumbnail());
					}
				}
				if(list_images.size()>2){
					holder.iv2.setVisibility(View.VISIBLE);
					if(list_images.get(2).getPhotoThumbnail()!=null){
						if(holder.iv2.getTag()==null||!holder.iv2.getTag().equals(list_images.get(2).getPhotoThumbnail())){
							ImageLoader.getInstance().displayImage(list_images.get(2).getPhotoThumbnail(),holder.iv2, MainApp.CommodityImageOption);
							holder.iv2.setTag(list_images.get(2).getPhotoThumbnail());
						}
					}
					if(list_images.size()>3){
						holder.iv3.setVisibility(View.VISIBLE);
						if(list_images.get(3).getPhotoThumbnail()!=null){
							if(holder.iv3.getTag()==null||!holder.iv3.getTag().equals(list_images.get(3).getPhotoThumbnail())){
								ImageLoader.getInstance().displayImage(list_images.get(3).getPhotoThumbnail(),holder.iv3, MainApp.CommodityImageOption);
								holder.iv3.setTag(list_images.get(3).getPhotoThumbnail());
							}
						}
					}
				}
			}
		}
		
		// 点击用户头像，事件
		holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound, and the member is read from the
				// list only at click time.
				Intent intent = new Intent(context,
						UserDetailActivity1027.class);
				intent.putExtra("member", list.get(position).getMember());
				context.startActivity(intent);
			}
		});
		
		// Each thumbnail gets an equivalent listener for this row, so any of the four opens the
		// same full image list rather than a single image.
		holder.iv0.setOnClickListener(new ImageClickListener(position));
		holder.iv1.setOnClickListener(new ImageClickListener(position));
		holder.iv2.setOnClickListener(new ImageClickListener(position));
		holder.iv3.setOnClickListener(new ImageClickListener(position));
		return convertView;
	}
	
	/**
	 * Built with the row position at bind time; on click it converts every CommentImage of that
	 * comment to a SiteImage and passes the list as the parcelable extra "siteImage" to
	 * FieldImagesPreviewActivity.
	 */
	class ImageClickListener implements View.OnClickListener{
		private int position;
		public ImageClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,FieldImagesPreviewActivity.class);
			ArrayList<SiteImage> list_siteImage=new ArrayList<SiteImage>();
			List<CommentImage> list_commentImage=list.get(position).getReplyImages();
			for(CommentImage commentImage:list_commentImage){
				list_siteImage.add(commentImage.toSiteImage());
			}
			intent.putParcelableArrayListExtra("siteImage", list_siteImage);
			context.startActivity(intent);
		}
	}
}
