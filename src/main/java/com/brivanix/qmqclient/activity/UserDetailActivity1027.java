/*
 * Shows a member's profile passed in through the Intent and, in apply mode, a pending application
 * to a session that the viewer can accept or refuse. initGui calls addContent to inflate the
 * header, zoom and content views into the pull-to-zoom scroll view and bind their widgets.
 * initData then reads the Intent, starts the profile request and, when "from" is 1, inflates the
 * apply stub and starts the session request. Each request's TextHttpResponseHandler callback
 * writes into those bound widgets, so they must be found before any request starts. The follow
 * toggle changes the screen first and then posts, with isAttention tracking the state shown.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Good;
import com.brivanix.qmqclient.bean.GoodDetail;
import com.brivanix.qmqclient.bean.ImgList;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.bean.UserDetail;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity1027 extends BaseActivity{

	/**
	 * Pull-to-zoom container; initGui gives its header the screen width and a 16:9 height.
	 */
	private PullToZoomScrollViewEx sv;
	private RoundedImageView iv_userhead;
	private ImageView iv_sex;
	private TextView tv_nicename;
	private TextView tv_age;
	private TextView tv_range;
	private TextView tv_attention;
	
	private TextView num_good;
	private TextView num_join;
	private TextView num_fail;
	
	private TextView tv_sign;
	private TextView tv_category;
	private TextView tv_goodposition;
	
	private RelativeLayout lay_userphoto;
	private ImageView iv_image1;
	private ImageView iv_image2;
	private ImageView iv_image3;
	
	private TextView tv_invite;
	private LinearLayout lay_accept_refuse;
	
	
	/**
	 * Member from the Intent extra "member"; its id keys the profile, follow and like requests,
	 * and no profile is requested if it or its id is null.
	 */
	private Member member;
	/**
	 * Set only by a successful profile reply, so it stays null until that reply arrives.
	 */
	private UserDetail userInfo;
	/**
	 * Follow state as currently shown on tv_attention; seeded from gzFlag in the profile reply and
	 * flipped on every follow tap.
	 */
	private boolean isAttention = false;
	
	/**
	 * Intent extra "from", -1 when absent; the value 1 switches on apply mode with the
	 * accept/refuse bar and the session summary.
	 */
	private int from = -1;
	/**
	 * Set only in apply mode; sent to the session-detail, accept and refuse requests.
	 * getStringExtra can replace this default with null.
	 */
	private String messageId = "";
	
	/**
	 * Session passed in apply mode; getGoodDetail reads its id and status, and the apply header
	 * tap opens it.
	 */
	private Good good;
	
	//报名申请
	private ViewStub vs_apply;
	private ImageView iv_siteImage;
	private TextView tv_sitename;
	private TextView tv_goodtime;
	private TextView tv_count;
	private GoodDetail goodDetail;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_userdetail1027;
	}

	@Override
	protected void initGui() {
		sv = ((PullToZoomScrollViewEx)findViewById(R.id.userdetail_sv));
		
		// Binds every header and content widget that the network callbacks later write into.
		addContent();
		
		sv = ((PullToZoomScrollViewEx)findViewById(R.id.userdetail_sv));
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int mScreenWidth = displayMetrics.widthPixels;
        // Height is 9/16 of the width; a 1080-pixel-wide screen gives 9 * 67.5 = 607.5, cut to
        // 607.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        sv.setHeaderLayoutParams(headerLayoutParams);
		
		// These bars are made visible only by the profile callback, chosen by from and by whose
		// profile is shown.
		lay_accept_refuse = (LinearLayout) findViewById(R.id.userdetail_lay_accept_refuse);
		tv_invite = (TextView) findViewById(R.id.userdetail_tv_invite);
		
		// The stub stays uninflated unless initData enters apply mode.
		vs_apply = (ViewStub) findViewById(R.id.userdetail_viewstub_apply);
	}

	@Override
	protected void initAction() {
		
		
	}

	@Override
	protected void initData() {
		// The profile request runs only when both the member and its id are present.
		member = getIntent().getParcelableExtra("member");
		JSONLogUtil.print("传入用户信息参数", String.valueOf(member));
		if(member!=null && member.getId()!=null){
			getUserInfo();
		}
		
		from = getIntent().getIntExtra("from", -1);
		// Apply mode: read the application id and session, show the stub, then fill it from the
		// server.
		if(from == 1){
			messageId = getIntent().getStringExtra("messageId");
			good = getIntent().getParcelableExtra("good");
			
			// Making a ViewStub visible inflates its layout, which is why the apply widgets can
			// only be found after this line.
			vs_apply.setVisibility(View.VISIBLE);
			iv_siteImage = (ImageView) findViewById(R.id.userdetail_apply_iv_userhead);
			tv_sitename = (TextView) findViewById(R.id.userdetail_apply_tv_sitename);
			tv_goodtime = (TextView) findViewById(R.id.userdetail_apply_tv_goodtime);
			tv_count = (TextView) findViewById(R.id.userdetail_apply_tv_count);
			getGoodDetail();
		}
	}
	
	/**
	 * Dispatches taps by view id; ids without a case are ignored.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.userdetail_iv_back:
			finish();
			break;
		case R.id.userdetail_tv_invite://邀请
		{
			Intent intent = new Intent(this,MyGoodsActivity.class);
			intent.putExtra("member", member);
			startActivity(intent);
		}
			break;
			
		case R.id.userdetail_tv_refuse://拒绝
			refuseApply();
			break;
		case R.id.userdetail_tv_accept://接受
			acceptApply();
			break;
		case R.id.userdetail_lay_userphoto://个人相册
		{
			Intent intent = new Intent(this,CommonDiscussListActivity.class);
			intent.putExtra("TITLE", "个人相册");
			intent.putExtra("memberId", userInfo.getId());
			startActivity(intent);
		}
			break;
		case R.id.userdetail_tv_attention://关注
			// Without a login the tap starts an automatic login instead of toggling the follow
			// state.
			if(MainApp.isLogin){
				if(member!=null){
					if(isAttention){
						tv_attention.setText("+关注");
						tv_attention.setSelected(false);
						// Reads the count currently shown (seeded from getAttentionNum), so "12"
						// becomes "11" on unfollow or "13" on follow.
						num_good.setText(""+(Integer.parseInt(num_good.getText().toString())-1));
					}else {
						tv_attention.setText("已关注");
						tv_attention.setSelected(true);
						num_good.setText(""+(Integer.parseInt(num_good.getText().toString())+1));
					}
					// The request carries only the target id, so the same call serves both follow
					// and unfollow. The screen has already changed and is not adjusted from the
					// reply.
					attation();	
					
					isAttention = !isAttention;
				}												
			}else {
				LoginService loginService = new LoginService(this);
				loginService.autoLogin();
			}
			break;
			
		//报名申请
		case R.id.userdetail_apply_iv_userhead:
			// Only in apply mode with a session present does the header open its participant
			// screen.
			if(from == 1){
				if(good != null){
					Intent intent_participate  =new Intent(activity,ParticipateActivity.class);
					intent_participate.putExtra("goodid", good.getId());
					startActivity(intent_participate);
				}
			}
			break;
		case R.id.userdetail_apply_tv_hide:
			// Hides the apply panel without answering the application.
			vs_apply.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the three sections, hands them to the scroll view and binds their widgets through
	 * the inflated views themselves, so the lookups don't depend on how the scroll view attaches
	 * them.
	 */
	private void addContent(){
	     
	       PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx)findViewById(R.id.userdetail_sv);
	        View headView = LayoutInflater.from(this).inflate(R.layout.userdetail_headview, null, false);
	        View zoomView = LayoutInflater.from(this).inflate(R.layout.userdetail_zoomview, null, false);
	        View contentView = LayoutInflater.from(this).inflate(R.layout.userdetail_contentview, null, false);
	        scrollView.setHeaderView(headView);
	        scrollView.setZoomView(zoomView);
	        scrollView.setScrollContentView(contentView);
	        
	        iv_userhead = (RoundedImageView) headView.findViewById(R.id.userdetail_iv_userhead);
	        iv_sex = (ImageView) headView.findViewById(R.id.userdetail_iv_sex);
	        tv_nicename = (TextView) headView.findViewById(R.id.userdetail_tv_nicename);
	        tv_age = (TextView) headView.findViewById(R.id.userdetail_tv_age);
	        tv_range = (TextView) headView.findViewById(R.id.userdetail_tv_range);
	        tv_attention = (TextView) headView.findViewById(R.id.userdetail_tv_attention);
	        
	        num_good = (TextView)contentView.findViewById(R.id.userdetail_tv_goodnum);
	        num_join = (TextView)contentView.findViewById(R.id.userdetail_tv_joinnum);
	        num_fail = (TextView)contentView.findViewById(R.id.userdetail_tv_failnum);
	        
	        tv_sign = (TextView)contentView.findViewById(R.id.userdetail_tv_sign);
	        tv_category = (TextView)contentView.findViewById(R.id.userdetail_tv_category);
	        tv_goodposition = (TextView)contentView.findViewById(R.id.userdetail_tv_goodposition);
	        
	        lay_userphoto = (RelativeLayout) contentView.findViewById(R.id.userdetail_lay_userphoto);
	        iv_image1 = (ImageView) contentView.findViewById(R.id.userdetail_iv_image1);
	        iv_image2 = (ImageView) contentView.findViewById(R.id.userdetail_iv_image2);
	        iv_image3 = (ImageView) contentView.findViewById(R.id.userdetail_iv_image3);
	    }
	
	//------------------------------------网络请求-------------------------------------------------------------------------
	
	/**
	 * 
	* @Description 获取用户详细信息
	 */
	private void getUserInfo(){
		// Posts the member id with its status, or 2 when the member has none, showing a progress
		// prompt from start to finish.
		RequestParams params = new RequestParams();		
		params.put("id", member.getId());//用户id
		if(member.getStatus()!=null){
			params.put("status", member.getStatus());
		}else{
			params.put("status", 2);
		}
		
		JSONLogUtil.print("获取用户信息params:", params);
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GET_USERINFO, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "正在获取用户信息...");
			}
			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {				
				JSONLogUtil.print("获取用户信息content:", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");

					// "000000" is the only code treated as success; any other code shows errorMsg
					// and leaves the screen unfilled.
					if(errorCode.equals("000000")){
						JSONObject jsonMember = jsonObj.getJSONObject("member");
						Gson gson = new Gson();
						userInfo = gson.fromJson(jsonMember.toString(), UserDetail.class);
						JSONLogUtil.print("用户信息：",userInfo.toString());
						
						// Follow and invite/answer controls appear only when no local user is set
						// or the profile belongs to someone else, so a user's own profile keeps
						// them hidden.
						if(MainApp.userInfo == null || !member.getId().equals(MainApp.userInfo.getId())){
							tv_attention.setVisibility(View.VISIBLE);
							
							if(from == 1){
								lay_accept_refuse.setVisibility(View.VISIBLE);
							}else {
								tv_invite.setVisibility(View.VISIBLE);
							}
						}
						
						tv_nicename.setText(userInfo.getNiceName());
						//性别
						if(userInfo.getSex() == 1){
							iv_sex.setImageResource(R.drawable.sex_woman);
						}else {
							iv_sex.setImageResource(R.drawable.sex_man);
						}
						//年龄
						if(userInfo.getBirthday().contains("-")){
							String[] arr_date = userInfo.getBirthday().split("-");
							if(arr_date.length>2){
								JSONLogUtil.log("arr_date[0]="+arr_date[0]);
								Calendar calendar = Calendar.getInstance();
								JSONLogUtil.log("calendar.YEAR="+calendar.get(Calendar.YEAR));
								int age = calendar.get(Calendar.YEAR)-Integer.parseInt(arr_date[0]);
								JSONLogUtil.log("age="+age);
								tv_age.setText(String.valueOf(age)+"岁");
							}
						}
						
						tv_sign.setText(userInfo.getSign());
						tv_category.setText(userInfo.getHobby());
						tv_goodposition.setText(userInfo.getPositionName());
						// This count is the one the follow toggle later reads back and adjusts.
						num_good.setText(String.valueOf(userInfo.getAttentionNum()));
						num_join.setText(String.valueOf(userInfo.getActiveNum()));
						num_fail.setText(String.valueOf(userInfo.getFail()));
						
						tv_range.setText(userInfo.getRange());
						
						if(userInfo.getPhotoThumbnail()!= null){
							ImageLoader.getInstance().displayImage(userInfo.getPhotoThumbnail(), iv_userhead, MainApp.UserHeadOption);
						}
						// Only a gzFlag of 1 marks the member as already followed; otherwise the
						// label and isAttention keep their initial state.
						if(userInfo.getGzFlag() == 1){
							tv_attention.setText("已关注");
							tv_attention.setSelected(true);
							isAttention = true;
						}
						
						// A null list leaves the album row untouched. A non-null list shows it and
						// fills up to three thumbnails in order; a slot whose thumbnail is null,
						// or beyond the list's size, keeps its layout visibility.
						List<ImgList> imgList = userInfo.getImgList();
						if(imgList!=null){
							lay_userphoto.setVisibility(View.VISIBLE);
							if(imgList.size() > 0){
								if(imgList.get(0).getPhotoThumbnail()!=null){
									iv_image1.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(imgList.get(0).getPhotoThumbnail(), iv_image1, MainApp.UserHeadOption);
								}
								if(imgList.size() > 1){
									if(imgList.get(1).getPhotoThumbnail()!=null){
										iv_image2.setVisibility(View.VISIBLE);
										ImageLoader.getInstance().displayImage(imgList.get(1).getPhotoThumbnail(), iv_image2, MainApp.UserHeadOption);
									}								
									if(imgList.size() > 2){
										if(imgList.get(2).getPhotoThumbnail()!=null){
											iv_image3.setVisibility(View.VISIBLE);
											ImageLoader.getInstance().displayImage(imgList.get(2).getPhotoThumbnail(), iv_image3, MainApp.UserHeadOption);
										}
									}
								}
							}	
						}
						
					}else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				
			}
			
			
		});
	}
	
	/**
	 * Posts the session id, its status as flag and the application id, with no progress prompt,
	 * then fills the apply panel bound in initData.
	 */
	private void getGoodDetail(){
		RequestParams params = new RequestParams();
		
		params.put("id", good.getId());//场次ID
		params.put("flag", good.getStatus());//场次状态
		params.put("messageId", messageId);
		
		JSONLogUtil.print("获取场次信息prams", params);
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.GOOD_DETAIL, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.print("获取场次信息content", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					
					if(errorCode != null && errorCode.equals("000000")){
						JSONObject jsonGood = jsonObj.getJSONObject("goods");
						Gson gson = new Gson();
						goodDetail = gson.fromJson(jsonGood.toString(), GoodDetail.class);
						if(goodDetail != null){
							tv_sitename.setText(goodDetail.getStadiumName());
							tv_goodtime.setText(goodDetail.getTiemDetails());
							// Shows filled places over total: allNum 10 and missNum 3 give "7/10".
							tv_count.setText((goodDetail.getAllNum()-goodDetail.getMissNum())+"/"+goodDetail.getAllNum());
							if(goodDetail.getStadiumImage() != null){
								ImageLoader.getInstance().displayImage(goodDetail.getStadiumImage(), iv_siteImage, MainApp.SiteImageOption);
							}
						}
					}else{
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				
				
			}
		});
	}
	
	/**
	 * Answers the application identified by messageId; on success it toasts and closes the screen,
	 * and onFinish dismisses the prompt on every outcome.
	 */
	private void acceptApply(){
		RequestParams params = new RequestParams();
		
		params.put("messageId", messageId);
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.ACCEPT_APPLY_OR_INVITE, params, new TextHttpResponseHandler() {
			@Override
		    public void onStart()
		    {
		      ProcessingPrompt.show(activity, "提交处理中...");

		    }
			@Override
		    public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String errorCode = jsonObject.getString("errorCode");
					String errorMsg = jsonObject.getString("errorMsg");
					
					if(errorCode.equals("000000")){
						Toast.makeText(MainApp.mainApp, "已通过申请", Toast.LENGTH_SHORT).show();
						ProcessingPrompt.dismiss();
						finish();							
					} else {
						MainApp.showError( errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				
			}
			@Override
		    public void onFinish() {
				ProcessingPrompt.dismiss();
			}
		});
	}
	
	/**
	 * Mirrors acceptApply with the refuse endpoint and message.
	 */
	private void refuseApply(){
		RequestParams params = new RequestParams();
		
		params.put("messageId", messageId);
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.REFUSE_APPLY_OR_INVITE, params, new TextHttpResponseHandler() {
			@Override
		    public void onStart()
		    {
		      ProcessingPrompt.show(activity, "提交处理中...");

		    }
			@Override
		    public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String errorCode = jsonObject.getString("errorCode");
					String errorMsg = jsonObject.getString("errorMsg");
					
					if(errorCode.equals("000000")){
						Toast.makeText(MainApp.mainApp, "已拒绝申请", Toast.LENGTH_SHORT).show();
						ProcessingPrompt.dismiss();
						finish();							
					} else {
						MainApp.showError( errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				
			}
			@Override
		    public void onFinish() {
				ProcessingPrompt.dismiss();
			}
		});
	}
	
	//关注
	private void attation(){
		// Sends only the target member's id; on success the reply's flag is written to the log,
		// otherwise errorMsg is shown.
		RequestParams params  =new RequestParams();
		params.put("reMemberId", member.getId());
		
		AsyncHttpClientUtil.post(MainApp.mainApp, API.ATTATION, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					JSONObject jsonObj =  new JSONObject(content);
		    	
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					
					String flag = jsonObj.getString("flag");
					if(errorCode.equals("000000")){
						JSONLogUtil.log("******  flag="+flag+"(0未关注1已关注)  *****");
					}else{
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				
			}
		});
	}
	
	//点赞
	private void zan(){
		// Runs only with a local user and a target member, sending both ids; the reply is only
		// written to the log.
		if(MainApp.userInfo != null){
			if(member != null){
				RequestParams params  =new RequestParams();
				params.put("memberId", MainApp.userInfo.getId());
				params.put("reMemberId", member.getId());
				
				JSONLogUtil.print("点赞params", params);
				AsyncHttpClientUtil.post(MainApp.mainApp, API.ZAN, params, new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						JSONLogUtil.print("点赞content", content);
				    	
					}
						
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseBody, Throwable error) {
						
					}
				});
			}
		}
	}
}
