/*
 * Collects a new account's profile (avatar, nickname, birth date, sex, one hobby, up to two
 * playing positions for basketball or football, and a signature) and then registers the account
 * with the server. The phone number and password arrive as intent extras. Each row tap opens a
 * dialog, a bottom popup or a child activity, and that writes its result straight into a TextView;
 * submit later reads those TextViews back as the form's values. The avatar is uploaded as soon as
 * it is picked, so registration only sends the image paths the upload returned. Every popup dims
 * the window to 0.7 alpha while shown and restores it on dismiss. A successful registration saves
 * the returned member and hands the credentials to LoginActivity.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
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

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPerfectActivit_1030 extends BaseActivity {

	private RoundedImageView imgIV;
	private TextView nameTV, ageTV, sexTV, hobbyTV, skillTV, descriptionTV;
	/**
	 * Filled only by a successful avatar upload. Both start as empty strings so submit can test
	 * them with equals without a null check, and both stay empty if no picture is chosen.
	 */
	private String photo = "", photoThumbnail = "";// 头像可为空
	private String phone;// 手机号
	private String password;// 密码
	/**
	 * Set as year-MM-dd by the date picker listener. It stays null until the user actually moves
	 * the picker, and submit treats null as no age chosen.
	 */
	private String birth; // 生日
	/**
	 * Today's date, captured once in initData. It is both the picker's starting date and the base
	 * of the age calculation; monthOfYear is zero-based, as Calendar returns it.
	 */
	private int curyear , monthOfYear , dayOfMonth;//当前年月日
	private AlertDialog editDialog = null;

	/**
	 * Number of positions selected in the currently open skill popup. selectSkill caps it at two,
	 * and each skill popup's dismiss listener resets it to zero because the toggled views are
	 * thrown away with the popup.
	 */
	private int skillSelect = 0;// 标识已选中的专长位置

	@Override
	protected int getContentLayout() {
		return R.layout.activity_userinfoperfect_1030;
	}

	@Override
	protected void initGui() {
		imgIV = (RoundedImageView) findViewById(R.id.userinfoPerfect_img_IV);
		nameTV = (TextView) findViewById(R.id.userinfoPerfect_name_TV);
		ageTV = (TextView) findViewById(R.id.userinfoPerfect_age_TV);
		sexTV = (TextView) findViewById(R.id.userinfoPerfect_sex_TV);
		hobbyTV = (TextView) findViewById(R.id.userinfoPerfect_hobby_TV);
		skillTV = (TextView) findViewById(R.id.userinfoPerfect_skill_TV);
		descriptionTV = (TextView) findViewById(R.id.userinfoPerfect_description_TV);
	}

	@Override
	protected void initAction() {
		// Both extras are sent unchanged in the registration request; nothing here checks them for
		// null.
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("password");
	}

	@Override
	protected void initData() {
		Calendar calendar = Calendar.getInstance();
		curyear = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public void click(View v) {
		switch (v.getId()) {

		case R.id.userinfoperfect_tv_next:
			submit();
			break;

		case R.id.userinfoPerfect_img_RL:// 上传图像
			// The picker's result is handled in onActivityResult by its resultCode, 8 or 9, not by
			// this request code 1.
			startActivityForResult(new Intent(UserInfoPerfectActivit_1030.this, SelectPicPopupWindow.class), 1);
			break;

		case R.id.userinfoPerfect_name_RL:// 输入昵称
			editName();
			break;

		case R.id.userinfoPerfect_age_RL:// 选择年龄
			showPopupWindow_selectAge();
			break;

		case R.id.userinfoPerfect_sex_RL:// 选择性别
			showPopupWindow_selectSex();
			break;

		case R.id.userinfoPerfect_hobby_RL:// 选择兴趣爱好
			showPopupWindow();
			break;

		case R.id.userinfoPerfect_skill_RL:// 专长
			// The skill popup depends on the hobby text already shown, so a hobby must be chosen
			// first. Any other hobby, or none at all, only shows a toast.
			if ("篮球".equals(hobbyTV.getText().toString())) {
				selectSkill_Basketball();

			} else if ("足球".equals(hobbyTV.getText().toString())) {
				selectSkill_Football();

			} else {
				Toast.makeText(MainApp.mainApp, "您选择的兴趣爱好没有对应的位置", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.userinfoPerfect_description_RL:// 描述|签名
			// The current text is passed in so the editor opens prefilled. The edited text comes
			// back under the same content key and is applied by the resultCode 2 branch of
			// onActivityResult.
			Intent intent = new Intent(UserInfoPerfectActivit_1030.this, EditCommonActivity.class);
			intent.putExtra("type", "description"); // 标识是编辑哪一项内容
			intent.putExtra("content", descriptionTV.getText().toString());
			startActivityForResult(intent, 2);
			break;

		default:
			break;
		}
	}

	/** 编辑昵称 */
	private void editName() {
		editDialog = new AlertDialog(activity).builder().setTitle("编辑昵称").setEdt("请输入昵称")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only an exactly empty entry is rejected. Text made only of spaces is
						// accepted as the nickname.
						if (editDialog.getEdt().equals("")) {
							Toast.makeText(MainApp.mainApp, "昵称不能为空", Toast.LENGTH_SHORT).show();
						} else {
							nameTV.setText(editDialog.getEdt());
						}
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		editDialog.show();
	}

	/** 选择性别 */
	private void showPopupWindow_selectSex() {
		// 初始化视图
		View view = getLayoutInflater().inflate(R.layout.popupwindow_editinformation_selectsex, null);

		// 初始化控件
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		RelativeLayout manTV = (RelativeLayout) view.findViewById(R.id.pop_editInfor_selectsex_man);
		RelativeLayout woManTV = (RelativeLayout) view.findViewById(R.id.pop_editInfor_selectsex_woman);
		TextView cancleTV = (TextView) view.findViewById(R.id.pop_editInfor_selectsex_cancle);

		// 绑定点击事件
		manTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexTV.setText("男");

				pop.dismiss();
			}
		});

		woManTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexTV.setText("女");

				pop.dismiss();
			}
		});

		cancleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		// 设置popupwindow属性
		pop.setOutsideTouchable(true); // 点击窗口外面时，窗口消失、
		// A background drawable lets the popup receive outside touches, so setOutsideTouchable
		// above can actually dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		// Dims the whole activity window while the popup is up. The dismiss listener below is the
		// only place that restores alpha to 1, so every way of closing must go through dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		// ageTV only supplies a window token. With Gravity.BOTTOM and zero offsets, the popup sits
		// at the bottom of the screen whichever row was tapped.
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
	}

	/** 选择年龄 */
	private void showPopupWindow_selectAge() {
		// 初始化视图
		View view = getLayoutInflater().inflate(R.layout.popupwindow_selectage, null);

		// 初始化控件
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		DatePicker dp = (DatePicker) view.findViewById(R.id.popupwindow_selectage_datepicker);
		TextView tv_sure = (TextView) view.findViewById(R.id.pop_selectage_sure);

		// 设置属性
		dp.init(curyear, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Age is the difference of calendar years only, ignoring month and day. A birth
				// year picked 25 years back shows 25 even if this year's birthday has not yet
				// come.
				int age = curyear - year ;
				ageTV.setText(String.valueOf(age));

				String str_month;
				// DatePicker months are zero-based, so one is added. Values below 10 get a leading
				// zero, so month index 2 becomes "03" and day 7 becomes "07".
				int month = monthOfYear + 1;
				if (month < 10) {
					str_month = "0" + month;
				} else {
					str_month = String.valueOf(month);
				}
				
				String str_birth_day;
				if (dayOfMonth < 10) {
					str_birth_day = "0" + dayOfMonth;
				} else {
					str_birth_day = String.valueOf(dayOfMonth);
				}
				// birth is rewritten on every picker change, and the sure button only dismisses.
				// Closing by an outside touch therefore keeps the last picked date as well.
				birth = String.valueOf(year).concat("-").concat(str_month).concat("-").concat(str_birth_day);
				JSONLogUtil.log(birth);
			}

		});

		// 绑定点击事件
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		// 设置popupwindow属性
		pop.setOutsideTouchable(true); // 点击窗口外面时，窗口消失、
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
	}

	/** 按resultCode处理返回结果：8、9为选取的头像图片，2为编辑后的签名 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// bmp stays null for every result except 8 and 9, so the upload block below runs only
		// after a picture pick.
		Bitmap bmp = null;
		// The switch keys on resultCode, not requestCode. Codes 8 and 9 both carry a file path
		// under the file extra and are handled alike, while 2 is the description editor's result.
		switch (resultCode) {
		case 8:
			String cameraFile = null;
			if (null != data) {
				cameraFile = data.getStringExtra("file");
			}
			// Both picture results are decoded by ImageUtils with the same 200 by 200 arguments.
			bmp = ImageUtils.convertToBitmap(cameraFile, 200, 200);
			break;
		case 9:
			String galleryFile = null;
			if (null != data) {
				galleryFile = data.getStringExtra("file");
			}
			bmp = ImageUtils.convertToBitmap(galleryFile, 200, 200);
			break;

		case 2:// 获取描述|签名
			// Replaces the shown description with whatever the editor returned under content.
			String content = data.getStringExtra("content");
			descriptionTV.setText(content);
			break;
		default:
			break;
		}

		if (bmp != null) {
			// The avatar goes up as a Base64 PNG string with a fixed suffix. The server's reply
			// supplies the paths that submit sends later.
			RequestParams params = new RequestParams();
			params.put("resource", "MEMBER_PATH");
			params.put("photo", convertIconToString(bmp));
			params.put("suffix", "1.jpg");

			AsyncHttpClientUtil.post(MainApp.mainApp, API.UPLOAD_IMG, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, String res) {
					JSONLogUtil.log(res);
					try {
						JSONObject result = new JSONObject(res);
						String errorCode = result.getString("errorCode");
						String errorMsg = result.getString("errorMsg");
						if (errorCode != null && "000000".equals(errorCode)) {
							photo = result.getString("images");
							photoThumbnail = result.getString("thumbnailImages");
							JSONLogUtil.log("**********  头像上传成功 ********\n" + "photoThumbnail:" + photoThumbnail + "\n**************");
						} else {
							MainApp.showError(errorMsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

				}
			});

			// 设置图像
			imgIV.setImageBitmap(bmp);
		}
	}

	/** 将Bitmap转为Base64字符串 */
	private String convertIconToString(Bitmap bitmap) {
		// A null bitmap yields an empty string rather than an exception.
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output. Base64.DEFAULT
		// wraps the encoded text with line breaks.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, Base64.DEFAULT);
	}

	/** 选择兴趣爱好 */
	private void showPopupWindow() {
		// Hobby chooser: each option sets the hobby through selectHobby and then closes the popup.
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_sendcomment_select_type, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.popupwindow_top); // 添加动画效果
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		TextView footballTV = (TextView) view.findViewById(R.id.sendcomment_popup_football_TV);
		TextView basketballTV = (TextView) view.findViewById(R.id.sendcomment_popup_basketball_TV);
		TextView badmintonTV = (TextView) view.findViewById(R.id.sendcomment_popup_badminton_TV);
		TextView pingpongTV = (TextView) view.findViewById(R.id.sendcomment_popup_pingpong_TV);
		TextView billiardsTV = (TextView) view.findViewById(R.id.sendcomment_popup_billiards_TV);
		TextView tennisTV = (TextView) view.findViewById(R.id.sendcomment_popup_tennis_TV);

		footballTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectHobby("足球");
                pop.dismiss();
            }
        } );
		basketballTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectHobby("篮球");
                pop.dismiss();
            }
        } );
		badmintonTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectHobby("羽毛球");
                pop.dismiss();
            }
        } );
		pingpongTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectHobby("乒乓球");
                pop.dismiss();
            }
        } );
		billiardsTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectHobby("台球");
                pop.dismiss();
            }
        } );
		tennisTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectHobby("网球");
                pop.dismiss();
            }
        } );

		// These repeat the settings made just after construction; the bottom animation replaces
		// popupwindow_top before the popup is shown.
		pop.setOutsideTouchable(true); // 点击窗口外面时，窗口消失、
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
	}
	
	/**选择兴趣*/
	private void selectHobby(String type){
		hobbyTV.setText(type);
		// Clearing the skill on every hobby change stops one sport's positions from being
		// submitted with another. submit then demands a fresh pick for basketball or football.
		skillTV.setText("");//先清空再说
	}

	/**选择篮球专长*/
	private void selectSkill_Basketball(){
		View view = LayoutInflater.from(UserInfoPerfectActivit_1030.this).inflate(R.layout.popupwindow_editinformation_selectskill_basketball, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.popupwindow_top); // 添加动画效果
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);;
				
				// The five position views keep their chosen state in View.isSelected, which
				// selectSkill toggles and the yes button reads.
				TextView yesTV = (TextView)view.findViewById(R.id.popup_editInfo_selectskill_basketball_YES);
				final TextView dqfTV = (TextView)view.findViewById(R.id.popup_editInfo_selectskill_basketball_DQF);
				final TextView zfTV = (TextView)view.findViewById(R.id.popup_editInfo_selectskill_basketball_ZF);
				final TextView xqfTV = (TextView)view.findViewById(R.id.popup_editInfo_selectskill_basketball_XQF);
				final TextView dfhwTV = (TextView)view.findViewById(R.id.popup_editInfo_selectskill_basketball_DFHW);
				final TextView kqhwTV = (TextView)view.findViewById(R.id.popup_editInfo_selectskill_basketball_KQHW);
				
				//确定
				yesTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Appends each selected label with a trailing comma in a fixed order, then
						// cuts the last comma, so picking two gives "A,B". With nothing selected,
						// the popup just closes and skillTV keeps its earlier text.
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

						if(sb.length()==0){
							pop.dismiss();
							return ;
						}else{
							skillTV.setText(sb.toString().substring(0, sb.length()-1));
						}
						pop.dismiss();
						}
				});
				

				//5个专长位置
				dqfTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSkill(v);
				}
				});
				zfTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSkill(v);
				}
				});
				xqfTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSkill(v);
				}
				});
				dfhwTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSkill(v);
				}
				});
				kqhwTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectSkill(v);
				}
				});
		
		// 设置popupwindow属性
		pop.setOutsideTouchable(true); // 点击窗口外面时，窗口消失、
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				
				// Needed because each popup inflates fresh, unselected views. A leftover count
				// from an earlier session would wrongly block new selections.
				skillSelect = 0;//刷新已选中专长个数
			}
		});
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
	}
	
	/**选择足球专长*/
	private void selectSkill_Football(){
		View view = LayoutInflater.from(UserInfoPerfectActivit_1030.this).inflate(R.layout.popupwindow_editinformation_selectskill_football, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.popupwindow_top); // 添加动画效果
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		// Same pattern as the basketball popup, but with eleven positions; selectSkill still
		// allows at most two at once.
		TextView yesTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_YES);
		final TextView zfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_ZF);
		final TextView eqfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_EQF);
		final TextView qyTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_QY);
		final TextView qwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_QW);
		final TextView bfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_BF);
		final TextView bqwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_BQW);
		final TextView bhwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_BHW);
		final TextView hyTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_HY);
		final TextView zhwTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_ZHW);
		final TextView qdfTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_QDF);
		final TextView smyTV = (TextView) view.findViewById(R.id.popup_editInfo_selectskill_football_SMY);

		//确定
		yesTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Labels are joined in this fixed order regardless of the order they were tapped,
				// with the final comma removed below.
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

				if(sb.length()==0){
					pop.dismiss();
					return ;
				}else{
					skillTV.setText(sb.toString().substring(0, sb.length()-1));
				}
				pop.dismiss();
			}
		});

		//11个专长位置
		zfTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		eqfTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		qyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		qwTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		bfTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		bqwTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		bhwTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		hyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		zhwTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		qdfTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});
		smyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSkill(v);
			}
		});

		// 设置popupwindow属性
		pop.setOutsideTouchable(true); // 点击窗口外面时，窗口消失、
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

				// Reset for the same reason as in the basketball popup: the next popup starts with
				// all views unselected.
				skillSelect = 0;//刷新已选中专长个数
			}
		});
		pop.showAtLocation(ageTV, Gravity.BOTTOM, 0, 0);
	}

	/**选中专长位置*/
	private void selectSkill(View view){
		// Keeps skillSelect equal to the number of selected views. Deselecting always succeeds;
		// selecting is refused with a toast once two are chosen. With two selected, tapping a
		// third leaves every view unchanged, and tapping one of the two drops the count to 1.
		if(view.isSelected()){
			skillSelect -- ;
		}else{
			if(skillSelect>=2){
				Toast.makeText(MainApp.mainApp, "最多选择两项擅长位置", Toast.LENGTH_SHORT).show();
				return ;
			}else{
				skillSelect ++ ;
			}
		}

		// The flip comes after the count check, so a refused selection leaves the view's state
		// untouched.
		view.setSelected(!view.isSelected());
	}

	/** 提交 */
	private void submit() {
		// Checks run in order (nickname, birth date, sex, hobby, then skill for basketball or
		// football) and stop at the first missing item with a toast. The signature may be empty.
		String hobby = hobbyTV.getText().toString();// 兴趣爱好
		String sex = sexTV.getText().toString();// 性别
		String skill = skillTV.getText().toString();// 专长位置
		String nicename = nameTV.getText().toString();// 昵称
		String sign = descriptionTV.getText().toString();// 描述|签名

		if (nicename == null || "".equals(nicename)) {
			Toast.makeText(MainApp.mainApp, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}

		if (birth == null || "".equals(birth)) {
			Toast.makeText(MainApp.mainApp, "请选择年龄", Toast.LENGTH_SHORT).show();
			return;
		}

		if (sex == null || "".equals(sex)) {
			Toast.makeText(MainApp.mainApp, "请选择性别", Toast.LENGTH_SHORT).show();
			return;
		}

		if (hobby == null || hobby.equals("")) {
			Toast.makeText(MainApp.mainApp, "请选择一项兴趣爱好", Toast.LENGTH_SHORT).show();
			return;
		}

		if (hobby.equals("篮球") || hobby.equals("足球")) {
			if (skill == null || skill.equals("")) {
				Toast.makeText(MainApp.mainApp, "请选择您最擅长的位置", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		RequestParams params = new RequestParams();

		// Sex is sent as 0 for 男 and 1 otherwise. An empty value was already rejected, so 1
		// corresponds to the 女 option of the sex popup.
		if (sex.equals("男")) {
			params.put("sex", 0);
		} else {
			params.put("sex", 1);
		}

		// categoryId receives the hobby's label text itself, and positionId below receives the
		// comma-joined position labels.
		params.put("categoryId", hobby);// 兴趣编号
		
		// Avatar fields are optional and are left out when no upload has succeeded.
		if (!photo.equals("")) {
			params.put("photo", photo);// 头像
		}
		
		if (!photoThumbnail.equals("")) {
			params.put("photoThumbnail", photoThumbnail);// 头像缩略图
		}
		
		params.put("niceName", nicename); // 昵称
		params.put("sign", sign);// 签名
		params.put("birthday", birth);// 生日
		params.put("phone", phone);// 手机号
		params.put("categoryId", hobby);// 兴趣爱好编号

		if (skill != null && !"".equals(skill)) {
			params.put("positionId", skill); // 专长
		}

		params.put("password", password);// 密码
		// MainApp.LAT_LNG is read directly, so it must already be set when submit runs.
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("latitude", MainApp.LAT_LNG.latitude);

		// 1002用户注册
		AsyncHttpClientUtil.post(MainApp.mainApp, API.REGISTER, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// onStart and onFinish bracket the request with the progress prompt, so it closes
				// after success and failure alike.
				ProcessingPrompt.show(activity, null);
			}

			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}

			@Override
			public void onSuccess(int i, Header[] headers, String content) {
				JSONLogUtil.print("用户注册content", content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					// On success, the member JSON is mapped to UserInfo with Gson. The password is
					// restored from this activity's field before the object is saved through
					// UserInfoService. LoginActivity is then started with the phone, the password
					// and the fromnewpassword flag, and this activity finishes.
					if (errorCode != null && errorCode.equals("000000")) {
						JSONObject memberObj = jsonObj.getJSONObject("member");
						Gson gson = new Gson();
						MainApp.userInfo = gson.fromJson(memberObj.toString(), UserInfo.class);
						MainApp.userInfo.setPassword(password);
						new UserInfoService(activity).saveObject(MainApp.userInfo);

						MainApp.mainApp.setAlisTags();
						Toast.makeText(MainApp.mainApp, "注册成功", Toast.LENGTH_SHORT).show();

						// The prompt is also dismissed here, before navigating away, in addition
						// to the dismissal in onFinish.
						ProcessingPrompt.dismiss();
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra("fromnewpassword", true);
						intent.putExtra("phone", MainApp.userInfo.getPhone());
						intent.putExtra("password", MainApp.userInfo.getPassword());
						startActivity(intent);
						finish();
					} else {
						// Any other code shows the server's errorMsg and keeps the user on the
						// form to retry.
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}
		});

	}

}
