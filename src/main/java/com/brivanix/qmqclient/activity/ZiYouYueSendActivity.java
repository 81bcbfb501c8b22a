/*
 * An Android screen that collects the fields for a new listing and posts them to API.SEND_FREE.
 * The title, remarks and participant count are typed in; the type comes from a popup of fixed
 * labels, the address from an input dialog, and the begin and end date and time from a shared
 * picker popup. The radio groups write their choices into the limit and tools fields, which submit
 * reads later. initGui must run before initAction and initData, because both use the view fields
 * it fills. submit checks each field, builds the request, and closes the screen only when the
 * server replies with errorCode "000000".
 */
package com.brivanix.qmqclient.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 发布自由约
 */
public class ZiYouYueSendActivity extends BaseActivity {
	
	/**
	 * Holds the chosen type label. submit sends this text as categoryId, and it stays empty until
	 * a popup entry is tapped.
	 */
	private TextView typeTV;
	private RelativeLayout typeRL;
	
	/**
	 * Filled only when the address dialog is confirmed. An empty value makes submit stop with a
	 * toast.
	 */
	private TextView addressTV;
	
	/**
	 * initData sets this to today's date and the picker popup may change it. submit joins it to
	 * beginHourTV's text with a space to form beginTime.
	 */
	private TextView beginDateTV;
	private TextView beginHourTV;
	
	private TextView endDateTV;
	private TextView endHourTV;
	
	private EditText titleET;
	private EditText remarksET;
	
	/**
	 * Participant count, changed by typing or by the sub and add buttons in click.
	 */
	private EditText inNumET;
	
	private RadioGroup limitGP;//限制 限男女
	private RadioGroup toolsGP;//是否自备工具
	
	/**
	 * Kept as a field so the positive-button listener reads the edit text from the same dialog
	 * that inputAddress built.
	 */
	private AlertDialog dialog;
	
	/**
	 * Today's date, with the month stored 1-based. The picker listeners never update these, so
	 * every picker popup opens on today's date.
	 */
	private int curyear;
	private int curMonth;
	private int curDay;
	
	/**
	 * Sent as "sex": -1 for the all button (the default), 0 for male, 1 for female.
	 */
	private int limit = -1;
	/**
	 * Sent as "material": 1 for the yes button (the default), 0 for no.
	 */
	private int tools = 1;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_ziyouyue_send;
	}

	@Override
	protected void initGui() {
		typeTV = (TextView) findViewById(R.id.ziyouyue_send_type_TV);
		typeRL = (RelativeLayout) findViewById(R.id.ziyouyue_send_type_RL);
		
		addressTV = (TextView) findViewById(R.id.ziyouyue_send_address_TV);
		
		beginDateTV = (TextView) findViewById(R.id.ziyouyue_send_beginTime_date_TV);
		beginHourTV = (TextView) findViewById(R.id.ziyouyue_send_beginTime_hour_TV);
		
		endDateTV = (TextView) findViewById(R.id.ziyouyue_send_endTime_date_TV);
		endHourTV = (TextView) findViewById(R.id.ziyouyue_send_endTime_hour_TV);

		titleET = (EditText) findViewById(R.id.ziyouyue_send_title_ET);
		remarksET = (EditText) findViewById(R.id.ziyouyue_send_remarks_ET);

		inNumET = (EditText) findViewById(R.id.ziyouyue_send_inNum_ET);
		
		limitGP = (RadioGroup) findViewById(R.id.ziyouyue_send_limit_GP);
		toolsGP = (RadioGroup) findViewById(R.id.ziyouyue_send_tools_GP);

	}

	@Override
	protected void initAction() {
		// Maps the checked radio id onto limit. Any id not listed leaves limit unchanged.
		limitGP.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.ziyouyue_send_male_RB:
					limit = 0;
					break;
				case R.id.ziyouyue_send_female_RB:
					limit = 1;
					break;
				case R.id.ziyouyue_send_all_RB:
					limit = -1;
					break;
				}
			}
		});
		
		
		// Maps the checked radio id onto tools. Any other id leaves tools unchanged.
		toolsGP.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.ziyouyue_send_tools_yes_RB:
					tools = 1;
					break;
				case R.id.ziyouyue_send_tools_no_RB:
					tools = 0;
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		Calendar c = Calendar.getInstance();
		curyear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so a value of 0 is stored and shown as 1.
		curMonth = c.get(Calendar.MONTH) + 1;
		curDay = c.get(Calendar.DAY_OF_MONTH);
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);

		// The date parts are not zero-padded, unlike the time. For example, month 3 and day 5
		// appear as "3-5" after the year.
		beginDateTV.setText(curyear + "-" + curMonth + "-" + curDay);
		// Begin and end start out equal, both at the current hour and minute.
		beginHourTV.setText(formatDate(curHour) + ":" + formatDate(curMinute));

		endDateTV.setText(curyear + "-" + curMonth + "-" + curDay);
		endHourTV.setText(formatDate(curHour) + ":" + formatDate(curMinute));

	}

	/**
	 * Dispatches clicks by view id. An id not listed here does nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.ziyouyue_send_goback_TV:
			finish();
			break;
		case R.id.ziyouyue_send_submit_TV:
			submit();
			break;
		case R.id.ziyouyue_send_type_RL:
			showPopupWindow();
			break;
		case R.id.ziyouyue_send_address_RL:
			inputAddress();
			break;
		case R.id.ziyouyue_send_beginTime_RL:
			showDatepickPop(1);
			break;
		case R.id.ziyouyue_send_endTime_RL:
			showDatepickPop(2);
			break;

		case R.id.ziyouyue_send_sub_IV:
			String count1 = inNumET.getText().toString();
			// Empty text is ignored. The decrement never goes below 1: "2" becomes "1", and "1"
			// stays "1".
			if (!"".equals(count1)) {
				int wholeCount1 = Integer.parseInt(count1);
				if (wholeCount1 > 1) {
					wholeCount1--;
					inNumET.setText(wholeCount1 + "");
				}
			}
			break;
		case R.id.ziyouyue_send_add_IV:
			String count = inNumET.getText().toString();
			// Empty text is ignored, and there is no upper bound. "3" becomes "4".
			if (!"".equals(count)) {
				int wholeCount = Integer.parseInt(count);
				wholeCount++;
				inNumET.setText(wholeCount + "");
			}
			break;
		}
	}

	/*
	 * 发布自由约
	 */
	private void submit() {
		String name = titleET.getText().toString();
		// This is the displayed label text, such as "足球", not a numeric id.
		String categoryId = typeTV.getText().toString();
		String address = addressTV.getText().toString();
		String beginDate = beginDateTV.getText().toString();
		String beginHour = beginHourTV.getText().toString();
		String endDate = endDateTV.getText().toString();
		String endHour = endHourTV.getText().toString();

		String remark = remarksET.getText().toString();

		// The count field is parsed once the empty-field checks below have passed.
		String num = inNumET.getText().toString();

		// Checks run in order, and only the first empty field is reported with a toast. No request
		// is sent until every field is non-empty.
		if ("".equals(name)) {
			Toast.makeText(MainApp.mainApp, "请输入活动标题", Toast.LENGTH_SHORT).show();
		} else if ("".equals(categoryId)) {
			Toast.makeText(MainApp.mainApp, "请选择活动类型", Toast.LENGTH_SHORT).show();
		} else if ("".equals(address)) {
			Toast.makeText(MainApp.mainApp, "请输入活动地址", Toast.LENGTH_SHORT).show();
		} else if ("".equals(beginDate)) {
			Toast.makeText(MainApp.mainApp, "请选择开始日期", Toast.LENGTH_SHORT).show();
		} else if ("".equals(beginHour)) {
			Toast.makeText(MainApp.mainApp, "请选择开始时段", Toast.LENGTH_SHORT).show();
		} else if ("".equals(endDate)) {
			Toast.makeText(MainApp.mainApp, "请选择结束日期", Toast.LENGTH_SHORT).show();
		} else if ("".equals(endHour)) {
			Toast.makeText(MainApp.mainApp, "请选择结束时段", Toast.LENGTH_SHORT).show();
		} else if ("".equals(num)) {
			Toast.makeText(MainApp.mainApp, "请输入活动人数", Toast.LENGTH_SHORT).show();
		}  else {
			RequestParams params = new RequestParams();

			params.put("name", name);
			params.put("categoryId", categoryId);
			params.put("address", address);
			// Yields the date text, a space, then the padded time, for example "...-3-5 08:05".
			params.put("beginTime", beginDate + " " + beginHour);
			params.put("endTime", endDate + " " + endHour);
			params.put("number", Integer.parseInt(num));
			params.put("sex", limit);
			params.put("material", tools);
			// Coordinates come from MainApp.LAT_LNG as it stands at submit time.
			params.put("longitude", MainApp.LAT_LNG.longitude);
			params.put("latitude", MainApp.LAT_LNG.latitude);
			params.put("remark", remark);
			
			// The handler's onStart shows the progress prompt and onFinish dismisses it, so the
			// prompt closes after both success and failure.
			AsyncHttpClientUtil.post(MainApp.mainApp,
					API.SEND_FREE, params,
					new TextHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							ProcessingPrompt.show(activity, "发布中...");
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String responseString) {
							try {
								// If either key is missing, getString throws JSONException. The
								// exception is only printed, so no toast appears.
								JSONObject jsonObj = new JSONObject(
										responseString);

								String errorCode = jsonObj
										.getString("errorCode");
								String errorMsg = jsonObj.getString("errorMsg");

								// Only "000000" counts as success. Any other code shows errorMsg
								// and leaves the form open for editing.
								if (errorCode.equals("000000")) {
									//成功
									Toast.makeText(MainApp.mainApp, "发布成功", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									//失败
									MainApp.showError(errorMsg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {
							// Called when the request itself fails. onFinish still runs afterwards
							// and removes the prompt.
							Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							ProcessingPrompt.dismiss();
						}
					});
		}
	}

	/*
	 * 输入地址
	 */
	private void inputAddress() {
		// A new dialog is built on each tap and replaces the previous one in the field.
		dialog = new AlertDialog(this).builder();

		dialog.setTitle("请输入活动地点").setEdt("输入地点");

		dialog.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the dialog's edit text into addressTV, even when it is empty. The
				// negative button makes no change.
				addressTV.setText(dialog.getEdt());
			}
		});

		dialog.setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

	/*
	 * 显示popupwindow
	 */
	private void showPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_ziyouyue_send_select_type, null);

		// The last argument makes the popup focusable. The background drawable and
		// outside-touchable flag set below let a touch outside the popup close it.
		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.popupwindow_top);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		TextView footballTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_football_TV);
		TextView basketballTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_basketball_TV);
		TextView badmintonTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_badminton_TV);
		TextView pingpongTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_pingpong_TV);
		TextView billiardsTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_billiards_TV);
		TextView tennisTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_tennis_TV);
		TextView runningTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_running_TV);
		TextView danceTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_dance_TV);
		TextView chessTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_chess_TV);
		TextView driveTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_drive_TV);
		TextView cyclingTV = (TextView) view
				.findViewById(R.id.ziyouyue_send_cycling_TV);
		TextView fishTV = (TextView) view.findViewById(R.id.ziyouyue_send_fish_TV);

		// Each of the twelve labels writes its fixed text into typeTV through selectType and then
		// closes the popup.
		footballTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("足球");
				pop.dismiss();
			}
		});
		basketballTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("篮球");
				pop.dismiss();
			}
		});
		badmintonTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("羽毛球");
				pop.dismiss();
			}
		});
		pingpongTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("乒乓球");
				pop.dismiss();
			}
		});
		billiardsTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("台球");
				pop.dismiss();
			}
		});
		tennisTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("网球");
				pop.dismiss();
			}
		});
		runningTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("跑步");
				pop.dismiss();
			}
		});
		danceTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("广场舞");
				pop.dismiss();
			}
		});
		chessTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("棋牌");
				pop.dismiss();
			}
		});
		driveTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("自驾游");
				pop.dismiss();
			}
		});
		cyclingTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("骑行");
				pop.dismiss();
			}
		});
		fishTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType("垂钓");
				pop.dismiss();
			}
		});

		// Drops the list down directly below the type row.
		pop.showAsDropDown(typeRL, 0, 0);

	}

	/*
	 * 选择活动类型
	 */
	private void selectType(String type) {
		typeTV.setText(type);
	}

	/*
	 * 选择日期和时间
	 */
	private void showDatepickPop(final int type) {
		// One layout serves both ends of the time range. A type of 1 writes to the begin fields,
		// and any other value writes to the end fields.
		View view = getLayoutInflater().inflate(
				R.layout.popupwindow_ziyouyue_send_selectdayhour, null);

		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		DatePicker dp = (DatePicker) view
				.findViewById(R.id.popupwindow_ziyouyue_send_datepicker);

		TimePicker tp = (TimePicker) view
				.findViewById(R.id.popupwindow_ziyouyue_send_timepicker);
		tp.setIs24HourView(true);

		// DatePicker 的月份从0开始
		dp.init(curyear, curMonth - 1, curDay, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				if (type == 1) {
					beginDateTV.setText(year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth);
				} else {
					endDateTV.setText(year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth);
				}

			}

		});

		// The hour and minute are padded by formatDate, so 9 and 5 become "09:05".
		tp.setOnTimeChangedListener(new OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				if (type == 1) {
					beginHourTV.setText(formatDate(hourOfDay) + ":"
							+ formatDate(minute));
				} else {
					endHourTV.setText(formatDate(hourOfDay) + ":"
							+ formatDate(minute));
				}
			}
		});

		pop.setOutsideTouchable(true);

		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		// Dims the activity window to 0.7 alpha while the picker is open. The dismiss listener
		// restores 1, whichever way the popup is closed.
		LayoutParams lp = getWindow().getAttributes();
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
		// typeTV only supplies the window. The popup sits at the bottom of the screen.
		pop.showAtLocation(typeTV, Gravity.BOTTOM, 0, 0);
	}

	/*
	 * 显示时间的格式 如果小于10则前面加0
	 */
	private String formatDate(int i) {
		// Pads single-digit values to two characters: 5 gives "05", while 12 stays "12".
		if (i < 10) {
			return "0" + i;
		} else {
			return String.valueOf(i);
		}
	}

}
