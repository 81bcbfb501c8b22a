/*
 * Shows one discussion post with its replies: the post's author, text, like count, comment count
 * and up to four thumbnails go in a header view above a pull-to-refresh list of replies. getData
 * posts to the server and passes the JSON to parseJSON2Discussion, which fills the header and the
 * discussion field. It also passes it to parseJSON2ReplyList, which fills the list shared with the
 * adapter. The post id comes from the "ID" intent extra in initAction, and the requests and the
 * comment, reply, like and share actions use it. Liking, commenting and replying need
 * MainApp.isLogin; otherwise they start an automatic login instead.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.DiscussionDetailAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Discussion;
import com.brivanix.qmqclient.bean.ImgList;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.Reply;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshBase;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class DiscussionDetailActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Holds the instance last passed through onCreate, which getInstance returns.
	 */
	private static DiscussionDetailActivity discussionDetailActivity;
	private PullToRefreshListView lv;
	/**
	 * Same list object given to the adapter, so clearing or appending here and then calling
	 * notifyDataSetChanged redraws the replies.
	 */
	private ArrayList<Reply> list = new ArrayList<Reply>();

	private View headView;
	private ImageView userImg;
	private TextView userNameTV;
	private TextView timeTV;
	private TextView contentTV;
	private TextView zanCountTV;
	private TextView pinglunCountTV;
	private ImageView zanIV;

	private LinearLayout imgLL1;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;

	private DiscussionDetailAdapter adapter;

	private String id;

	/**
	 * A value of 1 means the detail request, which also reloads the post; any higher number asks
	 * only for more replies.
	 */
	private int page = 1;// 请求具体时的页码

	/**
	 * Null until a page-1 response is parsed; the like and share actions check it before use.
	 */
	private Discussion discussion;// 其实就是 代表具体当前的这个消息

	@Override
	protected int getContentLayout() {
		return R.layout.activity_discussion_deatil;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		discussionDetailActivity = this;
	}

	public static DiscussionDetailActivity getInstance() {
		return discussionDetailActivity;
	}

	@Override
	protected void initGui() {
		// Inflated with no parent so it can be added to the list as a header; its child views are
		// looked up from headView, not from the activity layout.
		headView = LayoutInflater.from(activity).inflate(R.layout.headview_discussion_detail, null);

		lv = (PullToRefreshListView) findViewById(R.id.discussionDetail_LV);
		userImg = (ImageView) headView.findViewById(R.id.headview_descussionDetail_userImg_IV);
		userNameTV = (TextView) headView.findViewById(R.id.headview_descussionDetail_userName_TV);
		timeTV = (TextView) headView.findViewById(R.id.headview_descussionDetail_time_TV);
		contentTV = (TextView) headView.findViewById(R.id.headview_descussionDetail_content_TV);
		zanCountTV = (TextView) headView.findViewById(R.id.headview_descussionDetail_zanCount_TV);
		pinglunCountTV = (TextView) headView.findViewById(R.id.headview_descussionDetail_pinglunCount_TV);
		zanIV = (ImageView) headView.findViewById(R.id.headview_descussionDetail_zan_IV);
		imgLL1 = (LinearLayout) headView.findViewById(R.id.headview_descussionDetail_Img_LL1);
		img1 = (ImageView) headView.findViewById(R.id.headview_descussionDetail_img1);
		img2 = (ImageView) headView.findViewById(R.id.headview_descussionDetail_img2);
		img3 = (ImageView) headView.findViewById(R.id.headview_descussionDetail_img3);
		img4 = (ImageView) headView.findViewById(R.id.headview_descussionDetail_img4);

		// Only pull-up is enabled, and it loads the next page of replies.
		lv.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView = lv.getRefreshableView();
		// On older Android versions addHeaderView must be called before setAdapter.
		listView.addHeaderView(headView);
		adapter = new DiscussionDetailAdapter(activity,list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		Intent intent = getIntent();
		// getData and the actions below all use this post id, so the first request in initData
		// depends on it being set here.
		id = intent.getStringExtra("ID");
	}

	@Override
	protected void initData() {
		getData(page);// 请求数据

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				// Position 1 is the post header and does nothing; reply rows start at position 2,
				// so position - 2 is the index in list, e.g. position 4 opens a reply to
				// list.get(2).
				if(position == 1){

				}else{
					if(MainApp.isLogin){
						Intent commentIntent = new Intent(activity,SendCommentActivity.class);
						commentIntent.putExtra("TITLE","回复");
						commentIntent.putExtra("circleId",DiscussionDetailActivity.this.id);
						commentIntent.putExtra("circleReplyId",list.get(position - 2).getId());
						commentIntent.putExtra("reMemberId",list.get(position - 2).getMemberId());
						commentIntent.putExtra("reMemberName",list.get(position - 2).getMemberName());
						// Opens the comment screen as a reply addressed to that reply's author,
						// with request code 1.
						startActivityForResult(commentIntent,1);
					}else{
						new LoginService(DiscussionDetailActivity.this.activity).autoLogin();
					}

				}
			}
		});
		
		// 加载更多
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
				// Going back to page 1 refetches the post itself and replaces the reply list.
				page = 1;
				getData(page);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView){
				// The page is incremented before the request, so after pages 1 and 2 the next pull
				// asks for page 3 and appends it.
				page = page + 1;
				getData(page);
			}
		});

		zanIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				if(MainApp.isLogin){
					// Before the post has loaded there is no like state to flip, so the click is
					// ignored.
					if(discussion != null){
						zan(id);
					}
				}else{
					new LoginService(DiscussionDetailActivity.this.activity).autoLogin();
				}

			}
		});

		imgLL1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Opens the preview with all of the post's images at once.
				if(discussion.getList() != null && discussion.getList().size() != 0){
					Intent previewintent = new Intent(activity,FieldImagesPreviewActivity.class);
					previewintent.putParcelableArrayListExtra("siteImage",discussion.getList());
					previewintent.putExtra("siteName","看图");
					startActivity(previewintent);
				}

			}
		});
	}

	/**
	 * 点赞
	 * 
	 * @param circleId
	 */
	private void zan(String circleId){
		RequestParams params = new RequestParams();
		params.put("circleId",circleId);
		// Always sends status 0; the local like state is then flipped from its current value
		// rather than read back from the response.
		params.put("status",0);

		AsyncHttpClientUtil.post(MainApp.mainApp,API.ZAN_DISCUSSION,params,new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode,Header[] headers,String content){
				JSONLogUtil.log("----->" + content);
				try{
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					// The request counts as successful only when errorCode is "000000"; any other
					// code shows errorMsg.
					if(errorCode.equals("000000")){
						// 更改点赞状态
						if(discussion.getZanFlag() == 0){
							discussion.setZanNum(discussion.getZanNum() + 1);
							zanCountTV.setText(discussion.getZanNum() + "");
							discussion.setZanFlag(1);
							zanIV.setBackgroundResource(R.drawable.zan_true);
						}else{
							discussion.setZanNum(discussion.getZanNum() - 1);
							zanCountTV.setText(discussion.getZanNum() + "");
							discussion.setZanFlag(0);
							zanIV.setBackgroundResource(R.drawable.zan_false);
						}
					}else{
						MainApp.showError(errorMsg);
					}
				}catch(JSONException e){
					// A body that is not JSON, or that lacks errorCode or errorMsg, is only
					// logged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable){
				Toast.makeText(MainApp.mainApp,"网络请求失败",Toast.LENGTH_SHORT).show();
			}

		});
	}

	public void click(View view){
		switch(view.getId()){
		case R.id.discussionDetail_top_goback_TV:
			finish();
			break;
		// A top-level comment passes only circleId, unlike the reply path, which also sends the
		// reply's id and author, and no result is requested.
		case R.id.discussionDetail_bottom_pinglun_TV:
			if(MainApp.isLogin){
				Intent intent = new Intent(activity,SendCommentActivity.class);
				intent.putExtra("TITLE","发表评论");
				intent.putExtra("circleId",id);
				startActivity(intent);
			}else{
				new LoginService(this).autoLogin();
			}
			break;
		case R.id.discussionDetail_bottom_share_IV:
			// Sharing needs the loaded post for its text and image.
			if(discussion != null){
				showShare();
			}
			break;
		}
	}

	/**
	 * Page 1 calls the detail endpoint with "id" and gets the post with its first replies nested
	 * under "circle"; later pages call the reply-page endpoint with "circleId" and "page" and read
	 * "replyList" at the top level.
	 */
	public void getData(int page){
		JSONLogUtil.log("---getdata-->" + page);
		RequestParams params = new RequestParams();
		String api = "";
		if(page == 1){
			params.put("id",id);

			api = API.DISCUSSION_DETAIL;
		}else{
			params.put("circleId",id);
			params.put("page",page);
			api = API.DISCUSSION_REPLY_PAGE;
		}

		// 请求消息回复列表
		AsyncHttpClientUtil.post(MainApp.mainApp,api,params,new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode,Header[] headers,String content){
				JSONLogUtil.log("---getdata-json->" + content);
				try{
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if(errorCode.equals("000000")){// 解析数据并显示
						// Reads the page argument of this call, not the field, so each response is
						// handled as the page it was requested for even if the field changed in
						// the meantime.
						if(page == 1){// 首页额外解析消息的具体内容
							JSONObject circle = jsonObj.getJSONObject("circle");
							parseJSON2Discussion(circle.toString());
							JSONArray replyArray = circle.getJSONArray("replyList");
							parseJSON2ReplyList(replyArray.toString(),page);
						}else{
							JSONArray replyArray = jsonObj.getJSONArray("replyList");
							parseJSON2ReplyList(replyArray.toString(),page);
						}
					}else{
						MainApp.showError(errorMsg);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable){
				Toast.makeText(MainApp.mainApp,"网络连接失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish(){
				// Runs after both success and failure, so the refresh indicator always stops.
				lv.onRefreshComplete();
				super.onFinish();
			}
		});
	}

	private void showShare(){

		String content = discussion.getContent();
		// The share text keeps at most the first 35 characters of the post, e.g. a 50-character
		// post is cut to 35, while a shorter one is used whole.
		if(content.length() >= 35){
			content = content.substring(0,35);
		}

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("来自约场帝的分享");
		oks.setTitleUrl("http://www.share-site.example/circle.html?id=" + id);
		oks.setText(content + "http://www.share-site.example/circle.html?id=" + id);
		// 如果消息有图片,则传入第一张图片的路径
		if(discussion.getList() != null && discussion.getList().size() != 0){
			oks.setImageUrl(discussion.getList().get(0).getPhotoThumbnail());
		}else{
			oks.setImageUrl("http://img-cdn.example/urlcodeImg.png");
		}
		oks.setUrl("http://www.share-site.example/circle.html?id=" + id);
		oks.setComment("来自约场帝的分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.share-site.example/circle.html?id=" + id);
		oks.show(this);

	}

	private void parseJSON2Discussion(String json){
		Gson gson = new Gson();
		Type listType = new TypeToken<Discussion>() {
		}.getType();
		// Sets the field that the like, share and image-preview handlers read.
		discussion = gson.fromJson(json,listType);

		if(discussion != null){
			// 设置头部的数据
			ImageLoader.getInstance().displayImage(discussion.getPhotoThumbnail(),userImg,MainApp.UserHeadOption);
			userNameTV.setText(discussion.getNiceName().toString());// 发表者的昵称
			timeTV.setText(discussion.getCreateDate().toString());
			contentTV.setText(discussion.getContent().toString());
			zanCountTV.setText(discussion.getZanNum() + "");
			pinglunCountTV.setText(discussion.getReviewNum() + "");

			if(discussion.getZanFlag() == 0){
				zanIV.setBackgroundResource(R.drawable.zan_false);
			}else if(discussion.getZanFlag() == 1){
				zanIV.setBackgroundResource(R.drawable.zan_true);
			}

			// Opens the author's profile with a Member that carries only the author's id.
			userImg.setOnClickListener(new View.OnClickListener() {// 点击图片进入个人详情
						public void onClick(View view){
							Intent intent = new Intent(activity,UserDetailActivity1027.class);
							Member member = new Member();
							member.setId(discussion.getMemberId());
							intent.putExtra("member",member);
							activity.startActivity(intent);
						}
					});

			// 显示消息的图片
			if(discussion.getList() == null || discussion.getList().size() == 0){
				imgLL1.setVisibility(View.GONE);// 图片为空就隐藏
			}else{
				int size = discussion.getList().size();
				// Counts 1 to 4 fill that many of img1 to img4 in order, e.g. 3 images fill img1
				// to img3; any other count hides the row.
				switch(size){
				case 1:
					imgLL1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(discussion.getList().get(0).getPhotoThumbnail(),img1,MainApp.SiteImageOption);
					break;
				case 2:
					imgLL1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(discussion.getList().get(0).getPhotoThumbnail(),img1,MainApp.SiteImageOption);
					ImageLoader.getInstance().displayImage(discussion.getList().get(1).getPhotoThumbnail(),img2,MainApp.SiteImageOption);
					break;
				case 3:
					imgLL1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(discussion.getList().get(0).getPhotoThumbnail(),img1,MainApp.SiteImageOption);
					ImageLoader.getInstance().displayImage(discussion.getList().get(1).getPhotoThumbnail(),img2,MainApp.SiteImageOption);
					ImageLoader.getInstance().displayImage(discussion.getList().get(2).getPhotoThumbnail(),img3,MainApp.SiteImageOption);
					break;
				case 4:
					imgLL1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(discussion.getList().get(0).getPhotoThumbnail(),img1,MainApp.SiteImageOption);
					ImageLoader.getInstance().displayImage(discussion.getList().get(1).getPhotoThumbnail(),img2,MainApp.SiteImageOption);
					ImageLoader.getInstance().displayImage(discussion.getList().get(2).getPhotoThumbnail(),img3,MainApp.SiteImageOption);
					ImageLoader.getInstance().displayImage(discussion.getList().get(3).getPhotoThumbnail(),img4,MainApp.SiteImageOption);
					break;
				default:
					imgLL1.setVisibility(View.GONE);// 错误情况 隐藏
					break;
				}
			}

		}
	}

	private void parseJSON2ReplyList(String json,int page){
		// 解析成一个评论对象的列表
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<Reply>>() {
		}.getType();
		ArrayList<Reply> replyList = gson.fromJson(json,listType);

		// Page 1 replaces the replies; later pages append, so each pull-up adds the next page
		// below the ones already shown.
		if(page == 1){
			list.clear();
		}

		list.addAll(replyList);
		adapter.notifyDataSetChanged();
	}

}
