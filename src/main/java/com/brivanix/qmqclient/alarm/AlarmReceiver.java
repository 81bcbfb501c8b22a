/*
 * Receives the scheduled alarm broadcast and passes its "content" and "goodid" extras, unchanged
 * and without checks, to AlarmActivity. AlarmActivity plays the sound and shows the reminder. A
 * missing extra arrives there as null.
 */
package com.brivanix.qmqclient.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivanix.qmqclient.util.JSONLogUtil;

/**
 * 
 * 类名称：AlarmReceiver 
 * 类描述：获取来自系统闹钟的广播，得到约场的具体内容，来显示Activity窗体和相应的audio声效
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra("content");
		String goodid = intent.getStringExtra("goodid");
		// 显示的窗体
		JSONLogUtil.print("AlarmReceiver", "content=" + content);
		JSONLogUtil.print("AlarmReceiver", "goodid=" + goodid);
		Intent i = new Intent(context,AlarmActivity.class);
		i.putExtra("content", content);
		i.putExtra("goodid", goodid);
		//如果要在BroadcastReceiver里启动Activity，需要用一个新的任务去启动这个Activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
