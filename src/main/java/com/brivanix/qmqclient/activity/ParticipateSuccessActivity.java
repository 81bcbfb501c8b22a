/*
 * Shows the confirmation screen after joining a match and lets the user schedule a reminder some
 * minutes before kickoff. initData reads the Order passed in the intent under "order", builds the
 * kickoff time in the calendar field and the notification text. Tapping the alarm label opens a
 * bottom number picker. Confirming it subtracts the chosen minutes from the calendar, registers an
 * AlarmManager broadcast to AlarmReceiver, then adds the minutes back so the calendar always holds
 * kickoff time.
 */
package com.brivanix.qmqclient.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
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

public class ParticipateSuccessActivity extends BaseActivity{
	/**
	 * Made visible only when initBeginTime parses a kickoff time, so the picker that uses calendar
	 * is only reachable once calendar is set.
	 */
	private TextView tv_alarm;
	private Order order;
	private Calendar calendar;//开场时间
	/**
	 * Minutes before kickoff for the reminder, used as the picker's start value and updated on
	 * each confirmation.
	 */
	private int preTime = 60;//赛前多少分钟提醒
	/**
	 * Stays empty unless both stadium name and begin time are present.
	 */
	private String notificationText = "";
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_paritipatesuccess;
	}

	@Override
	protected void initGui() {
		tv_alarm = (TextView)findViewById(R.id.participatesuccess_tv_alarm);
		
	}

	@Override
	protected void initAction() {
		
	}

	@Override
	protected void initData() {
		
		// The caller must put a serializable Order under "order"; the logging below dereferences
		// it directly.
		order = (Order)getIntent().getSerializableExtra("order");
		JSONLogUtil.print("orderTime", order.getOrderTime());
		JSONLogUtil.print("beginTime", order.getBeginTime());
		JSONLogUtil.print("sitename", order.getStadiumName());
		JSONLogUtil.print("gooid", order.getGoodid());
		
		initBeginTime();
		
		initNotificationText();
		
	}

	/**
	 * Dispatches taps by view id: the alarm label opens the picker, the finish button starts
	 * MainActivity_1218.
	 */
	public void click(View v) {
		switch(v.getId()){
		case R.id.participatesuccess_tv_alarm:
			showNumberPicker(preTime);
			break;
		case R.id.participatesuccess_tv_finish://指定返回首页
			startActivity(new Intent(this,MainActivity_1218.class));
			break;
		}
	}
	
	/**
	 * 功能：显示闹钟设置控件
	 * @param curValue 当前值
	 */
	private void showNumberPicker(int curValue){
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_numberpicker, null);
		
		final PopupWindow pop = new PopupWindow(contentView , LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		
		NumberPicker np = (NumberPicker)contentView.findViewById(R.id.pop_numberpicker_np);
		TextView tv_beginTime = (TextView)contentView.findViewById(R.id.pop_numberpicker_begintime);
		tv_beginTime.setText("开赛时间为:"+order.getBeginTime());
		// The reminder can be set from 0 to 120 minutes before kickoff; the picker starts at the
		// current preTime, 60 by default.
		np.setMaxValue(120);
		np.setMinValue(0);
		np.setValue(curValue);
		
		// Final copy so the anonymous confirm listener can read the picker's value.
		final NumberPicker picker = np; 
		
		TextView tv_sure = (TextView)contentView.findViewById(R.id.pop_numberpicker_tv_sure);
		tv_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				preTime = picker.getValue();
				JSONLogUtil.log("*****"+preTime+"*****");
				// Shift to the alarm moment, for example kickoff 19:30 with preTime 60 gives
				// 18:30.
				calendar.add(Calendar.MINUTE, -preTime);
				JSONLogUtil.print("闹钟时间", calendar.toString());
				setAlarm(calendar.getTimeInMillis());
				// Undo the shift so a later confirmation with a different value again starts from
				// kickoff rather than from the previous alarm time.
				calendar.add(Calendar.MINUTE,preTime);
				tv_alarm.setText("约场帝将在赛前".concat(String.valueOf(preTime)).concat("分钟提醒您"));
			}
		});
		
		// Together with the background drawable set next, lets a touch outside the popup dismiss
		// it.
		pop.setOutsideTouchable(true);
		// 设置背景对象.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow进出动画
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		// PopupWindow背景变暗 . 1.0为原始背景 . 0.7变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		
		// Restores the full window brightness dimmed above, whichever way the popup closes.
		pop.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// PopupWindow背景变亮 . 1.0为原始背景 . 0.7变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		
		pop.showAtLocation(tv_alarm, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 功能：设置闹钟提醒事件
	 * @param alarmTime 闹钟当时时间的毫秒值
	 */
	private void setAlarm(long alarmTime){
		JSONLogUtil.print("alarmTime", alarmTime);
		AlarmManager am = (AlarmManager)getSystemService(Service.ALARM_SERVICE);
		Intent intent = new Intent(this,AlarmReceiver.class);
		intent.putExtra("content", notificationText);
		intent.putExtra("goodid", order.getGoodid());
		// The order's goodid as action makes intents for different orders unequal, so each order
		// keeps its own PendingIntent; setting a reminder again for the same order replaces the
		// earlier alarm.
		intent.setAction(order.getGoodid());
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
		Toast.makeText(getApplicationContext(), "赛前提醒设置成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 功能：初始化开场时间
	 * 开场时间为默认提醒时间
	 */
	private void initBeginTime(){
		// Expects orderTime as year-month-day joined by "-" and beginTime as hour:minute; any
		// other shape leaves calendar null and the alarm label untouched.
		if(order!=null&&order.getOrderTime()!=null&&order.getBeginTime()!=null
				&&order.getOrderTime().contains("-")&&order.getBeginTime().contains(":")){
			String[] arr1 = order.getOrderTime().split("-");//年 月 日
			String[] arr2 = order.getBeginTime().split(":");//时 分
			if(arr1.length==3&&arr2.length==2){//检查格式
				tv_alarm.setVisibility(View.VISIBLE);
				calendar = Calendar.getInstance();//当前日期
				// Calendar months are zero-based, so a month part of "6" becomes index 5.
				calendar.set(Integer.parseInt(arr1[0]), Integer.parseInt(arr1[1])-1,
						Integer.parseInt(arr1[2]), Integer.parseInt(arr2[0]), Integer.parseInt(arr2[1]), 0);
				JSONLogUtil.print("开场时间", calendar.toString());
			}
		}
		
	}
	
	/**
	 * 功能：构造闹钟提醒的Notification ContentText
	 * 需要球场名称和开赛时间
	 * 否则无法正常运行
	 */
	private void initNotificationText(){
		if(order.getStadiumName()!=null&&order.getBeginTime()!=null){
			notificationText = "您在".concat(order.getStadiumName()).concat("的比赛将在")
					.concat(order.getBeginTime()).concat("开始");
			JSONLogUtil.print("notificationText", notificationText);	
		}
	}
	
}
