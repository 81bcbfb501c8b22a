/*
 * Lets the signed-in user edit their profile: initData fills the row text views from the shared
 * MainApp.userInfo, each row is then changed through a dialog, a bottom popup or a child activity,
 * and submitEdit posts whatever the rows currently show. The text views hold the pending values,
 * while the fields birth, photo, photoThumbnail and password carry what the screen does not show
 * as text. A new avatar is uploaded as soon as it is picked, and only the returned URLs are kept;
 * submitEdit sends them later, so photo stays empty unless that upload has already succeeded. The
 * position popups share the skillSelect counter with selectSkill, which caps the choice at two.
 * Logging out clears the local session and tells the server.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.ImageUtils;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditInformationActivity_1029 extends BaseActivity{
	
	private RoundedImageView imgIV;
	private TextView nameTV;
	private TextView ageTV;
	private TextView sexTV;
	private TextView hobbyTV;
	private TextView skillTV;
	private TextView descriptionTV;
	
	/**
	 * Empty until an avatar upload returns success code "000000"; submitEdit sends it unchanged,
	 * so an empty string goes out when no new image was uploaded.
	 */
	private String photo = "";
	private String photoThumbnail = "";
	/**
	 * Kept as a field so the positive button's listener can read the typed text back from the same
	 * dialog instance.
	 */
	private AlertDialog editDialog = null;
	
	/**
	 * Today's date, read once in initData; it is used both to compute ages and as the DatePicker's
	 * starting date.
	 */
	private int curyear;
	private int monthOfYear;
	private int dayOfMonth;
	/**
	 * Birthday in yyyy-MM-dd form, sent by submitEdit; it starts as the stored birthday and is
	 * replaced on every date change in the picker.
	 */
	private String birth;
	
	/**
	 * Copied from the current user so it can be put back onto the UserInfo rebuilt from the update
	 * response before that object is saved locally.
	 */
	private String password;
	
//记录选中的技术位置
	private int skillSelect = 0;
	
	
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_editinformation_1029;
	}

	@Override
	protected void initGui() {
		// Looks up the value view of each row; initData and all the handlers below write the
		// pending values into these views.
		imgIV=(RoundedImageView) findViewById(R.id.editInfomation_img_IV);
		nameTV=(TextView) findViewById(R.id.editInfomation_name_TV);
		ageTV=(TextView) findViewById(R.id.editInfomation_age_TV);
		sexTV=(TextView) findViewById(R.id.editInfomation_sex_TV);
		hobbyTV=(TextView) findViewById(R.id.editInfomation_hobby_TV);
		skillTV=(TextView) findViewById(R.id.editInfomation_skill_TV);
		descriptionTV=(TextView) findViewById(R.id.editInfomation_description_TV);
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		//获取当前年月日
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based (0 to 11), which is the same convention DatePicker.init
		// expects, so monthOfYear is passed through without adjustment.
		curyear = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		
		if (MainApp.userInfo!=null) {
			nameTV.setText(MainApp.userInfo.getNiceName());
			
			// Age is the difference of years only: a birthday "1990-05-20" read in 2024 gives 2024
			// - 1990 = 34, whether or not the birthday has passed yet; the stored birthday must
			// start with a four-digit year or parseInt/substring throws.
			int age=curyear-Integer.parseInt(MainApp.userInfo.getBirthday().substring(0, 4));
			ageTV.setText(age+"");
			
			// Sex code 1 shows 女 and any other value shows 男; submitEdit maps 男 back to 0 and
			// everything else to 1, so codes 0 and 1 survive the round trip.
			if (MainApp.userInfo.getSex()==1) {
				sexTV.setText("女");
			}else{
				sexTV.setText("男");
			}
			
			descriptionTV.setText(MainApp.userInfo.getSign());
			hobbyTV.setText(MainApp.userInfo.getHobby());
			 
			//有位置名称时才显示
			if(MainApp.userInfo.getPositionName() == null || MainApp.userInfo.getPositionName().equals("")){
				
			}else{
				// A null or empty position name leaves the view with whatever text the layout
				// gives it.
				skillTV.setText(MainApp.userInfo.getPositionName());
			}
			// The image loads asynchronously into imgIV using MainApp.UserHeadOption.
			ImageLoader.getInstance().displayImage(MainApp.userInfo.getPhoto(), imgIV, MainApp.UserHeadOption);
		
			// Seeding birth here means a save without opening the date picker resends the stored
			// birthday.
			birth = MainApp.userInfo.getBirthday();
			password = MainApp.userInfo.getPassword();
		}
	}
	
	/**
	 * Routes clicks on the page's rows by view id; initAction registers no listeners, so every row
	 * click arrives through this method.
	 */
	public void click(View v){
		switch (v.getId()) {
//			保存修改
			case R.id.editInfomation_save_TV:
				submitEdit();
				break;
			case R.id.editInfomation_back_TV:
				finish();
				break;
			case R.id.editInfomation_img_RL:
				Intent intent=new Intent(this,SelectPicPopupWindow.class);
				// The picker's answer is told apart in onActivityResult by its resultCode (8 or
				// 9), not by this request code.
				startActivityForResult(intent, 1);
				break;
			case R.id.editInfomation_name_RL:
				editName();
				break;
			case R.id.editInfomation_age_RL:
				showPopupWindow_selectAge();
				break;
			case R.id.editInfomation_sex_RL:
				showPopupWindow_selectSex();
				break;
			case R.id.editInfomation_hobby_RL:
				showPopupWindow();
				break;
			case R.id.editInfomation_skill_RL:
				// The position list depends on the hobby text currently shown: only 篮球 and 足球 have
				// a position popup, and every other hobby just shows a toast.
				if("篮球".equals(hobbyTV.getText().toString())){
					selectSkill_Basketball();
				}else if("足球".equals(hobbyTV.getText().toString())){
					selectSkill_Football();
				}else{
					Toast.makeText(MainApp.mainApp, "您选择的兴趣爱好没有可选择的位置", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.editInfomation_description_RL:
				Intent intent_des=new Intent(this,EditCommonActivity.class);
				intent_des.putExtra("type", "description");
				intent_des.putExtra("content", descriptionTV.getText().toString());
				// The edited text comes back as the "content" extra and is applied when the result
				// code is 2.
				startActivityForResult(intent_des, 2);
				break;
			case R.id.editInfomation_exit_RL:
				showDialogEnsureExit();
				break;
				
			default:
				break;
		}
	}
	//编辑昵称
	private void editName() {
		// Builds the project's own AlertDialog with a text field, using the activity reference
		// from BaseActivity.
		editDialog = new AlertDialog(activity).builder()
				
		.setTitle("编辑昵称")
		.setEdt("请输入昵称")
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only an exactly empty string is rejected, so a name made only of spaces is
				// accepted and shown.
				if(editDialog.getEdt().equals("")){
					Toast.makeText(MainApp.mainApp, "昵称不能为空", Toast.LENGTH_SHORT)
					.show();
				}else{
					nameTV.setText(editDialog.getEdt());
				}

			}
		})
		.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		editDialog.show();
		
	}
	
	//选择性别
	private void showPopupWindow_selectSex() {
		//创建窗口
		View view=getLayoutInflater().inflate(R.layout.popupwindow_editinformation_selectsex, null);
		// The focusable flag lets the popup take touches and key input while it is shown.
		final PopupWindow pop=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		
		//定义组件
		RelativeLayout manTV =(RelativeLayout) view.findViewById(R.id.pop_editInfor_selectsex_man);
		RelativeLayout womanTV = (RelativeLayout) view.findViewById(R.id.pop_editInfor_selectsex_woman);
		TextView cancleTV = (TextView) view.findViewById(R.id.pop_editInfor_selectsex_cancle);
		
		//组件点击事件
		manTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexTV.setText("男");
				pop.dismiss();
			}
		});
		
		womanTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexTV.setText("女");
				pop.dismiss();
			}
		});
		
		cancleTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		
		//设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		//设置此参数获得焦点，否则无法点击
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		//设置窗口的显示方式（动画效果，从底部升起）
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		//设置背景透明度（变暗）
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity to 70% opacity while the popup is open; the dismiss listener
		// sets it back to 1.0, and every popup in this class repeats the same pair.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//窗口关闭事件监听
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		
		// ageTV is only the anchor that supplies the window token; Gravity.BOTTOM with zero
		// offsets places the popup at the bottom edge of the screen.
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
	}
	

	//选择出生日期
	private void showPopupWindow_selectAge() {
		//创建窗口
		View view=getLayoutInflater().inflate(R.layout.popupwindow_selectage, null);
		final PopupWindow pop=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		//定义组件
		DatePicker dp=(DatePicker) view.findViewById(R.id.popupwindow_selectage_datepicker);
		TextView tv_sure=(TextView) view.findViewById(R.id.pop_selectage_sure);
		//初始化DatePicker
		dp.init(curyear, monthOfYear, dayOfMonth, new OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The age is again by year only; for example, picking any date in 2000 while it is
				// 2024 shows 24.
				int age=curyear-year;
				ageTV.setText(String.valueOf(age));
				
				String str_month;
				String str_day;
				// monthOfYear is zero-based, so 1 is added before padding to two digits; year
				// 2000, month index 2 and day 5 give "2000-03-05".
				if ((monthOfYear+1)<10) {
					str_month="0"+(monthOfYear+1);
				}else{
					str_month=String.valueOf(monthOfYear+1);
				}
				
				if (dayOfMonth<10) {
					str_day="0"+dayOfMonth;
				}else{
					str_day=String.valueOf(dayOfMonth);
				}
				
				// birth is rewritten on every scroll of the picker, so closing the popup any way,
				// including an outside tap, keeps the last date shown; the confirm button only
				// dismisses.
				birth=String.valueOf(year).concat("-").concat(str_month).concat("-").concat(str_day);
				
				JSONLogUtil.log(birth);
			}
		});
		//组件事件监听
		tv_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		//pop的显示样式
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		//设置背景透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//监听pop的关闭
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
		
	}
	
	//修改编辑框返回内容时实现
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// bm stays null unless an image result arrives, and a null bm skips the whole upload block
		// below.
		Bitmap bm = null;
		String imgFile = null;
		
		// The branch is chosen by resultCode, not requestCode: 2 comes back from the description
		// editor, and 8 and 9 from the picture picker, which are handled the same way.
		switch (resultCode) {
		case 2:
			// For result code 2 the intent is read without a null check.
			String descripton=data.getStringExtra("content");
			descriptionTV.setText(descripton);
			break;
		case 8:
			// With no intent, imgFile stays null and is still passed to
			// ImageUtils.convertToBitmap.
			if(data!=null) imgFile=data.getStringExtra("file");
			bm = ImageUtils.convertToBitmap( imgFile, 200, 200);
			break;
		case 9:
			if(data!=null) imgFile=data.getStringExtra("file");
			bm = ImageUtils.convertToBitmap( imgFile, 200, 200);
			break;
		default:
			break;
		}
		
		//取到头像后上传
		if(bm!=null)
		{
			// The bitmap is sent as a Base64 PNG string in the "photo" parameter, along with fixed
			// resource and suffix values.
			RequestParams params = new RequestParams();
			params.put("resource", "MEMBER_PATH");
			params.put("photo", convertIconToString(bm));
			params.put("suffix", "1.jpg");
			
			AsyncHttpClientUtil.post(MainApp.mainApp, API.UPLOAD_IMG, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {

					JSONLogUtil.log(responseString);
					
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseString);
						String errorCode = jsonObject.getString("errorCode");
						String errorMsg = jsonObject.getString("errorMsg");

						// On success the full image URL and the thumbnail URL are only stored; the
						// profile itself changes when submitEdit sends them.
						if (errorCode != null && "000000".equals(errorCode)) {
							photo = jsonObject.getString("images");
							photoThumbnail = jsonObject.getString("thumbnailImages");
							
							String logStr = "**********  头像上传成功 ********"
									+ "\nphotoThumbnail:" + photoThumbnail
									+ "\n**************";
							JSONLogUtil.log(logStr);
						} else {
							MainApp.showError(errorMsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// On a failed upload the preview has already changed, but photo and photoThumbnail
				// keep their earlier values.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {

				}

			});
			// The preview is set right away, before the server answers.
			imgIV.setImageBitmap(bm);
		}

	}
	
	//点击退出登陆--- 弹出框
	private void showDialogEnsureExit() {
		new AlertDialog(activity).builder().setTitle("确认退出")
				.setMsg("确认退出当前账号？")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the local table is wrapped so that a storage error does not
						// stop the logout.
						try {
							UserInfoService userInfoService = new UserInfoService(activity);
							userInfoService.clearFeedTable();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						//清除数据
						MainApp.userInfo = null;
						MainApp.isLogin = false;
						
						// The logout request carries no parameters.
						RequestParams params = new RequestParams();
						AsyncHttpClientUtil.post(MainApp.mainApp,
								API.LOGOUT, params,
								new TextHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, String responseString) {
										
										//跳转到登陆
										Intent intent = new Intent(activity,LoginActivity.class);
										startActivity(intent);
										activity.finish();
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, String responseString,
											Throwable throwable) {
										Toast.makeText(activity, "网络连接失败", 800).show();
									}
								});
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
	
	
	
	
	//上传用户头像--接口1005.do--------------------------------------start
	/**
	 * 将Bitmap转化为Base64字符串
	 * 
	 * @param bitmap
	 * @return Base64编码的字符串
	 */
	private String convertIconToString(Bitmap bitmap) {
		if (bitmap == null)
			return "";
		String result = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect; the result is the full,
		// unscaled encoding of the bitmap.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为二进制byte[]数据
		// Base64.DEFAULT wraps the output with line breaks, and the string is sent in that form.
		result = Base64.encodeToString(appicon, Base64.DEFAULT);
		return result;
	}
	//上传用户头像--接口1005.do--------------------------------------end
	
	//修改用户信息1004.do----------------------------------------------start
	private void submitEdit(){
		// Every value is read back from the displayed text, so whatever the rows show at this
		// moment is what gets submitted.
		String nicename=nameTV.getText().toString();
		String sign=descriptionTV.getText().toString();
		String hobby=hobbyTV.getText().toString();
		String category =skillTV.getText().toString();
		String sex=sexTV.getText().toString();
		
		RequestParams params = new RequestParams();
		params.put("niceName", nicename);
		params.put("birthday", birth);
		
		// 男 becomes 0 and any other text, including an empty one, becomes 1.
		if(sex.equals("男")){
			params.put("sex", 0);
		}else{
			params.put("sex", 1);		
		}
		
		params.put("sign", sign);
		// categoryId carries the hobby's display text, and positionId carries the comma-joined
		// position names built by the position popups, for example "中锋,前腰".
		params.put("categoryId", hobby);
		params.put("positionId", category);
		params.put("photo", photo);
		params.put("photoThumbnail", photoThumbnail);
		//接收网络返回的数据
		AsyncHttpClientUtil.post(MainApp.mainApp, API.UPDATEINFO,params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				// The prompt shown here is dismissed in onFinish whatever the outcome, so the
				// extra dismiss in onSuccess only runs earlier on the success path.
				ProcessingPrompt.show(activity, "提交中...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				try {
					JSONObject jsonObj=new JSONObject(content);
					
					//获取错误吗和信息		
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg =jsonObj.getString("errorMsg");
					
					if (errorCode != null && errorCode.equals("000000")) {
						//解析其他数据,实例化对象
						JSONObject memberObj = jsonObj.getJSONObject("member");
						
						Gson gson = new Gson();
						// The server's member object replaces MainApp.userInfo as a whole, and the
						// password captured in initData is then set back onto the new object.
						MainApp.userInfo = gson.fromJson(
								memberObj.toString(), UserInfo.class);
						JSONLogUtil.log("****** 用户信息修改成功 ******\n"
								+ MainApp.userInfo.toString() + "\n*************");
						//给他设置password
						MainApp.userInfo.setPassword(password);
						//保存信息
						UserInfoService userInfoService = new UserInfoService(activity);
						// The rebuilt user, now carrying the password, is saved locally before the
						// activity closes.
						userInfoService.saveObject(MainApp.userInfo);
						
						//Toast提示
						Toast.makeText(MainApp.mainApp, "提交成功", Toast.LENGTH_SHORT).show();
						ProcessingPrompt.dismiss();
						finish();
						
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					// A malformed response is only printed; the page stays open, and onFinish
					// still removes the prompt.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Network failures show a toast and leave all edited values on screen so the user
				// can save again.
				Toast.makeText(MainApp.mainApp, "网络连接失败！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}

		});
	}
	//1004.do---------------------------------------------------------------end
	
	
	//选择兴趣爱好
	private void showPopupWindow() {
		//创建窗口
		View view=LayoutInflater.from(this).inflate(R.layout.popupwindow_sendcomment_select_type, null);
		// Builds the hobby popup; each option writes its name through selectHobby and then closes
		// the popup.
		final PopupWindow pop =new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,true);
		//pop弹出和消失的动画效果
		pop.setAnimationStyle(R.style.popupwindow_top);
		// The top animation set just above is replaced by the later popupwindow_bottom call, since
		// only the last setAnimationStyle before showing takes effect.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		//定义组件
		TextView footballTV = (TextView) view.findViewById(R.id.sendcomment_popup_football_TV);
		TextView basketballTV = (TextView) view.findViewById(R.id.sendcomment_popup_basketball_TV);
		TextView badmintonTV = (TextView) view.findViewById(R.id.sendcomment_popup_badminton_TV);
		TextView pingpongTV = (TextView) view.findViewById(R.id.sendcomment_popup_pingpong_TV);
		TextView billiardsTV = (TextView) view.findViewById(R.id.sendcomment_popup_billiards_TV);
		TextView tennisTV = (TextView) view.findViewById(R.id.sendcomment_popup_tennis_TV);
		//组件监听
		footballTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHobby("足球");
				pop.dismiss();
			}
		});
		basketballTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHobby("篮球");
				pop.dismiss();
			}
		});
		badmintonTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHobby("羽毛球");
				pop.dismiss();
			}
		});
		pingpongTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHobby("乒乓球");
				pop.dismiss();
			}
		});
		billiardsTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHobby("台球");
				pop.dismiss();
			}
		});
		tennisTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHobby("网球");
				pop.dismiss();
			}
		});
		
		//设置pop的参数
		//设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		//设置此参数获得焦点，否则无法点击
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		//设置窗口的显示方式（动画效果，从底部升起）
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		//设置背景透明度（变暗）
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//窗口关闭事件监听
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		//显示pop窗口
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0,0);

	}
	//设置选中的兴趣爱好
	private void selectHobby(String type) {
		// Changing the hobby also clears the position text, because positions belong to the
		// previous hobby's list.
		hobbyTV.setText(type);
		//清空曾选的兴趣位置
		skillTV.setText("");
	}
	
	private void selectSkill_Basketball() {
		// Each opening inflates fresh views, so no position starts out selected even when skillTV
		// already lists some; the counter reset in onDismiss matches that fresh state.
		View view=LayoutInflater.from(EditInformationActivity_1029.this).inflate(R.layout.popupwindow_editinformation_selectskill_basketball, null);
		final PopupWindow pop =new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,true);
		//pop弹出和消失的动画效果
		pop.setAnimationStyle(R.style.popupwindow_top);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		
		//定义组件
		TextView yesTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_basketball_YES);
		final TextView dqfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_basketball_DQF);
		final TextView zfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_basketball_ZF);
		final TextView xqfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_basketball_XQF);
		final TextView dfhwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_basketball_DFHW);
		final TextView kqhwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_basketball_KQHW);
		
		//组件监听
		yesTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are appended in the fixed order of these checks, not in click order, each
				// followed by a comma; the last comma is cut off below, so two picks give, for
				// example, "大前锋,控球后卫".
				StringBuffer sb = new StringBuffer();
				if(dqfTV.isSelected()){
					sb.append("大前锋,");
				}
				if(xqfTV.isSelected()){
					sb.append("中锋,");
				}
				if(zfTV.isSelected()){
					sb.append("小前锋,");
				}
				if(kqhwTV.isSelected()){
					sb.append("控球后卫,");
				}
				if(dfhwTV.isSelected()){
					sb.append("得分后卫,");
				}
				
				// Confirming with nothing selected leaves the current position text unchanged.
				if(sb.length() == 0){
					pop.dismiss();
				}else{
					skillTV.setText(sb.toString().substring(0, sb.length()-1));
					pop.dismiss();
				}
			}
		});
		dqfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		zfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		xqfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		dfhwTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		kqhwTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		
		//设置pop的参数
		//设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		//设置此参数获得焦点，否则无法点击
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		//设置窗口的显示方式（动画效果，从底部升起）
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		//设置背景透明度（变暗）
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//窗口关闭事件监听
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				// Resetting the counter here keeps it in step with the next popup, whose views all
				// start unselected.
				skillSelect = 0;
			}
		});
		

		//显示pop窗口
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0,0);
	}
	
	private void selectSkill_Football() {
		// Same flow as the basketball popup, but with eleven position views.
		View view=LayoutInflater.from(EditInformationActivity_1029.this).inflate(R.layout.popupwindow_editinformation_selectskill_football, null);
		final PopupWindow pop =new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,true);
		//pop弹出和消失的动画效果
		pop.setAnimationStyle(R.style.popupwindow_top);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		
		//定义组件
		TextView yesTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_YES);
		final TextView zfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_ZF);//中锋
		final TextView eqfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_EQF);//二前锋
		final TextView qyTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_QY);//前腰
		final TextView qwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_QW);//前卫
		final TextView bfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_BF);//边锋
		final TextView bqwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_BQW);//边前卫
		final TextView bhwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_BHW);//边后卫
		final TextView hyTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_HY);//后腰
		final TextView zhwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_ZHW);//中后卫
		final TextView qdfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_QDF);//清道夫
		final TextView smyTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_SMY);//守门员
		
		//组件监听
		yesTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order of the checks fixes the order of names in the result, regardless of
				// which view was tapped first.
				StringBuffer sb = new StringBuffer();
				if(zfTV.isSelected()){
					sb.append("中锋,");
				}
				if(eqfTV.isSelected()){
					sb.append("二前锋,");
				}
				if(qyTV.isSelected()){
					sb.append("前腰,");
				}
				if(qwTV.isSelected()){
					sb.append("前卫,");
				}
				if(bfTV.isSelected()){
					sb.append("边锋,");
				}
				if(bqwTV.isSelected()){
					sb.append("边前卫,");
				}
				if(bhwTV.isSelected()){
					sb.append("边后卫,");
				}
				if(hyTV.isSelected()){
					sb.append("后腰,");
				}
				if(zhwTV.isSelected()){
					sb.append("中后卫,");
				}
				if(qdfTV.isSelected()){
					sb.append("清道夫,");
				}
				if(smyTV.isSelected()){
					sb.append("守门员,");
				}
				
				if(sb.length() == 0){
					pop.dismiss();
				}else{
					// Removing the final character drops the trailing comma; for example "前腰,守门员,"
					// becomes "前腰,守门员".
					skillTV.setText(sb.toString().substring(0, sb.length()-1));
					pop.dismiss();
				}
			}
		});
		zfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
				
			}
		});
		
		eqfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		qyTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		qwTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		bfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		bqwTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		bhwTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		hyTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		zhwTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		qdfTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		smyTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		
		//设置pop的参数
		//设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		//设置此参数获得焦点，否则无法点击
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		//设置窗口的显示方式（动画效果，从底部升起）
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		//设置背景透明度（变暗）
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//窗口关闭事件监听
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				skillSelect = 0;
			}
		});
		

		//显示pop窗口
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0,0);
	}
	
	//切换擅长位置的选中状态，最多选中两项
	private void selectSkill(View view){
		// Toggles one position view while keeping at most two selected: tapping a selected view
		// deselects it and decrements the counter, and tapping an unselected one selects it only
		// while the counter is below 2. Picking A (count 1), then B (2), then C is refused with a
		// toast; deselecting A (1) makes room for C (2).
		boolean isRepeat = false;
		
		//判断是否重复
		if(view.isSelected()){
			isRepeat = true;
		}
		
		
		if(isRepeat){
			skillSelect --;
		}else{
			if(skillSelect < 2){
				skillSelect++;
			}else{
				Toast.makeText(MainApp.mainApp, "最多选择两项擅长位置", Toast.LENGTH_SHORT).show();
				// Returning here leaves the tapped view unselected and the counter unchanged.
				return;
			}
		}
		
		// The flip runs only after the counter has been adjusted, so the count always matches the
		// number of views in the selected state.
		view.setSelected(view.isSelected() ? false : true);
	}
	
	
	
}
