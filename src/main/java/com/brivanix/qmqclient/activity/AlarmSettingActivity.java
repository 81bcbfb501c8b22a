/*
 * Sets a one-shot reminder before a booked match. The order passed in the intent supplies a date
 * ("y-m-d") and a start time ("h:m"), which are parsed into a Calendar, plus the venue name and
 * start time that form the notification text. On confirm, the picker's minute count is subtracted
 * from the start, an RTC_WAKEUP alarm is scheduled for AlarmReceiver, and the minutes are added
 * back.
 */
package com.brivanix.qmqclient.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.alarm.AlarmReceiver;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.util.JSONLogUtil;

import java.util.Calendar;

/**
 * 闹钟设置界面
 * @ClassName: AlarmSettingActivity
 */
public class AlarmSettingActivity extends BaseActivity {

	private TextView tv_sitename;//球馆名称
	private TextView tv_beginTime;//开场时间
	private NumberPicker np;//选择赛前提醒时间
	private TextView tv_alarmTime;//赛前提醒时间
	private int curValue;//选择器初始值
	
	private Order order;//闹钟所绑定的订单
	private String notificationText = "";//通知内容
	private Calendar calendar;//开场时间
	private int preTime = 60;//赛前提醒时间
	/**
	 * Becomes true only after initBeginTime has parsed both strings; until then the confirm button
	 * does nothing and calendar stays null.
	 */
	private boolean isAlarmEnable = false;//是否可以设置闹钟
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_alarmsetting;
	}

	@Override
	protected void initGui() {
		tv_sitename = (TextView) findViewById(R.id.alarmsetting_tv_sitename);
		tv_beginTime = (TextView) findViewById(R.id.alarmsetting_tv_begintime);
		np = (NumberPicker) findViewById(R.id.alarmsetting_np);
		tv_alarmTime = (TextView) findViewById(R.id.alarmsetting_tv_alarmtime);
	}

	@Override
	protected void initAction() {
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				tv_alarmTime.setText(String.valueOf(newVal));
			}
		});
	}

	@Override
	protected void initData() {
		// The picker allows 1 to 120 minutes before the start.
		np.setMaxValue(120);
		np.setMinValue(1);
		np.setValue(curValue);
		order = (Order) getIntent().getSerializableExtra("order");
		
		initBeginTime();
		initNotificationText();
	}

	public void click(View v){
		switch (v.getId()) {
		case R.id.alarmsetting_iv_back:
			finish();
			break;
		case R.id.alarmsetting_tv_sure:
			if(isAlarmEnable){
				preTime = np.getValue();
				JSONLogUtil.log("*****"+preTime+"*****");
				// With a 19:30 start and 45 chosen, the alarm is set for 18:45; adding the minutes
				// back restores 19:30, so a second confirm starts from the real start time.
				calendar.add(Calendar.MINUTE, -preTime);
				setAlarm(calendar.getTimeInMillis());
				calendar.add(Calendar.MINUTE, preTime);
			}
			break;
		}
	}
	
	//获取开场时间
	private void initBeginTime(){
		// Without a "-" in the date or a ":" in the time there is nothing to split, so the alarm
		// stays disabled.
		if(order==null||order.getOrderTime()==null||order.getBeginTime()==null||!order.getOrderTime().contains("-")||!order.getBeginTime().contains(":"))
			return;
		String[] arr1 = order.getOrderTime().split("-");
		String[] arr2 = order.getBeginTime().split(":");
		if(arr1.length!=3||arr2.length!=2)
			return;
		isAlarmEnable = true;
		
		calendar = Calendar.getInstance();
		// Calendar months start at 0, so the parsed month is reduced by one; seconds are zeroed so
		// the alarm lands on the minute.
		calendar.set(Integer.parseInt(arr1[0]), Integer.parseInt(arr1[1])-1, Integer.parseInt(arr1[2]),
				Integer.parseInt(arr2[0]), Integer.parseInt(arr2[1]), 0);
		JSONLogUtil.print("开场时间", calendar.toString());
	}
	
	//获取闹钟内容
	private void initNotificationText(){
		if(order.getStadiumName()==null||order.getBeginTime()==null)
			return;
		notificationText = "您在".concat(order.getStadiumName()).concat("的比赛将在").concat(order.getBeginTime()).concat("开始");
		JSONLogUtil.print("notificationText", notificationText);
	}
	
	//设定闹钟
	private void setAlarm(long alarmTime) {
		JSONLogUtil.print("alarmTime", alarmTime);
		
		// 获得闹钟管理的实例
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 实例化Intent，启动广播接收器
		Intent intent = new Intent(this, AlarmReceiver.class);
		//传递的数据
		intent.putExtra("content", notificationText);
		intent.putExtra("goodid", order.getGoodid());
		// Using the good id as the action makes intents for different goods distinct, so their
		// PendingIntents and alarms do not replace each other; confirming again for the same good
		// replaces its earlier alarm.
		intent.setAction(order.getGoodid());
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, alarmTime, pi);
		Toast.makeText(getApplicationContext(), "赛前提醒设置成功", Toast.LENGTH_SHORT).show();
	}
}
