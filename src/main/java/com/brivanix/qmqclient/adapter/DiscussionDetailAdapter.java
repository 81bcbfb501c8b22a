/*
 * Shows the replies to a discussion topic as list rows: avatar, name, time, like icon and count,
 * an optional quoted second-level reply, the reply text and up to four thumbnails. When the list
 * is empty the adapter reports one row and returns a blank placeholder tagged with the string
 * "empty", which getView checks so a reused placeholder is never cast to Holder. Tapping the like
 * icon calls zan, which posts to the server and, on a success code, flips the reply's local like
 * flag and count and calls notifyDataSetChanged to redraw. Tapping the image strip or the avatar
 * opens the image preview or the user detail screen for the reply at that position.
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
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.FieldImagesPreviewActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.ImgList;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.Reply;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 话题回复的adapter
public class DiscussionDetailAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the list reference passed by the caller; zan changes the like fields of its elements
	 * in place.
	 */
	private List<Reply>list;
	private LayoutInflater listContainer;
	/**
	 * Shared field reassigned on every getView call for the row currently being bound.
	 */
	private Holder holder;
	public DiscussionDetailAdapter(Context context,List<Reply>list){
		this.list=list;
		this.context=context;
		this.listContainer=LayoutInflater.from(this.context);
	}
	class Holder{
		RoundedImageView IV_userImg;
		TextView tv_name,tv_time,tv_zanCount;
		TextView tv_childName,tv_childContent;
		TextView tv_content;
		ImageView IV_zanImg,img1,img2,img3,img4;
		LinearLayout  LL_child,LL_img;
	}
	@Override
	public int getCount() {
		// An empty list still yields one row so the placeholder has a slot: 0 replies gives a
		// count of 1, 3 replies gives 3.
		return (list.size()==0)?1:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list.size() == 0) {
			convertView = listContainer.inflate(
					R.layout.listitem_empey_textview, null);
			TextView txt = (TextView) convertView
					.findViewById(R.id.listitem_empty_tv);
			txt.setText(" ");
			// This String tag marks the view as a placeholder, so it is recognised when the list
			// view later hands it back for reuse.
			convertView.setTag("empty");
		} else {
			// A reused placeholder carries a String tag, not a Holder, so it must be replaced by a
			// freshly inflated reply row instead of being cast.
			if (convertView == null || convertView.getTag().toString().equals("empty")) {
				holder=new Holder();
				convertView=listContainer.inflate(R.layout.listitem_discussion_detail, null);
				holder.IV_userImg=(RoundedImageView) convertView.findViewById(R.id.listitem_discussionDetail_userImg_IV);
				holder.tv_name=(TextView) convertView.findViewById(R.id.listitem_discussionDetail_userName_TV);
				holder.tv_time=(TextView) convertView.findViewById(R.id.listitem_discussionDetail_time_TV);
				holder.IV_zanImg=(ImageView) convertView.findViewById(R.id.listitem_discussionDetail_zan_IV);
				holder.tv_zanCount=(TextView) convertView.findViewById(R.id.listitem_discussionDetail_zanCount_TV);
				
				holder.LL_child=(LinearLayout) convertView.findViewById(R.id.listitem_discussionDetail_child_LL);
				holder.tv_childName=(TextView) convertView.findViewById(R.id.listitem_discussionDetail_child_name_TV);
				holder.tv_childContent=(TextView) convertView.findViewById(R.id.listitem_discussionDetail_child_content_TV);
				holder.tv_content=(TextView) convertView.findViewById(R.id.listitem_discussionDetail_content_TV);
				holder.LL_img=(LinearLayout) convertView.findViewById(R.id.listitem_discussionDetail_Img_LL1);
				holder.img1=(ImageView)convertView.findViewById(R.id.listitem_discussionDetail_img1);
				holder.img2=(ImageView) convertView.findViewById(R.id.listitem_discussionDetail_img2);
				holder.img3=(ImageView) convertView.findViewById(R.id.listitem_discussionDetail_img3);
				holder.img4=(ImageView) convertView.findViewById(R.id.listitem_discussionDetail_img4);
				
				convertView.setTag(holder);
			}else {
				holder=(Holder) convertView.getTag();
			}
			final  Reply reply=list.get(position);
			if (reply!=null) {
				// display skips the load when the image view's tag already equals this URL, so a
				// reused row showing the same avatar is not reloaded.
				display(reply.getPhoto(), holder.IV_userImg, MainApp.UserHeadOption);
				holder.tv_name.setText(reply.getMemberName().toString());
				holder.tv_time.setText(reply.getCreateDate().toString());
				// Flag 0 shows the unliked icon and flag 1 the liked one; for any other value the
				// icon is not set here.
				if (reply.getZanFlag()==0) {
					holder.IV_zanImg.setBackgroundResource(R.drawable.zan_false);
				}else if (reply.getZanFlag()==1) {
					holder.IV_zanImg.setBackgroundResource(R.drawable.zan_true);
				}
				holder.tv_zanCount.setText(reply.getZanNum()+"");
				// The listener captures the row position, so zan acts on whatever reply is at that
				// index when the tap happens.
				holder.IV_zanImg.setOnClickListener(new View.OnClickListener() {
					//点赞
					@Override
					public void onClick(View v) {
                         zan(position);
					}
				});
				//回复实体类，进行了赋值,说明有二级评论
				if (reply.getReplyContent()!=null&&!reply.getReplyContent().equals("")) {
					holder.LL_child.setVisibility(View.VISIBLE);
					holder.tv_childName.setText(reply.getReMemberName().toString());
					holder.tv_childContent.setText(reply.getReplyContent());
				}else {
					// Hidden explicitly because a reused row may still show the quoted reply of
					// the reply it displayed before.
					holder.LL_child.setVisibility(View.GONE);
				}
				holder.tv_content.setText(reply.getContent().toString());
				// For one to four images, the first n image views are shown and the rest set
				// INVISIBLE, which keeps their space so thumbnails stay in fixed slots: with 2
				// images img1 and img2 show while img3 and img4 remain blank gaps. More than four
				// images falls to default and hides the whole strip.
				if (reply.getImgList()!=null&&reply.getImgList().size()!=0 ) {
					switch (reply.getImgList().size()) {
					case 1:
						holder.LL_img.setVisibility(View.VISIBLE);
						holder.img1.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.INVISIBLE);
						holder.img3.setVisibility(View.INVISIBLE);
						holder.img4.setVisibility(View.INVISIBLE);
						display(reply.getImgList().get(0).getPhotoThumbnail(), holder.img1, MainApp.SiteImageOption);
						break;
					case 2:
						holder.LL_img.setVisibility(View.VISIBLE);
						holder.img1.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.VISIBLE);
						holder.img3.setVisibility(View.INVISIBLE);
						holder.img4.setVisibility(View.INVISIBLE);
						display(reply.getImgList().get(0).getPhotoThumbnail(), holder.img1, MainApp.SiteImageOption);
						display(reply.getImgList().get(1).getPhotoThumbnail(), holder.img2, MainApp.SiteImageOption);
						break;
					case 3:
						holder.LL_img.setVisibility(View.VISIBLE);
						holder.img1.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.VISIBLE);
						holder.img3.setVisibility(View.VISIBLE);
						holder.img4.setVisibility(View.INVISIBLE);
						display(reply.getImgList().get(0).getPhotoThumbnail(), holder.img1, MainApp.SiteImageOption);
						display(reply.getImgList().get(1).getPhotoThumbnail(), holder.img2, MainApp.SiteImageOption);
						display(reply.getImgList().get(2).getPhotoThumbnail(), holder.img3, MainApp.SiteImageOption);
						break;
					case 4:
						holder.LL_img.setVisibility(View.VISIBLE);
						holder.img1.setVisibility(View.VISIBLE);
						holder.img2.setVisibility(View.VISIBLE);
						holder.img3.setVisibility(View.VISIBLE);
						holder.img4.setVisibility(View.VISIBLE);
						display(reply.getImgList().get(0).getPhotoThumbnail(), holder.img1, MainApp.SiteImageOption);
						display(reply.getImgList().get(1).getPhotoThumbnail(), holder.img2, MainApp.SiteImageOption);
						display(reply.getImgList().get(2).getPhotoThumbnail(), holder.img3, MainApp.SiteImageOption);
						display(reply.getImgList().get(3).getPhotoThumbnail(), holder.img4, MainApp.SiteImageOption);
						break;

					default:
						holder.LL_img.setVisibility(View.GONE);
						break;
					}
				}else {
					holder.LL_img.setVisibility(View.GONE);
				}
				
				// The image list is read from the list at tap time and passed whole to the
				// preview, with a fixed title meaning "view pictures".
				holder.LL_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent previewintent = new Intent(context, FieldImagesPreviewActivity.class);
						previewintent.putParcelableArrayListExtra("siteImage",list.get(position).getImgList());
						previewintent.putExtra("siteName", "看图");
						context.startActivity(previewintent);
					}
				});
				holder.IV_userImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the member id is set on a new Member, so that id is all the detail
						// screen receives about the user.
						Intent intent =new Intent(context,UserDetailActivity1027.class);
						Member member=new Member();
						member.setId(list.get(position).getMemberId());
						intent.putExtra("member", member);
						context.startActivity(intent);
					}
				});
				
			}
		}
		return convertView;
	}
	/**
	 * 点赞
	 * @param i
	 */
	private void zan(final int i) {
		// The reply's id is sent as circleId; the reply at index i is looked up again when the
		// response arrives, so index i must still refer to the same reply by then.
		RequestParams params=new RequestParams();
		params.put("circleId", list.get(i).getId());
		params.put("status", 1);//话题点赞传1
		// The application-wide context is passed for the request rather than the adapter's
		// context.
		AsyncHttpClientUtil.post(MainApp.mainApp, API.ZAN_DISCUSSION, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				JSONLogUtil.log("----->"+content);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(content);
					// getString throws JSONException when either key is missing; the catch below
					// only prints it, and the row is left unchanged.
					String errorCode=jsonObj.getString("errorCode");
					String errorMsg=jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						//点赞成功后，让本地数据的 num和 flag修改
						if (list.get(i).getZanFlag()==0) {
							int num=list.get(i).getZanNum()+1;
							list.get(i).setZanNum(num) ;
							list.get(i).setZanFlag(1) ;
						}else {
							list.get(i).setZanFlag(0) ;
							int num=list.get(i).getZanNum()-1;
							list.get(i).setZanNum(num) ;
						}
						// Rebinds every visible row so the new icon and count appear.
						DiscussionDetailAdapter.this.notifyDataSetChanged();
					}else {
						// For any other error code the server's message is shown to the user.
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On failure only a short toast is shown, and the like
				// state and count stay as they were.
				Toast.makeText(MainApp.mainApp, "网络请求失败", Toast.LENGTH_SHORT).show(); 
			}
		});
	}
	/**
	 * Loads url into iv only when the view's tag differs, then stores url as the tag; with a null
	 * url nothing is done, so the view keeps whatever image and tag it already had.
	 */
	private void display(String url, ImageView iv,
			DisplayImageOptions option) {

		if(url!=null){
			if (iv.getTag() == null || !iv.getTag().equals(url)) {
				ImageLoader.getInstance().displayImage(url, iv, option);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setTag(url);
			}
		}

	}

}
