/*
 * Shows a booking confirmation and lets the user schedule a reminder before the match. initData
 * reads the Order passed in the intent, then builds the start time into calendar and builds the
 * notification text. Tapping the reminder view opens a number picker. Confirming it subtracts the
 * chosen minutes from calendar and registers an AlarmManager broadcast to AlarmReceiver that
 * carries that text. initData must fill calendar and notificationText before any pick is
 * confirmed.
 */
package com.brivanix.qmqclient.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.alarm.AlarmReceiver;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.util.JSONLogUtil;

import java.util.Calendar;

public class BookSuccessActivity extends BaseActivity {

	/**
	 * Minutes before the start at which the reminder fires. It starts at 60 and becomes the
	 * picker's initial value, so a reopened picker shows the last choice.
	 */
	private int preTime = 60;
	private Order order;// 存储当前订单信息的
	private TextView tv_alarm;// 赛前提醒TextView
	private String notificationText = "";
	private Calendar calendar;// 开场时间

	@Override
	protected int getContentLayout() {
		return R.layout.activity_booksuccess;
	}

	@Override
	protected void initGui() {
		tv_alarm = (TextView) findViewById(R.id.booksuccess_tv_alarm);
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		order = (Order) getIntent().getSerializableExtra("order");
		JSONLogUtil.print("orderTime", order.getOrderTime());
		JSONLogUtil.print("beginTime", order.getBeginTime());
		JSONLogUtil.print("sitename", order.getStadiumName());
		JSONLogUtil.print("gooid", order.getGoodid());

		// 设置开场时间
		initBeginTime();
		// 初始化通知内容
		initNotificationText();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.booksuccess_tv_alarm:
			showNumberPicker(preTime);
			break;
		case R.id.booksuccess_tv_invite:
			startActivity(new Intent(activity, MainActivity_1218.class));
			finish();
			break;
		default:
			break;
		}
	}

	private void showNumberPicker(int curValue) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_numberpicker, null);
		final PopupWindow pop = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		final NumberPicker np = (NumberPicker) view
				.findViewById(R.id.pop_numberpicker_np);
		TextView tv_beginTime = (TextView) view
				.findViewById(R.id.pop_numberpicker_begintime);
		tv_beginTime.setText("开赛时间为:" + order.getBeginTime());
		// The reminder lead time is limited to 0 to 120 minutes.
		np.setMaxValue(120);
		np.setMinValue(0);
		np.setValue(curValue);
		TextView tv_sure = (TextView) view
				.findViewById(R.id.pop_numberpicker_tv_sure);
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				preTime = np.getValue();
				JSONLogUtil.log("*****" + preTime + "*****");

				// calendar holds the start time, so it is shifted back only for the alarm and
				// shifted forward again below. With a start of 18:30 and a pick of 30 the alarm is
				// at 18:00; without the restore, a second pick of 30 would fire at 17:30.
				calendar.add(Calendar.MINUTE, -preTime);
				JSONLogUtil.print("闹钟时间", calendar.toString());
				setAlarm(calendar.getTimeInMillis());
				// 恢复到原来的时间值
				calendar.add(Calendar.MINUTE, preTime);
				tv_alarm.setText("约场帝将在赛前".concat(String.valueOf(preTime))
						.concat("分钟提醒您"));
			}
		});

		pop.setOutsideTouchable(true);
		// A background drawable is set together with setOutsideTouchable so that touches outside
		// the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.popupwindow_bottom);

		// 设置背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is open. The dismiss listener sets alpha back
		// to 1 however the popup closes.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		pop.showAtLocation(tv_alarm, Gravity.CENTER, 0, 0);

	}

	private void setAlarm(long alarmTime) {
		JSONLogUtil.print("alarmTime", alarmTime);
		// 启动对应时刻的闹钟
		// 闹钟管理器
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 设置通知时使用的intent
		Intent intent = new Intent(this, AlarmReceiver.class);
		// 将额外的数据放入intent放入到闹钟的intent中
		intent.putExtra("content", notificationText);
		intent.putExtra("goodid", order.getGoodid());
		intent.setAction(order.getGoodid());
		// 可以启动的intent
		PendingIntent pi = PendingIntent
				.getBroadcast(this, 0, intent, 0);
		// The session id is the action (as OrderAdapter's), so a new pick replaces this session's
		// earlier alarm and leaves other sessions' alarms.
		am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
		Toast.makeText(getApplicationContext(), "赛前提醒设置成功", Toast.LENGTH_SHORT)
				.show();
	}

	// 计算开场时间
	private void initBeginTime() {
		// calendar is assigned only here. That happens only when orderTime contains '-' and
		// beginTime contains ':', and they split into three and two parts; otherwise calendar
		// stays null.
		if (order != null && order.getOrderTime() != null
				&& order.getBeginTime() != null
				&& order.getOrderTime().contains("-")
				&& order.getBeginTime().contains(":")) {
			String[] arr1 = order.getOrderTime().split("-");
			String[] arr2 = order.getBeginTime().split(":");
			if (arr1.length == 3 && arr2.length == 2) {
				tv_alarm.setVisibility(View.VISIBLE);
				calendar = Calendar.getInstance();
				// Calendar months count from zero, hence the minus one. A beginTime of "18:30"
				// gives hour 18 and minute 30, with seconds set to 0; a non-numeric part makes
				// parseInt throw NumberFormatException.
				calendar.set(Integer.parseInt(arr1[0]),
						Integer.parseInt(arr1[1]) - 1,
						Integer.parseInt(arr1[2]),
						Integer.parseInt(arr2[0]),
						Integer.parseInt(arr2[1]), 0);

				JSONLogUtil.print("开场时间", calendar.toString());
			}
		}
	}
	
	private void initNotificationText() {
		// If the stadium name or the start time is missing, notificationText keeps its initial
		// empty value and the alarm carries that.
		if (order.getStadiumName() != null && order.getBeginTime() != null) {
			notificationText = "您在".concat(order.getStadiumName())
					.concat("的比赛将在").concat(order.getBeginTime()).concat("开始");
			JSONLogUtil.print("notificationText", notificationText);
		}
	}

}
